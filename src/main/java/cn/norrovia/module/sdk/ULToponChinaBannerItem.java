/*
 * Shows one banner at a time through a single ATBannerView held in a FrameLayout that is added to
 * the inherited bannerRoot. show() rejects the request while a banner is displayed or loading;
 * otherwise it stores the JSON and tries redisplay() before falling back to load(). load() places
 * the container, picks a placement id, attaches the listener, marks the item as loading and
 * requests the ad. The listener turns library events into callback calls and "eventULAccountTask"
 * reports. A load failure or a close destroys the view so that the next load builds a new one.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.norrovia.base.ULBannerItemBase;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.base.myinterface.ULIAdvItemCallBack;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.eclipsesource.json.JsonObject;

public class ULToponChinaBannerItem extends ULBannerItemBase {
    /**
     * The tag matches the module class, so banner logs appear under the same tag.
     */
    private static final String TAG = "ULToponChinaAdv";
    private ATBannerView atBannerView;

    public ULToponChinaBannerItem(Activity activity, ULIAdvItemCallBack callBack) {
        super(activity, callBack);
    }

    @Override
    public void load() {
        // A new placement id is picked on every load, so each reload can use a different unit from
        // the configured list.
        String adPlatformId = ULTool.getProbabilityParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_topon_bannerid", ""), ULTool.getCopOrConfigString("s_sdk_adv_topon_bannerid_probability", ""), "\\|");
        setAdPlatformId(adPlatformId);
        JsonObject advGroupObj = ULModuleBaseAdv.getBaseAdvInfoObjById(advId);
        // The gravity comes from the base info for advId. Any value other than "bottom" pins the
        // banner to the top, and a missing value pins it to the bottom.
        String gravity = ULTool.GetJsonVal(advGroupObj, "gravity", "bottom");
        bannerContainer = new FrameLayout(activity);
        RelativeLayout.LayoutParams layoutParams;
        if (ULTool.isLandscape(activity)) {
            // The container's height follows the banner view.
            layoutParams = new RelativeLayout.LayoutParams(ULTool.getScreenHeight(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(ULTool.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if ("bottom".equals(gravity)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerRoot.addView(bannerContainer, layoutParams);
        // Read once per load and captured by the listener, this flag is passed to showNextAdv when
        // loading fails.
        final boolean isStopDispatch = ULTool.GetJsonValBoolean(advJson, "isStopDispatch", false);

        atBannerView = new ATBannerView(activity);
        //获取设备density, 平均 1dp = density px,  xxhdpi 1dp ≈ 3px, xhdpi 1dp ≈ 2px, hdpi 1dp ≈ 1.5px
        float density = activity.getResources().getDisplayMetrics().density;
        // The banner is 60dp tall, converted to pixels and truncated by the cast: density 3 gives
        // 180 px, and density 1.5 gives 90 px.
        FrameLayout.LayoutParams bannerAdParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * density));
        bannerAdParams.gravity = Gravity.CENTER;
        bannerContainer.addView(atBannerView, bannerAdParams);
        atBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                ULLog.i(TAG, "showBannerAdv---onBannerLoaded");
                callBack.showReady(ULModuleBaseAdv.advType.typeBanner, advJson);
                // Loading is cleared only after showReady, so show() keeps rejecting requests
                // until the ready callback has run.
                setLoading(false);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                String errorMsg = "";
                if (adError != null) {
                    errorMsg = "code=" + adError.getCode() + ";msg:" + adError.getDesc() + ";platformCode=" + adError.getPlatformCode() + ";platformMsg:" + adError.getPlatformMSG();
                }
                ULLog.e(TAG, "showBannerAdv---onBannerFailed:" + errorMsg);
                // On failure, loading is cleared before showNextAdv so the next ad can be tried.
                // The view is then destroyed with false, meaning the client did not close it,
                // before the failure is reported.
                setLoading(false);
                callBack.showNextAdv(ULModuleBaseAdv.advType.typeBanner, advJson, isStopDispatch);
                destroy(false);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", errorMsg);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "banner", "failed", errorMsg, advGroupId, advId, advEventDesc, "", getAdPlatformId()));
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                ULLog.i(TAG, "showBannerAdv---onBannerClicked");
                callBack.showClicked(ULModuleBaseAdv.advType.typeBanner, advJson);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "banner", "clicked", "", advGroupId, advId, advEventDesc, "", getAdPlatformId()));
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                ULLog.i(TAG, "showBannerAdv---onBannerShow");
                ULLog.i(TAG, "AdPlatformName:" + ULToponChinaAdv.getAdPlatformName(atAdInfo));
                callBack.showAdv(ULModuleBaseAdv.advType.typeBanner, advJson);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "banner", "success", "", advGroupId, advId, advEventDesc, "", getAdPlatformId()));
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                ULLog.i(TAG, "showBannerAdv---onBannerClose");
                callBack.showClose(ULModuleBaseAdv.advType.typeBanner, advJson);
                destroy(false);
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                // Each automatic refresh counts as a new show: showAdv runs again and another
                // success report is sent.
                ULLog.i(TAG, "showBannerAdv---onBannerAutoRefreshed");
                ULLog.i(TAG, "AdPlatformName:" + ULToponChinaAdv.getAdPlatformName(atAdInfo));
                callBack.showAdv(ULModuleBaseAdv.advType.typeBanner, advJson);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "banner", "success", "", advGroupId, advId, advEventDesc, "", getAdPlatformId()));
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                // A refresh failure only sends reports. The current banner is not destroyed and no
                // next ad is requested.
                String errorMsg = "";
                if (adError != null) {
                    errorMsg = "code=" + adError.getCode() + ";msg:" + adError.getDesc() + ";platformCode=" + adError.getPlatformCode() + ";platformMsg:" + adError.getPlatformMSG();
                }
                ULLog.e(TAG, "showBannerAdv---onBannerAutoRefreshFail:" + errorMsg);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", errorMsg);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "banner", "failed", errorMsg, advGroupId, advId, advEventDesc, "", getAdPlatformId()));
            }
        });
        // The unit id is set after the listener is attached. Loading is marked before loadAd, so
        // any show() that arrives during the request takes the rejection path.
        atBannerView.setUnitId(getAdPlatformId());
        setLoading(true);
        atBannerView.loadAd();
    }

    public void show(final JsonObject advObj) {
        // The displaying check comes first and returns, so a banner that is shown and loading at
        // once is reported as on display.
        if (isDisplaying()) {
            ULLog.e(TAG, "当前已有banner展示,请关闭后重新请求");
            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "banner", "failed", "banner is currently on display", advGroupId, advId, advEventDesc, "", getAdPlatformId()));
            callBack.showFailed(ULModuleBaseAdv.advType.typeBanner, advObj);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", "当前已有banner展示,请关闭后重新请求");
            return;
        }
        if (isLoading()) {
            ULLog.e(TAG, "banner正在加载中");
            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "banner", "failed", "banner is currently on loading", advGroupId, advId, advEventDesc, "", getAdPlatformId()));
            callBack.showFailed(ULModuleBaseAdv.advType.typeBanner, advObj);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponAdvCallBack", "当前已有banner展示,请关闭后重新请求");
        } else {
            setAdvJson(advObj);
            // A fresh load starts only when redisplay() returns false.
            if (!redisplay()) {
                load();
            }
        }
    }

    @Override
    public void destroy(final boolean isClientCloseBanner) {
        // The base class is destroyed first. The library view is then cleaned and the field
        // cleared, so the next load() builds a new ATBannerView.
        super.destroy(isClientCloseBanner);
        if (atBannerView != null) {
            atBannerView.clean();
            atBannerView = null;
        }
    }
}
