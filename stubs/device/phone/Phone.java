// Stand-in for a phone that runs the game, for running under Robolectric only; not part of the app.
// It starts MainActivity on a 640x960 portrait screen with a stand-in GPU, draws frames, takes
// touches and the Back key, taps Allow on permission requests, and reports what the app does.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import pl.jalrelix.snowman.MainActivity;

public class Phone {
    public static final int WIDTH = 640, HEIGHT = 960;
    /** Game time of one frame in {@link #run} and after each touch or key. */
    public static final float STEP = 1 / 30f;

    /** The GL10 that the GL thread would pass: only its strings are asked for. */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> !method.getName().equals("glGetString")
                    ? (method.getReturnType() == int.class ? 0 : null)
                    : args[0].equals(GL10.GL_VERSION) ? "OpenGL ES 2.0" : args[0].equals(GL10.GL_EXTENSIONS) ? "" : "Phone stand-in");

    public final AndroidApplication activity;
    /** Activities the app started, oldest first. */
    public final List<Intent> started = new ArrayList<>();
    /** Texts of the toasts the app showed, oldest first. */
    public final List<String> toasts = new ArrayList<>();

    private final AndroidGraphics graphics;
    private ShadowActivity.PermissionsRequest answered;
    private long downTime;

    private Phone(AndroidApplication activity) {
        this.activity = activity;
        graphics = (AndroidGraphics) activity.getGraphics();
    }

    /** Switches the phone on: starts MainActivity and the game (its create()). */
    public static Phone start() {
        ShadowLog.stream = System.out;
        // Tracks a day long: Robolectric's player doubles its pending events at each end of a
        // looping track, which would flood the main looper within a minute.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
        Phone phone = new Phone(Robolectric.buildActivity(MainActivity.class).setup().get());
        // On a device the GL thread makes these calls with a real GL10.
        phone.graphics.onSurfaceCreated(GL, null);
        phone.graphics.onSurfaceChanged(GL, WIDTH, HEIGHT);
        phone.settle(0);
        return phone;
    }

    public ApplicationListener game() { return activity.getApplicationListener(); }

    public boolean finished() { return activity.isFinishing(); }

    /** Draws one frame as if {@code seconds} had passed since the last one (nothing once finished). */
    public void frame(float seconds) {
        if (finished()) return;
        // AndroidGraphics takes the frame's deltaTime from its protected lastFrameTime
        ReflectionHelpers.setField(AndroidGraphics.class, graphics, "lastFrameTime", System.nanoTime() - (long) (seconds * 1e9));
        graphics.onDrawFrame(GL);
        awaitLoaders();
        settle(seconds);
    }

    /** Draws frames of {@link #STEP} for {@code seconds} of game time, as fast as it can. */
    public void run(float seconds) {
        for (int i = Math.round(seconds / STEP); i > 0 && !finished(); i--) frame(STEP);
    }

    /** Draws frames in real time for {@code seconds}, about 60 a second. */
    public void live(float seconds) throws InterruptedException {
        long last = System.nanoTime(), end = last + (long) (seconds * 1e9);
        while (last < end && !finished()) {
            Thread.sleep(16);
            long now = System.nanoTime();
            frame((now - last) / 1e9f);
            last = now;
        }
    }

    /** Touches at screen pixels (origin top left); each is followed by a frame. */
    public void down(float x, float y) { downTime = SystemClock.uptimeMillis(); touch(MotionEvent.ACTION_DOWN, x, y); }
    public void move(float x, float y) { touch(MotionEvent.ACTION_MOVE, x, y); }
    public void up(float x, float y) { touch(MotionEvent.ACTION_UP, x, y); }
    public void tap(float x, float y) { down(x, y); up(x, y); }

    /** Presses and releases the Back key. */
    public void back() {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            view().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
            frame(STEP);
        }
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
        frame(STEP);
    }

    private View view() { return graphics.getView(); }

    /** A phone's loader keeps up with its frames: waits while an AssetManager thread is busy. */
    private static void awaitLoaders() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!t.getName().equals("AssetManager")) continue;
            while (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED) Thread.onSpinWait();
        }
    }

    /** Lets Android's clock and main looper catch up, then answers and reports what the app did. */
    private void settle(float seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos((long) (seconds * 1e9)));
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            report("allowed " + String.join(", ", request.requestedPermissions));
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        List<Toast> shown = shadowOf(activity.getApplication()).getShownToasts();
        while (toasts.size() < shown.size()) {
            String text = ReflectionHelpers.getField(shadowOf(shown.get(toasts.size())), "text");
            toasts.add(text);
            report("toast: " + text);
        }
        for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) continue; // answered above
            started.add(intent);
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            report("started " + intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData())
                    + extras(intent) + (inner == null ? "" : " for " + inner.getAction() + " type=" + inner.getType() + extras(inner)));
        }
        if (finished()) report("the app finished");
    }

    private static String extras(Intent intent) {
        Bundle b = intent.getExtras();
        return b == null ? "" : " extras=" + b.keySet().stream().filter(k -> !k.equals(Intent.EXTRA_INTENT))
                .map(k -> k + "=" + (b.get(k) instanceof Object[] ? Arrays.toString((Object[]) b.get(k)) : b.get(k)))
                .collect(Collectors.joining(", ", "{", "}"));
    }

    private static void report(String line) { System.out.println("phone: " + line); }
}
