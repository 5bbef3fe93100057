// Stand-in for Google Mobile Ads' RewardedVideoAdListener: the callbacks the app handles.
package com.google.android.gms.ads.reward;

/**
 * The real interface also declares onRewardedVideoAdFailedToLoad and onRewardedVideoStarted.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();
}
