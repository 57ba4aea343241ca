/*
 * Stand-in for the ad service SDK (com.anythink): not the real SDK, only the members this module
 * calls. Loads answer later on the main looper; an empty id fails, any other id serves one plain ad.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAdView;

public class ATBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATBannerListener listener;
    private String unitId = "";

    public ATBannerView(Context context) {
        super(context);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void loadAd() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (unitId == null || unitId.isEmpty()) {
                    listener.onBannerFailed(AdError.emptyPlacement());
                    return;
                }
                addView(new StandInAdView(getContext(), unitId, new Runnable() {
                    @Override
                    public void run() {
                        listener.onBannerClicked(new ATAdInfo());
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onBannerClose(new ATAdInfo());
                    }
                }));
                listener.onBannerLoaded();
                listener.onBannerShow(new ATAdInfo());
            }
        }, StandInAdView.LOAD_MILLIS);
    }

    /**
     * Drops the ad and any answer still pending.
     */
    public void clean() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
