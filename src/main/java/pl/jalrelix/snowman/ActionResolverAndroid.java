/*
 * Connects the game's ActionResolver calls to Android services through the MainActivity passed in
 * at construction. Toasts and rewarded-ad display are moved onto the UI thread. Banner,
 * interstitial, ad-state and analytics calls are handed to MainActivity's methods and fields.
 * Device details come from Build, Settings.Secure and PackageManager. Permission and rewarded-ad
 * callbacks are not invoked here; they are stored in MainActivity fields.
 */
package pl.jalrelix.snowman;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.analytics.HitBuilders;

import java.io.File;
import java.util.Random;

import pl.jalrelix.snowman.content.Constants;
import pl.jalrelix.snowman.interfaces.ActionResolver;
import pl.jalrelix.snowman.interfaces.PermissionsCallback;
import pl.jalrelix.snowman.interfaces.PurchaseCallback;
import pl.jalrelix.snowman.interfaces.RewardedAdListener;

public class ActionResolverAndroid implements ActionResolver {
    /**
     * This activity is the Context for every system call, and it also holds the ad, inset and
     * callback state that the methods below read and write.
     */
    private MainActivity appContext;
    private Handler uiThread;


    public ActionResolverAndroid (MainActivity c) {
        // A Handler created with no argument binds to the Looper of the thread that constructs
        // this object, so toasts run on that thread.
        uiThread = new Handler();
        appContext = c;

    }

    @Override
    public void showToast(final String text) {

        // Posting the toast lets showToast be called from a thread that has no Looper.
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void showBanner() {
        appContext.showBanner(1);

    }

    @Override
    public void hideBanner() {
        appContext.hideBanner();
    }

    @Override
    public String getVersion() {
        // If the package lookup throws NameNotFoundException, the empty string is returned.
        String v = "";
        try {
            v += appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return v;
    }

    @Override
    public void openURI(final String uri) {

        // If no installed app handles the URI, ActivityNotFoundException is caught and the call
        // does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
           }

    }

    @Override
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive. For example, manufacturer "abc" with model "abc 7" gives
        // "Abc 7", while model "T2" gives "Abc T2".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    /**
     * Only the first character is uppercased. Null or empty input returns "", and a string that
     * already starts in uppercase is returned unchanged.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    @Override
    public void sendEmail(String fileName,String directory,String subject,String text) {

        File file = new File(directory, fileName);
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider". getUriForFile throws IllegalArgumentException for a file outside that
        // provider's configured paths, even before the existence check below.
        Uri imageUri = FileProvider.getUriForFile(
                appContext,
                appContext.getPackageName() + ".fileprovider",
                file);

        // A missing file means no intent is sent and the caller gets no signal.
        if (file.exists()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(android.content.Intent.EXTRA_SUBJECT,subject != null ? subject : Constants.EMAIL_DEFAULT_SUBJECT);
            // When text is null, a random entry of EMAIL_DEFAULT_TEXT is used. That array must not
            // be empty, because nextInt(0) throws.
            share.putExtra(android.content.Intent.EXTRA_TEXT,text != null ? text : Constants.EMAIL_DEFAULT_TEXT[new Random().nextInt(Constants.EMAIL_DEFAULT_TEXT.length)]);
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            share.setType("image/png");
            appContext.startActivity(Intent.createChooser(share, "Send Mail"));
        }

    }

    @Override
    public String getDeviceId() {
       String android_id = Settings.Secure.getString(appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }

    @Override
    public boolean askForPermissions(PermissionsCallback callback) {
        boolean permissionRead = ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean permissionWrite = ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // If either permission is missing, both are requested together and the callback is parked
        // on the activity. The method returns true only when both were already granted; false
        // means the outcome is not yet known.
        if (!permissionRead || !permissionWrite) {
            ActivityCompat.requestPermissions(appContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MainActivity.STORAGE_PERMISSION_REQUEST);
            appContext.permissionsCallback = callback;
        }
        return permissionRead && permissionWrite;
    }

    @Override
    public void showRewardAds() {
        appContext.runOnUiThread(new Runnable() {
            public void run() {

                // The ad is shown only when it exists and reports loaded, and this check runs
                // inside the UI-thread Runnable.
                if (appContext != null && appContext.mAd != null && appContext.mAd.isLoaded()) {
                    appContext.mAd.show();
                }
            }
        });
    }

    @Override
    public void setRewardedAdListener(RewardedAdListener listener) {
      appContext.listener = listener;
    }

    @Override
    public boolean isHuaweiBackendProject() {
        return false;
    }

    @Override
    public boolean isRewardedAdReady() {
        // Readiness depends only on the activity's status string matching "loaded".
        return appContext.loaded.equals("loaded");

    }

    @Override
    public boolean isRewardedWatched(String adName) {
        // adName is ignored, so a single flag answers for every rewarded ad.
        return appContext.isRewardedAdWatched;
    }

    @Override
    public void actionSetIsRewardedAdWatched(boolean isRewardedAdWatched) {
        appContext.setIsRewardedAdWatched(isRewardedAdWatched);

    }

    @Override
    public String getPathPhoto(final String path) {

        return "";

    }

    @Override
    public void checkPurchases(final PurchaseCallback callback) {


    }

    @Override
    public void makePurchase(String payload, String developerPayload, PurchaseCallback callback) {


    }

    @Override
    public boolean saveImage(String url, String email) {

      return true;
    }
    @Override
    public double checkSafeArea()
    {

        // With no activity this returns 0. Otherwise it returns the larger of the top and bottom
        // insets; for example, top 24 and bottom 48 gives 48.
        if (appContext==null) return 0.0;
        float f=Math.max(appContext.insets.top,appContext.insets.bottom);

        Log.i("ActionResolver", "getSafeAreaY: "+f);
        return  f;
    }

    @Override
    public void showAd4Kids() {

       appContext.showInterstitial();
    }


    @Override
    public void showChartBoost() {

    }


    @Override
    public void changeScreen(String screenName){

        System.out.println("Sending screen hit: " + screenName);
        // Each screen name gets a fixed app-label prefix before the hit is built, and dispatchHits
        // follows every hit.
        MainActivity.tracker.setScreenName("123 Kids Fun Xmas Tree Free Android - " + screenName);
        MainActivity.tracker.send(new HitBuilders.AppViewBuilder().build());
        MainActivity.dispatchHits();
    }


    @Override
    public void runLeadboltAudio() {

    }
    @Override
    public void showAsk(){

    }


}
