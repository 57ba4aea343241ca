package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.ULAdvItemBase;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.base.myinterface.ULIAdvItemCallBack;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

/**
 * Rewarded video item backed by ATRewardVideoAd. It preloads on creation and after each close, so
 * show() plays the video loaded before the request; with none ready the request goes on to the
 * next module.
 */
public class ULToponChinaVideoItem extends ULAdvItemBase {
    private static final String TAG = "ULToponChinaAdv";

    private ATRewardVideoAd atRewardVideoAd;

    public ULToponChinaVideoItem(Activity activity, ULIAdvItemCallBack callBack) {
        super(activity, callBack);
        load();
    }

    @Override
    public void load() {
        // A platform ID is picked on every load, like the banner item does.
        String adPlatformId = ULTool.getProbabilityParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_topon_videoid", ""), ULTool.getCopOrConfigString("s_sdk_adv_topon_videoid_probability", ""), "\\|");
        setAdPlatformId(adPlatformId);
        atRewardVideoAd = new ATRewardVideoAd(activity, adPlatformId);
        atRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                ULLog.i(TAG, "showVideoAdv---onRewardedVideoAdLoaded");
                setLoading(false);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                String errorMsg = getErrorMsg(adError);
                ULLog.e(TAG, "showVideoAdv---onRewardedVideoAdFailed:" + errorMsg);
                // No request waits on a preload; the next show() finds nothing ready and moves on.
                setLoading(false);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", errorMsg);
                postAccountTask("failed", errorMsg);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                ULLog.i(TAG, "showVideoAdv---onRewardedVideoAdPlayStart");
                ULLog.i(TAG, "AdPlatformName:" + ULToponChinaAdv.getAdPlatformName(atAdInfo));
                callBack.showAdv(ULModuleBaseAdv.advType.typeVideo, advJson);
                postAccountTask("success", "");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                String errorMsg = getErrorMsg(adError);
                ULLog.e(TAG, "showVideoAdv---onRewardedVideoAdPlayFailed:" + errorMsg);
                callBack.showNextAdv(ULModuleBaseAdv.advType.typeVideo, advJson, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", errorMsg);
                postAccountTask("failed", errorMsg);
                load();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                ULLog.i(TAG, "showVideoAdv---onRewardedVideoAdPlayClicked");
                callBack.showClicked(ULModuleBaseAdv.advType.typeVideo, advJson);
                postAccountTask("clicked", "");
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                ULLog.i(TAG, "showVideoAdv---onRewardedVideoAdClosed");
                callBack.showClose(ULModuleBaseAdv.advType.typeVideo, advJson);
                // Loads the next video so that the next request finds one ready.
                load();
            }
        });
        setLoading(true);
        atRewardVideoAd.load();
    }

    public void show(Activity activity) {
        if (atRewardVideoAd.isAdReady()) {
            atRewardVideoAd.show(activity);
            return;
        }
        ULLog.e(TAG, "showVideoAdv---no video ready");
        callBack.showNextAdv(ULModuleBaseAdv.advType.typeVideo, advJson, isStopDispatch);
        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", "video is not ready");
        postAccountTask("failed", "video is not ready");
        if (!isLoading()) {
            load();
        }
    }

    private static String getErrorMsg(AdError adError) {
        if (adError == null) {
            return "";
        }
        return "code=" + adError.getCode() + ";msg:" + adError.getDesc() + ";platformCode=" + adError.getPlatformCode() + ";platformMsg:" + adError.getPlatformMSG();
    }

    /**
     * Fields in the order the other items use: "3", module name, ad kind, result, message, group
     * id, ad id, tag, an empty slot, platform id.
     */
    private void postAccountTask(String result, String msg) {
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", result, msg, advGroupId, advId, advEventDesc, "", getAdPlatformId()));
    }
}
