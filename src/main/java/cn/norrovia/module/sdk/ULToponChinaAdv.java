/*
 * Routes ad requests for splash, interstitial, rewarded video and banner formats to one item
 * object per format, each built on the com.anythink library. Every show request is posted to the
 * main looper, where it sends an "eventULAccountTask" request report, creates the matching item if
 * needed and passes it the request JSON. Items report results through the shared callBack, which
 * forwards them into the base class. The video item is built during initModuleAdv, and the other
 * items are built on first use. Banner closes arrive through the "/c/closeAdv" event, and splash
 * resume is the only lifecycle hook with behaviour.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.base.ULRequestManager;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.base.myinterface.ULIAdvItemCallBack;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.anythink.core.api.ATAdInfo;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULToponChinaAdv extends ULModuleBaseAdv implements ULILifeCycle, ULISplashLifeCycle {
    private static final String TAG = "ULToponChinaAdv";
    /**
     * Each item field holds one instance that later requests of its format reuse, so its state
     * carries over between requests.
     */
    private ULToponChinaBannerItem toponChinaBannerItem;
    private ULToponChinaInterstitialItem toponChinaInterstitialItem;
    private ULToponChinaSplashItem toponChinaSplashItem;
    private ULToponChinaVideoItem toponChinaVideoItem;
    /**
     * One callback object is shared by all four items. Each method names ULToponChinaAdv.this
     * explicitly because the anonymous class has methods with the same names, and an unqualified
     * call would call itself forever.
     */
    private ULIAdvItemCallBack callBack = new ULIAdvItemCallBack() {
        @Override
        public void showReady(advType type, JsonObject advObj) {
            ULToponChinaAdv.this.showReady(type, advObj);
        }

        @Override
        public void showAdv(advType type, JsonObject advObj) {
            ULToponChinaAdv.this.showAdv(type, advObj);
        }

        @Override
        public void showClicked(advType type, JsonObject advObj) {
            ULToponChinaAdv.this.showClicked(type, advObj);
        }

        @Override
        public void showClose(advType type, JsonObject advObj) {
            ULToponChinaAdv.this.showClose(type, advObj);
        }

        @Override
        public void showFailed(advType type, JsonObject advObj) {
            ULToponChinaAdv.this.showFailed(type, advObj);
        }

        @Override
        public void showNextAdv(advType advType, JsonObject advObj, boolean isStopAfterDispatchEventFailed) {
            ULToponChinaAdv.this.showNextAdv(advType, advObj, isStopAfterDispatchEventFailed);
        }

        @Override
        public void showCloseResultSuccess(JsonValue value) {
            ULToponChinaAdv.this.showCloseResultSuccess(value);
        }

        @Override
        public void showCloseResultFailed(JsonValue value) {
            ULToponChinaAdv.this.showCloseResultFailed(value);
        }
    };

    @Override
    public void initModuleAdv() {
        // Listeners are registered before the video item is built, so the show events can be
        // handled as soon as this method returns.
        ULLog.i(TAG, "initModuleAdv");
        addListener();
        Activity activity = ULSplashActivity.splashActivity;
        if (activity == null) {// 闪屏还未开启时加载激励视频广告依然使用上一个activity
            activity = NorroViaManager.getGameActivity();
        }
        // The video item is built here, before any request arrives; showVideoAdv only builds a new
        // one if this field is still null.
        toponChinaVideoItem = new ULToponChinaVideoItem(activity, callBack);
    }


    @Override
    public void onConstructorAdv() {
        // These four types are turned off for priority handling; their show methods in this class
        // are empty.
        setDisableAdvPriority(advType.typeEmbedded, advType.typeUrl, advType.typeGift, advType.typeIcon);
    }


    @Override
    public void showSplashAdv(final JsonValue value) {
        // The splash activity is read when this method is called, not when the posted task runs.
        // Once the splash item exists, later calls reuse it with its first activity.
        final Activity activity = ULSplashActivity.splashActivity;
        final JsonObject splashJson = value.asObject();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The request must hold a string "advId". JsonObject.get returns null for a
                // missing key, so asString would then throw on the main thread.
                String advId = splashJson.get("advId").asString();
                String advGroupId = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(splashJson, "tag", "");
                // The placement id is picked by ULTool from an id list and its companion
                // probability list. Both are split on a literal pipe, which the backslashes escape
                // in the regex.
                String adPlatformId = ULTool.getProbabilityParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_topon_splashid", ""), ULTool.getCopOrConfigString("s_sdk_adv_topon_splashid_probability", ""), "\\|");
                // The report fields are: "3", module tag, format, stage, error text, group id,
                // advId, tag text, an empty field and placement id. The items use the same layout
                // for their failed, clicked and success reports.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "splash", "branchAdvRequest", "", advGroupId, advId, advEventDesc, "", adPlatformId));
                if (toponChinaSplashItem == null) {
                    toponChinaSplashItem = new ULToponChinaSplashItem(activity, callBack);
                }
                // The placement id and JSON must be set before load(), because load reads them.
                toponChinaSplashItem.setAdPlatformId(adPlatformId);
                toponChinaSplashItem.setAdvJson(splashJson);
                toponChinaSplashItem.load();
            }
        });
    }

    @Override
    public void showVideoAdv(JsonValue value) {
        final JsonObject advObj = value.asObject();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String advId = advObj.get("advId").asString();
                String advGroupId = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(advObj, "tag", "");
                // Unlike splash and interstitial, this report carries no placement id; its last
                // field is empty.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "branchAdvRequest", "", advGroupId, advId, advEventDesc, "", ""));
                if (toponChinaVideoItem == null) {
                    toponChinaVideoItem = new ULToponChinaVideoItem(NorroViaManager.getGameActivity(), callBack);
                }
                toponChinaVideoItem.setAdvJson(advObj);
                // Video goes through show() with the current game activity rather than load(), and
                // reuses the item built during initModuleAdv.
                toponChinaVideoItem.show(NorroViaManager.getGameActivity());
            }
        });
    }

    @Override
    public void showBannerAdv(JsonValue value) {
        final JsonObject advObj = value.asObject();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String advId = advObj.get("advId").asString();
                String advGroupId = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(advObj, "tag", "");
                // The placement id is left empty here because the banner item chooses it only
                // inside its own load().
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "banner", "branchAdvRequest", "", advGroupId, advId, advEventDesc, "", ""));
                if (toponChinaBannerItem == null) {
                    toponChinaBannerItem = new ULToponChinaBannerItem(NorroViaManager.getGameActivity(), callBack);
                }
                // The banner item stores the JSON and makes its own busy checks, so nothing is set
                // on it here.
                toponChinaBannerItem.show(advObj);
            }
        });
    }


    @Override
    public void showInterstitialAdv(JsonValue value) {
        final JsonObject interObj = value.asObject();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String advId = interObj.get("advId").asString();
                String advGroupId = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(interObj, "tag", "");
                String adPlatformId = ULTool.getProbabilityParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_topon_interid", ""), ULTool.getCopOrConfigString("s_sdk_adv_topon_interid_probability", ""), "\\|");
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "branchAdvRequest", "", advGroupId, advId, advEventDesc, "", adPlatformId));
                if (toponChinaInterstitialItem == null) {
                    toponChinaInterstitialItem = new ULToponChinaInterstitialItem(NorroViaManager.getGameActivity(), callBack);
                }
                toponChinaInterstitialItem.setAdPlatformId(adPlatformId);
                toponChinaInterstitialItem.setAdvJson(interObj);
                // Interstitials are requested from the game activity, whereas splash uses the
                // splash activity.
                toponChinaInterstitialItem.load();
            }
        });
    }

    @Override
    public void showEmbeddedAdv(JsonValue value) {

    }

    @Override
    public void showUrlAdv(JsonValue value) {

    }


    @Override
    public void showGiftAdv(JsonValue value) {

    }

    @Override
    public void showIconAdv(JsonValue value) {

    }

    @Override
    public void closeAdv(final JsonValue value) {
        final JsonObject advObj = value.asObject();
        // Posted like the show requests, so a banner show asked for before this close runs first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A missing "advId" defaults to an empty string, so a close request without one
                // does not throw, unlike the show paths.
                String advId = ULTool.GetJsonVal(advObj, "advId", "");
                String advInfoType = getBaseAdvInfoTypeById(advId);
                // Only banner ads can be closed. Closes for any other type are dropped.
                if ("banner".equals(advInfoType)) {
                    // If the open request for this ad is still in progress, a failure is reported
                    // first, so the open request gets an answer before the banner is hidden.
                    if (ULRequestManager.getRequestTaskState("/c/openAdv", value.asObject())) {
                        ULLog.e(TAG, "banner请求中被强制中断,直接返回失败");
                        showFailed(advType.typeBanner, advObj);
                    }
                    if (toponChinaBannerItem != null) {
                        toponChinaBannerItem.hide(advObj, true);
                    }
                }
            }
        });
    }

    private void addListener() {
        // 显示激励视频广告事件
        ULEventDispatcher.getInstance().addEventListener("eventShowToponVideoAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // With priority -1, stopping propagation means later listeners for this event do
                // not also show the ad.
                event.stopImmediatePropagation();
                showVideoAdv((JsonValue) event.data);
            }
        });
        // 显示插屏广告事件
        ULEventDispatcher.getInstance().addEventListener("eventShowToponInterAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showInterstitialAdv((JsonValue) event.data);
            }
        });
        // 展示Banner广告事件
        ULEventDispatcher.getInstance().addEventListener("eventShowToponBannerAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showBannerAdv((JsonValue) event.data);
            }
        });
        // 关闭banner
        ULEventDispatcher.getInstance().addEventListener("/c/closeAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // Propagation is not stopped here, so other listeners still receive the close
                // event.
                closeAdv((JsonValue) event.data);
            }
        });
    }

    @Override
    public void onShowSuccess(advType advType) {

    }

    @Override
    public void onShowFailed(advType advType) {

    }

    @Override
    public void onShowCancel(advType advType) {

    }


    @Override
    public void onInitModule() {

    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public String onJsonRpcCall(String json) {
        return null;
    }

    @Override
    public String onJsonAPI(String json) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject json) {
        return null;
    }

    /**
     * Turns the numeric network id from ATAdInfo into a readable label, which the banner item
     * writes to its show and refresh logs. Any id not listed gives "unknown".
     */
    public static String getAdPlatformName(ATAdInfo info) {
        switch (info.getNetworkFirmId()) {
            case 6:
                return "Mintegral";
            case 8:
                return "GDT";
            case 15:
                return "Toutiao";
            case 16:
                return "聚量传媒";
            case 17:
                return "Oneway";
            case 22:
                return "Baidu";
            case 28:
                return "快手";
            case 29:
                return "Sigmob";
            default:
                return "unknown";
        }
    }

    @Override
    public void onSplashCreate() {

    }

    @Override
    public void onSplashStart() {

    }

    @Override
    public void onSplashStop() {

    }

    @Override
    public void onSplashResume() {
        // The splash item exists only after a splash request, so a resume before that does
        // nothing.
        if (toponChinaSplashItem != null) {
            toponChinaSplashItem.onResume();
        }
    }

    @Override
    public void onSplashPause() {

    }

    @Override
    public void onSplashRestart() {

    }

    @Override
    public void onSplashDestroy() {

    }

    @Override
    public void onSplashActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSplashDispatchTouchEvent(MotionEvent motionEvent) {

    }
}
