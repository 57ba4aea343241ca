/*
 * Fetches native ads from the AnyThink SDK one request at a time and hands each rendered ad back
 * to the caller as a response item. load() queues the caller's game JSON, and handleAdItemQueue
 * starts a request only when none is in flight, because the single ATNative is shared and its
 * result is matched to loadingAdDataItem. On success the listener builds an ATNativeAdView
 * container and renders through NativeAdRender, which reports a
 * ULToponChinaNativeAdvResponseDataItem. After any outcome rehandleAdItemQueue releases the lock
 * and starts the next queued request.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULNativeAdvViewMaker;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.base.myinterface.ULINativeAdvItem;
import cn.norrovia.base.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.utils.ULQueue;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.eclipsesource.json.JsonObject;

public class ULToponChinaNativeAdvItem implements ULINativeAdvItem {
    private static final String TAG = "ULToponChinaNativeAdvItem";

    private ATNative aNative;

    private NativeAd nativeAd;

    /**
     * Pending requests in arrival order; loadingAdItem marks one in flight, and loadingAdDataItem
     * is the request the next SDK callback is credited to.
     */
    public ULQueue loadAdRequestQueue = new ULQueue();

    public boolean loadingAdItem = false;

    public MyAdDataItem loadingAdDataItem = null;

    public ULToponChinaNativeAdvItem(Activity activity, String advId, ULINativeAdvItemCallback callback) {
        // One ATNative per item, built from the constructor's activity and ad id; every request
        // made through it reports to this listener.
        aNative = new ATNative(activity, advId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                ULLog.i(TAG, "showNativeAdv---onNativeAdLoaded");
                nativeAd = aNative.getNativeAd();
                if (nativeAd != null) {
                    // The renderer gets the splash activity while one exists, otherwise the game
                    // activity, whereas the container is built from the constructor's activity.
                    Activity ctx = ULSplashActivity.splashActivity == null ? NorroViaManager.getGameActivity() : ULSplashActivity.splashActivity;
                    ATNativeAdView nativeExposureContainer = (ATNativeAdView) ULNativeAdvViewMaker.getViewGroup(activity, ATNativeAdView.class);
                    RelativeLayout.LayoutParams params = ULNativeAdvViewMaker.getRelativeLayoutLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    nativeAd.setNativeEventListener(new ATNativeEventListener() {
                        @Override
                        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                            ULLog.i(TAG, "onAdImpressed");
                            // The container stays attached to the activity but turns invisible
                            // once the SDK reports an impression.
                            nativeExposureContainer.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                            ULLog.i(TAG, "onAdClicked");
                        }

                        @Override
                        public void onAdVideoStart(ATNativeAdView view) {
                            ULLog.i(TAG, "onAdVideoStart");
                        }

                        @Override
                        public void onAdVideoEnd(ATNativeAdView view) {
                            ULLog.i(TAG, "onAdVideoEnd");
                        }

                        @Override
                        public void onAdVideoProgress(ATNativeAdView view, int progress) {
                            ULLog.i(TAG, "onAdVideoProgress");
                        }
                    });
                    // The container is attached with wrap-content size before renderAdView and
                    // prepare are both given that same container.
                    activity.addContentView(nativeExposureContainer, params);
                    NativeAdRender render = new NativeAdRender(ctx, nativeExposureContainer, loadingAdDataItem.gameJson, callback, advId);
                    nativeAd.renderAdView(nativeExposureContainer, render);
                    nativeAd.prepare(nativeExposureContainer);
                } else {
                    // A load callback that yields no ad is reported as a failure of the current
                    // request with "no ad return".
                    callback.onGetItemFailed(loadingAdDataItem.gameJson, null, advId, "no ad return");
                }
                // Runs on both branches, so the queue moves on whether or not an ad came back.
                rehandleAdItemQueue();
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                String errorMsg = "onNativeAdLoadFail:";
                if (adError != null) {
                    errorMsg = errorMsg + "code=" + adError.getCode() + ";msg:" + adError.getDesc() + ";platformCode=" + adError.getPlatformCode() + ";platformMsg:" + adError.getPlatformMSG();
                }
                // With a null adError the message is only the "onNativeAdLoadFail:" prefix.
                callback.onGetItemFailed(loadingAdDataItem.gameJson, null, advId, errorMsg);
                rehandleAdItemQueue();
            }
        });
    }

    private void handleAdItemQueue() {
        // Example: load(A) then load(B) before A answers; A is dequeued and requested, B waits in
        // the queue, and only the callback for A's result dequeues B.
        if (loadingAdItem) return;
        MyAdDataItem adDataItem = (MyAdDataItem) loadAdRequestQueue.deQueue();
        // An empty queue yields no item, so nothing is requested and the lock stays released.
        if (adDataItem != null) {
            loadingAdItem = true;
            loadingAdDataItem = adDataItem;
            aNative.makeAdRequest();
        }
    }

    private void rehandleAdItemQueue() {
        // The flag must be cleared first, or handleAdItemQueue would return at once and the queue
        // would stall.
        loadingAdItem = false;
        handleAdItemQueue();
    }

    private void loadAd(JsonObject gameJson) {
        MyAdDataItem myAdDataItem = new MyAdDataItem(gameJson);
        loadAdRequestQueue.enQueue(myAdDataItem);
        handleAdItemQueue();
    }

    @Override
    public void load(JsonObject gameJson) {
        loadAd(gameJson);
    }

    /**
     * Keeps its own copy of gameJson, so success is credited to the request that was loading when
     * the renderer was built, even after loadingAdDataItem moves on.
     */
    private class NativeAdRender implements ATNativeAdRenderer<CustomNativeAd> {

        private Activity activity;
        private ATNativeAdView nativeExposureContainer;
        private JsonObject gameJson;
        private ULINativeAdvItemCallback callback;
        private String advId;

        public NativeAdRender(Activity activity, ATNativeAdView nativeExposureContainer, JsonObject gameJson, ULINativeAdvItemCallback callback, String advId) {
            this.activity = activity;
            this.nativeExposureContainer = nativeExposureContainer;
            this.gameJson = gameJson;
            this.callback = callback;
            this.advId = advId;
        }

        @Override
        public View createView(Context context, int networkFirmId) {
            // renderAdView casts the view back to LinearLayout, so both methods must agree on this
            // type.
            LinearLayout viewGroup = new LinearLayout(context);
            viewGroup.setOrientation(LinearLayout.VERTICAL);
            return viewGroup;
        }

        @Override
        public void renderAdView(View view, CustomNativeAd customNativeAd) {
            LinearLayout viewGroup = (LinearLayout) view;
            // The text view and the container are handed to the response item along with the SDK
            // ad, while the rendered view itself is kept invisible.
            TextView textView = new TextView(activity);
            viewGroup.addView(textView);
            viewGroup.setVisibility(View.INVISIBLE);
            ULToponChinaNativeAdvResponseDataItem responseDataItem = new ULToponChinaNativeAdvResponseDataItem(customNativeAd, nativeExposureContainer, textView, callback);
            callback.onGetItemSuccessed(gameJson, responseDataItem, advId);
        }
    }

    /**
     * Queue entry holding only the game JSON of one load request.
     */
    private class MyAdDataItem {
        public MyAdDataItem(JsonObject gameJson) {
            this.gameJson = gameJson;
        }

        private JsonObject gameJson;
    }

}
