/*
 * Manages a banner's container view on the UI thread. The constructor attaches one shared
 * full-screen RelativeLayout root to the content view. redisplay, hide and destroy then post
 * visibility or removal changes for the bannerContainer that subclasses fill. hide and destroy
 * report success through the callback only when the close came from the game. isDisplaying reads
 * the view state directly, so it reflects only UI-thread work that has already run.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.norrovia.base.myinterface.ULIAdvItemCallBack;

import com.eclipsesource.json.JsonObject;

public abstract class ULBannerItemBase extends ULAdvItemBase {
  protected FrameLayout bannerContainer;

  /**
   * Static, so every banner item shares one root. It is created and added only while it is still
   * null.
   */
  protected static RelativeLayout bannerRoot;

  public ULBannerItemBase(Activity activity, ULIAdvItemCallBack callBack) {
    super(activity, callBack);
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The check runs inside the posted task, so the UI thread handles constructors one at a
        // time and only the first one creates the root.
        if (bannerRoot == null) {
          bannerRoot = new RelativeLayout(NorroViaManager.getGameActivity());
          // The root covers the whole content area, so banners can be placed anywhere in it.
          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
          ULBannerItemBase.this.activity.addContentView(bannerRoot, params);
        }
      }
    });
  }

  /**
   * Returns true when a container exists at call time, even though the visibility change has not
   * run yet.
   */
  public boolean redisplay() {
    if (bannerContainer != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // A destroy posted before this one may already have dropped the container.
          if (bannerContainer != null) {
            bannerContainer.setVisibility(View.VISIBLE);
          }
        }
      });
      return true;
    }
    return false;
  }

  /**
   * 隐藏
   * @param isClientCloseBanner 是否是游戏调用关闭的
   */
  public void hide(final JsonObject advJson, final boolean isClientCloseBanner) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (bannerContainer != null) {
          // GONE keeps the container attached with its ad views, so redisplay can show it again.
          // Only destroy detaches it.
          bannerContainer.setVisibility(View.GONE);
        }
        if(isClientCloseBanner){
          callBack.showCloseResultSuccess(advJson);
        }
      }
    });
  }

  /**
   * 销毁
   * @param isClientCloseBanner 是否是游戏调用关闭的
   */
  public void destroy(final boolean isClientCloseBanner) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (bannerContainer != null) {
          bannerContainer.removeAllViews();
          ViewGroup parent = (ViewGroup) bannerContainer.getParent();
          if (parent != null) {
            parent.removeView(bannerContainer);
          }
          // Once the container is cleared, later redisplay calls return false and isDisplaying
          // reports false.
          bannerContainer = null;
        }
        if (isClientCloseBanner) {
          // Reports with the item's stored advJson, whereas hide uses the JSON passed in.
          callBack.showCloseResultSuccess(advJson);
        }
      }
    });
  }

  /**
   * All three checks must hold, so a container attached to a parent other than the shared root
   * does not count as displaying.
   */
  public boolean isDisplaying(){
    return bannerContainer != null
      && bannerContainer.getVisibility() == View.VISIBLE
      && bannerContainer.getParent() == bannerRoot;
  }
}
