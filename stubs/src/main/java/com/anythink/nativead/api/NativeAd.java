/*
 * Stand-in for the ad service SDK (com.anythink): not the real SDK, only the members this module
 * calls. Loads answer later on the main looper; an empty id fails, any other id serves one plain ad.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeAd {
    private final Context context;
    private final CustomNativeAd customNativeAd;
    private ATNativeEventListener listener;

    NativeAd(Context context, CustomNativeAd customNativeAd) {
        this.context = context;
        this.customNativeAd = customNativeAd;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    /**
     * The renderer's view goes into the container, then the renderer fills it with the ad.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        View adView = renderer.createView(context, 0);
        view.addView(adView);
        renderer.renderAdView(adView, customNativeAd);
    }

    /**
     * Clicks on the container and the views in it that have no click handler of their own report
     * onAdClicked.
     */
    public void prepare(final ATNativeAdView view) {
        register(view, view);
    }

    private void register(final ATNativeAdView container, View view) {
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(container, new ATAdInfo());
                    }
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                register(container, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
