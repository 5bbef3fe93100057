// Stand-in for Google Mobile Ads' RewardedVideoAd: a load completes on the main looper; show()
// logs, then reports opened, the reward and closed, in that order.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub takes no ad unit id, unlike the real loadAd(String, AdRequest), and every load
     * succeeds.
     */
    public void loadAd(AdRequest request) {
        main.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("Ads", "Rewarded video ad shown");
        main.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
                listener.onRewarded(new RewardItem());
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
