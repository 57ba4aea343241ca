/*
 * Loads one interstitial ad through the AnyThink SDK and shows it as soon as it arrives, reporting
 * each stage back to the owning ad module. load() builds a fresh ATInterstitial for the platform
 * id, attaches a listener and then starts the request, so all later work happens in listener
 * callbacks. Each outcome goes to the ULIAdvItemCallBack as ready, shown, clicked, closed, or move
 * to the next ad. Failures, shows and clicks are also broadcast as an "eventULAccountTask" event
 * whose string array carries the stage plus the item's group, id and description.
 */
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
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

public class ULToponChinaInterstitialItem extends ULAdvItemBase {
    private static final String TAG = "ULToponChinaAdv";

    private ATInterstitial atInterstitial;

    public ULToponChinaInterstitialItem(Activity activity, ULIAdvItemCallBack callBack) {
        super(activity, callBack);
    }

    @Override
    public void load() {
        atInterstitial = new ATInterstitial(activity, getAdPlatformId());
        atInterstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                ULLog.i(TAG, "showInterstitialAdv---onInterstitialAdLoaded");
                // Readiness is reported and the ad is shown at once, so there is no separate show
                // step and a loaded ad is not held for later.
                callBack.showReady(ULModuleBaseAdv.advType.typeInterstitial, advJson);
                atInterstitial.show();
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // Stays empty when the SDK passes a null error, so both events below then carry an
                // empty message; otherwise it reads
                // "code=...;msg:...;platformCode=...;platformMsg:...".
                String errorMsg = "";
                if (adError != null) {
                    errorMsg = "code=" + adError.getCode() + ";msg:" + adError.getDesc() + ";platformCode=" + adError.getPlatformCode() + ";platformMsg:" + adError.getPlatformMSG();
                }
                ULLog.e(TAG, "showInterstitialAdv---onInterstitialAdLoadFail:" + errorMsg);
                // Hands control back so the module can try its next ad source; isStopDispatch
                // comes from the base class and is passed through unchanged.
                callBack.showNextAdv(ULModuleBaseAdv.advType.typeInterstitial, advJson, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", errorMsg);
                // The payload is ten strings in fixed order: "3", the log tag, ad kind, stage,
                // error text, group id, ad id, event description, an empty slot, then the platform
                // id; click and show send the same layout with an empty error.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(
                                String.valueOf(3),
                                TAG,
                                "interstitial",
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
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
                ULLog.i(TAG, "showInterstitialAdv---onInterstitialAdClicked");
                // A click goes to the callback and to a "clicked" account-task event, but unlike a
                // failure no "eventShowToponAdvCallBack" is sent.
                callBack.showClicked(ULModuleBaseAdv.advType.typeInterstitial, advJson);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(
                                String.valueOf(3),
                                TAG,
                                "interstitial",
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
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                ULLog.i(TAG, "showInterstitialAdv---onInterstitialAdShow");
                ULLog.i(TAG, "AdPlatformName:" + ULToponChinaAdv.getAdPlatformName(adInfo));
                // A show is reported as the "success" stage of the account-task event.
                callBack.showAdv(ULModuleBaseAdv.advType.typeInterstitial, advJson);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(
                                String.valueOf(3),
                                TAG,
                                "interstitial",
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
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                ULLog.i(TAG, "showInterstitialAdv---onInterstitialAdClose");
                // Closing only notifies the callback; no account-task event is sent for it.
                callBack.showClose(ULModuleBaseAdv.advType.typeInterstitial, advJson);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {
                ULLog.i(TAG, "showInterstitialAdv---onInterstitialAdVideoStart");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
                ULLog.i(TAG, "showInterstitialAdv---onInterstitialAdVideoEnd");
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                String errorMsg = "";
                if (adError != null) {
                    errorMsg = "code=" + adError.getCode() + ";msg:" + adError.getDesc() + ";platformCode=" + adError.getPlatformCode() + ";platformMsg:" + adError.getPlatformMSG();
                }
                ULLog.e(TAG, "showInterstitialAdv---onInterstitialAdVideoError:" + errorMsg);
                // A video playback error is handled exactly like a load failure: the module moves
                // to its next ad and both events fire with the "failed" stage.
                callBack.showNextAdv(ULModuleBaseAdv.advType.typeInterstitial, advJson, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", errorMsg);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(
                                String.valueOf(3),
                                TAG,
                                "interstitial",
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
        });
        atInterstitial.load();
    }

}
