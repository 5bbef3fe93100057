package pl.jalrelix.snowman;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import pl.jalrelix.snowman.interfaces.PermissionsCallback;
import pl.jalrelix.snowman.interfaces.RewardedAdListener;

/**
 * The Android start: the game view with a banner over its bottom edge, analytics, interstitial and
 * rewarded video ads, the storage permission answer and the window's safe-area insets. The public
 * fields are read and written by ActionResolverAndroid.
 */
public class MainActivity extends AndroidApplication {
    // The app's own analytics property id is not known here; this one only labels the hits.
    private static final String TRACKING_ID = "UA-00000000-0";
    /**
     * Answers to permission requests with any other code are ignored by
     * onRequestPermissionsResult.
     */
    static final int STORAGE_PERMISSION_REQUEST = 10003;

    /**
     * Static so that dispatchHits and code without the activity can reach it; each onCreate
     * replaces it.
     */
    public static Tracker tracker;
    private static GoogleAnalytics analytics;

    public RewardedVideoAd mAd;
    /** "loaded" while a rewarded ad is ready to show. */
    public volatile String loaded = "";
    public RewardedAdListener listener;
    /**
     * Set in onRewarded and read or reset through setIsRewardedAdWatched; volatile so that a read
     * from another thread sees the write.
     */
    public volatile boolean isRewardedAdWatched = false;
    /**
     * One-shot: it is cleared just before gotPermissions runs, so each callback set here fires at
     * most once.
     */
    public PermissionsCallback permissionsCallback;
    /** Only top and bottom are used: the window's safe-area insets, 0 without a display cutout. */
    public final Rect insets = new Rect();

    private AdView adView;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DisplayCutout and layoutInDisplayCutoutMode exist from API 28; below that the insets
        // stay 0.
        if (Build.VERSION.SDK_INT >= 28) {
            // The game draws under a notch too, and keeps its buttons clear of it with insets.
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
            // Insets are recomputed on every dispatch; returning view.onApplyWindowInsets keeps
            // the decor view's own handling.
            getWindow().getDecorView().setOnApplyWindowInsetsListener((view, windowInsets) -> {
                DisplayCutout cutout = windowInsets.getDisplayCutout();
                // A dispatch without a cutout resets the insets to 0 rather than keeping older
                // values.
                insets.top = cutout != null ? cutout.getSafeInsetTop() : 0;
                insets.bottom = cutout != null ? cutout.getSafeInsetBottom() : 0;
                return view.onApplyWindowInsets(windowInsets);
            });
        }

        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(TRACKING_ID);

        ActionResolverAndroid resolver = new ActionResolverAndroid(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        // The game receives the resolver here, before any of the ads below exist, so the resolver
        // must cope with ad fields that are not ready yet.
        View gameView = initializeForView(new Snowman(resolver), config);

        adView = new AdView(this);
        // The banner starts hidden but loads now, so that showBanner only has to make a ready ad
        // visible.
        adView.setVisibility(View.GONE);
        adView.loadAd(new AdRequest.Builder().build());
        FrameLayout layout = new FrameLayout(this);
        layout.addView(gameView);
        // A FrameLayout stacks its children in order, so the banner, added second, lies over the
        // bottom edge of the game view.
        layout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(layout);

        interstitial = new InterstitialAd(this);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // An interstitial is shown once; loading again on close gives the next
                // showInterstitial a fresh ad.
                interstitial.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());

        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Kept as a string that callers compare with "loaded"; the empty string means no
                // ad is ready.
                loaded = "loaded";
                if (listener != null) {
                    listener.adLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                // Cleared on open so that the same ad is not offered again before the next load
                // completes.
                loaded = "";
            }

            @Override
            public void onRewarded(RewardItem reward) {
                // The game stored the locked category's name before asking for the video, in the
                // preferences that Gdx.app.getPreferences("RewardedVideoCategory") reads; the
                // unlock time goes under that name.
                SharedPreferences prefs = getSharedPreferences("RewardedVideoCategory", Context.MODE_PRIVATE);
                String category = prefs.getString("RewardedVideoCategoryName", null);
                if (category != null) {
                    // commit writes at once, so the game reading these preferences afterwards sees
                    // the time. Without a category nothing is stored, but the video still counts
                    // as watched.
                    prefs.edit().putLong(category, System.currentTimeMillis()).commit();
                }
                Log.i("MainActivity", "Rewarded video watched for category " + category);
                isRewardedAdWatched = true;
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // The next rewarded video is requested as soon as one closes.
                mAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mAd.loadAd(new AdRequest.Builder().build());
    }

    /** Called from the GL thread; the game passes 1, and the banner has one place, at the bottom. */
    public void showBanner(int position) {
        // View changes must run on the UI thread. The position argument is not used.
        runOnUiThread(() -> adView.setVisibility(View.VISIBLE));
    }

    public void hideBanner() {
        runOnUiThread(() -> adView.setVisibility(View.GONE));
    }

    public void showInterstitial() {
        runOnUiThread(() -> {
            // Without a loaded ad the call does nothing and is not retried.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        });
    }

    public void setIsRewardedAdWatched(boolean isRewardedAdWatched) {
        this.isRewardedAdWatched = isRewardedAdWatched;
    }

    /**
     * Does nothing before the first onCreate has set analytics.
     */
    public static void dispatchHits() {
        if (analytics != null) {
            analytics.dispatchLocalHits();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults comes from a request that was cancelled. On a denial the method
        // returns without clearing the callback, so it stays set for a later answer.
        if (requestCode != STORAGE_PERMISSION_REQUEST || grantResults.length == 0 || permissionsCallback == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Cleared before the call so that a callback that asks again can install a new one.
        PermissionsCallback callback = permissionsCallback;
        permissionsCallback = null;
        callback.gotPermissions();
    }
}
