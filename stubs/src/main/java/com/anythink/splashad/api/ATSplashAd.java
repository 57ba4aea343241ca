/*
 * Stand-in for the ad service SDK (com.anythink): not the real SDK, only the members this module
 * calls. Loads answer later on the main looper; an empty id fails, any other id serves one plain ad.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAdView;

/**
 * Loads on creation and shows into the container: it ticks once a second for five seconds, then
 * dismisses. A tap is a click; the close control skips to the dismissal.
 */
public class ATSplashAd {
    private static final long DURATION_MILLIS = 5000;
    private static final long TICK_MILLIS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ATSplashAdListener listener;

    public ATSplashAd(final Activity activity, final ViewGroup container, final String placementId, final ATSplashAdListener listener) {
        this.listener = listener;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onNoAdError(AdError.emptyPlacement());
                    return;
                }
                listener.onAdLoaded();
                container.addView(new StandInAdView(activity, placementId, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick(new ATAdInfo());
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacksAndMessages(null);
                        listener.onAdDismiss(new ATAdInfo());
                    }
                }));
                listener.onAdShow(new ATAdInfo());
                tick(DURATION_MILLIS);
            }
        }, StandInAdView.LOAD_MILLIS);
    }

    private void tick(final long remaining) {
        if (remaining <= 0) {
            listener.onAdDismiss(new ATAdInfo());
            return;
        }
        listener.onAdTick(remaining);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(remaining - TICK_MILLIS);
            }
        }, TICK_MILLIS);
    }

    /**
     * Stops the countdown; nothing more is reported.
     */
    public void onDestory() {
        handler.removeCallbacksAndMessages(null);
    }
}
