/*
 * Response item for an AnyThink native ad that also releases the wrapped SDK ad when disposed.
 */
package cn.norrovia.module.sdk;

import android.widget.TextView;

import cn.norrovia.base.ULNativeAdvResponseDataItem;
import cn.norrovia.base.myinterface.ULINativeAdvItemCallback;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class ULToponChinaNativeAdvResponseDataItem extends ULNativeAdvResponseDataItem {
    public ULToponChinaNativeAdvResponseDataItem(CustomNativeAd responseAdItem, ATNativeAdView exposureContainer, TextView dispBtnView, ULINativeAdvItemCallback callback) {
        super(responseAdItem, exposureContainer, dispBtnView, callback);
    }

    @Override
    public void onDispose() {
        // Base disposal runs first; the wrapped CustomNativeAd is then destroyed only if a
        // response is present.
        super.onDispose();
        CustomNativeAd data = (CustomNativeAd) getResponse();
        if (data != null) {
            data.destroy();
        }
    }
}
