/*
 * Adds a request timeout to splash ad items. startRequestTimeoutTask schedules a task on a
 * per-item Timer. Unless stopTimeoutTask cancels it first, the task asks the callback for the next
 * splash ad, dispatches a failure event and posts a failure record. Subclasses supply tryJump,
 * onResume and onPause. The timeout defaults to 3000 ms and takes effect only for tasks scheduled
 * after setSplashTimeoutMillis is called.
 */
package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.base.myinterface.ULIAdvItemCallBack;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.ULAccountTask;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏基类,提供基础功能
 */

public abstract class ULSplashItemBase extends ULAdvItemBase {
  private static final String TAG = "ULSplashItemBase";

  private static final long DEFAULT_SPLASH_TIMEOUT_MILLIS = 3000;
  private long splashTimeoutMillis;

  protected boolean isClicked() {
    return isClicked;
  }

  protected void setClicked(boolean clicked) {
    isClicked = clicked;
  }

  private boolean isClicked = false;

  private Timer requestTimer;
  private TimerTask requestTimeoutTask;

  public ULSplashItemBase(Activity activity, ULIAdvItemCallBack callBack) {
    super(activity, callBack);
    setSplashTimeoutMillis(DEFAULT_SPLASH_TIMEOUT_MILLIS);
    // Timer runs tasks on its own background thread, not the UI thread, so the timeout work below
    // runs off the UI thread.
    requestTimer = new Timer();
  }

  protected abstract void tryJump(boolean force);

  public abstract void onResume();

  public abstract void onPause();

  /**
   * 开屏超时任务
   */
  protected void startRequestTimeoutTask(final String advType, final String orderEventName) {
    ULLog.i(TAG, "开始开屏超时任务");
    // Only the latest task is kept for cancellation, so stopTimeoutTask should run before this is
    // started again.
    requestTimeoutTask = new TimerTask() {
      @Override
      public void run() {
        ULLog.i(TAG, "startSplashRequestTimer: 定时时间到了还未取消");
        // Clearing the reference first means a later stopTimeoutTask call from the success path
        // does nothing.
        stopTimeoutTask();//先取消定时器
        callBack.showNextAdv(ULModuleBaseAdv.advType.typeSplash, advJson, isStopDispatch);
        ULEventDispatcher.getInstance().dispatchEventWith(orderEventName, "request time is too lang");

        // The record fields go in this fixed order: the leading "3", the ad type, "splash",
        // "failed", the reason, the group id, the ad id, the tag, an empty slot and the platform
        // id.
        String[] params = new String[]{String.valueOf(3), advType, "splash", "failed", "request time is too lang", advGroupId, advId, advEventDesc, "", getAdPlatformId()};
        ULAccountTask.postData(params);
      }
    };

    requestTimer.schedule(requestTimeoutTask, splashTimeoutMillis);
  }

  /**
   * 停止超时任务
   */
  protected void stopTimeoutTask() {
    if(requestTimeoutTask != null) {
      requestTimeoutTask.cancel();
      requestTimeoutTask = null;
    }
    // purge drops the cancelled tasks from the timer's queue.
    requestTimer.purge();
  }

  /**
   * 设置超时时间，默认值为3s。
   * @param millis 超时时间，传入3000，表示3s
   */
  public void setSplashTimeoutMillis(long millis) {
    // Zero or negative values are ignored and the previous timeout is kept; for example, passing 0
    // leaves it at 3000.
    if (millis > 0) {
      splashTimeoutMillis = millis;
    }else {
      ULLog.i(TAG, "超时时间必须大于0");
    }
  }
}
