// Stand-in for Google Mobile Ads' AdView: a banner view that shows no ad, only logs its load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /**
     * This stub needs no ad size or unit id, where the real AdView throws IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "Banner ad loaded");
    }
}
