// Stand-in for androidx.core's ActivityCompat: only the permission request the app calls.
package androidx.core.app;

import android.app.Activity;
import android.os.Build;

public class ActivityCompat {
    /**
     * Below API 23 this stub never calls back, unlike androidx, which reports the grant results to
     * the activity.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 permissions are granted at install time, so there is nothing to ask for.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
