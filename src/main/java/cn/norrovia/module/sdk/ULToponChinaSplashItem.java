/*
 * Shows an AnyThink splash ad in a full-screen container laid over the activity and removes the
 * splash screen when the ad ends. load() starts a request timeout, adds the container and creates
 * the ATSplashAd, whose listener stops the timeout on load or on failure. A failure tears down and
 * passes control to the next ad. Dismissal, or a resume after a click, goes through tryJump, which
 * destroys the ad and calls ULSplashActivity.removeULSplash, and destroy() posts its view and SDK
 * cleanup to the main thread.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.base.ULSplashItemBase;
import cn.norrovia.base.myinterface.ULIAdvItemCallBack;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

public class ULToponChinaSplashItem extends ULSplashItemBase {
    private static final String TAG = "ULToponChinaAdv";

    private ATSplashAd atSplashAd;
    private FrameLayout splashContainer;

    public ULToponChinaSplashItem(Activity activity, ULIAdvItemCallBack callBack) {
        super(activity, callBack);
    }

    @Override
    public void load() {
        // The timeout is armed first and uses the same event name that onNoAdError dispatches on
        // failure.
        startRequestTimeoutTask(TAG, "eventShowToponAdvCallBack");
        splashContainer = new FrameLayout(activity);
        // Full-size container added on top of the current content; the splash ad is created with
        // this container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        activity.addContentView(splashContainer, params);
        atSplashAd = new ATSplashAd(activity, splashContainer, getAdPlatformId(), new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                ULLog.i(TAG, "showSplashAdv---onAdLoaded");
                stopTimeoutTask();
            }

            @Override
            public void onNoAdError(AdError adError) {
                String errorMsg = "";
                if (adError != null) {
                    errorMsg = "code=" + adError.getCode() + ";msg:" + adError.getDesc() + ";platformCode=" + adError.getPlatformCode() + ";platformMsg:" + adError.getPlatformMSG();
                }
                ULLog.e(TAG, "showSplashAdv---onNoAdError:" + errorMsg);
                stopTimeoutTask();
                // Cleanup is queued before showNextAdv, so the failed container is already set for
                // removal when the next ad starts.
                destroy();
                callBack.showNextAdv(ULModuleBaseAdv.advType.typeSplash, advJson, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", errorMsg);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(
                                String.valueOf(3),
                                TAG,
                                "splash",
                                "failed",
                                errorMsg,
                                advGroupId,
                                advId,
                                advEventDesc,
                                "",
                                getAdPlatformId()
                        )
                );
            }

            @Override
            public void onAdShow(ATAdInfo adInfo) {
                ULLog.i(TAG, "showSplashAdv---onAdShow");
                ULLog.i(TAG, "AdPlatformName:" + ULToponChinaAdv.getAdPlatformName(adInfo));
                // The click flag is reset at each show, so an earlier click cannot make onResume
                // close this splash.
                ULToponChinaSplashItem.this.setClicked(false);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(
                                String.valueOf(3),
                                TAG,
                                "splash",
                                "success",
                                "",
                                advGroupId,
                                advId,
                                advEventDesc,
                                "",
                                getAdPlatformId()
                        )
                );
            }

            @Override
            public void onAdClick(ATAdInfo adInfo) {
                ULLog.i(TAG, "showSplashAdv---onAdClick");
                // Marks the click so that the next onResume closes the splash through
                // tryJump(false).
                ULToponChinaSplashItem.this.setClicked(true);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(
                                String.valueOf(3),
                                TAG,
                                "splash",
                                "clicked",
                                "",
                                advGroupId,
                                advId,
                                advEventDesc,
                                "",
                                getAdPlatformId()
                        )
                );
            }

            @Override
            public void onAdDismiss(ATAdInfo adInfo) {
                ULLog.i(TAG, "showSplashAdv---onAdDismiss");
                // Dismissal closes the splash whatever the click flag says.
                tryJump(true);
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
                ULLog.i(TAG, "showSplashAdv---onAdTick:" + millisUntilFinished);
            }
        });
    }

    @Override
    protected void tryJump(boolean autoJump) {
        if (autoJump) {
            destroy();
            ULSplashActivity.removeULSplash();
        } else {
            if (isClicked()) {
                destroy();
                ULSplashActivity.removeULSplash();
            }
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        tryJump(false);
    }

    private void destroy() {
        // Posting to the main looper runs the view removal on the UI thread, whatever thread calls
        // destroy.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The null checks and nulled fields make a repeat call do nothing, e.g.
                // onAdDismiss followed by onResume after a click.
                if (splashContainer != null) {
                    splashContainer.removeAllViews();
                    // The container is detached from its parent so it no longer covers the
                    // activity.
                    ViewGroup vg = (ViewGroup) splashContainer.getParent();
                    if (vg != null) {
                        vg.removeView(splashContainer);
                    }
                    splashContainer = null;
                }
                if (atSplashAd != null) {
                    atSplashAd.onDestory();
                    atSplashAd = null;
                }
            }
        });
    }
}
