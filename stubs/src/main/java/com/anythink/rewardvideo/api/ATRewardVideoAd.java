/*
 * Stand-in for the ad service SDK (com.anythink): not the real SDK, only the members this module
 * calls. Loads answer later on the main looper; an empty id fails, any other id serves one plain ad.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAdView;

public class ATRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready = false;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onRewardedVideoAdFailed(AdError.emptyPlacement());
                    return;
                }
                ready = true;
                listener.onRewardedVideoAdLoaded();
            }
        }, StandInAdView.LOAD_MILLIS);
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Plays the loaded video over the whole activity: the play starts, a tap is a click and the
     * close control ends it. A finished or destroyed activity fails the play.
     */
    public void show(final Activity activity) {
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    listener.onRewardedVideoAdPlayFailed(new AdError("play_failed", "no activity to play in"), new ATAdInfo());
                    return;
                }
                activity.addContentView(new StandInAdView(activity, placementId, new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardedVideoAdPlayClicked(new ATAdInfo());
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardedVideoAdClosed(new ATAdInfo());
                    }
                }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onRewardedVideoAdPlayStart(new ATAdInfo());
            }
        });
    }
}
