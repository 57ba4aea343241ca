/*
 * Stand-in for the ad service SDK (com.anythink): not the real SDK, only the members this module
 * calls. Loads answer later on the main looper; an empty id fails, any other id serves one plain ad.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAdView;

public class ATInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready = false;

    public ATInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onInterstitialAdLoadFail(AdError.emptyPlacement());
                    return;
                }
                ready = true;
                listener.onInterstitialAdLoaded();
            }
        }, StandInAdView.LOAD_MILLIS);
    }

    /**
     * Shows the loaded ad over the whole activity it was created with; nothing without one.
     */
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        ((Activity) context).addContentView(new StandInAdView(context, placementId, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdClicked(new ATAdInfo());
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdClose(new ATAdInfo());
            }
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdShow(new ATAdInfo());
            }
        });
    }
}
