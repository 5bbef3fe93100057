// Stand-in for Google Mobile Ads' RewardItem: the reward a watched video grants; the app reads
// nothing from it.
package com.google.android.gms.ads.reward;

public final class RewardItem {
    RewardItem() {
    }
}
