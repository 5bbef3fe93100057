// Stand-in for Google Mobile Ads' MobileAds: only the rewarded video factory.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /** A fresh ad per call, so each activity starts with its own unloaded ad. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
