package pl.jalrelix.snowman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;
import android.view.ViewGroup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import phone.Phone;
import pl.jalrelix.snowman.screens.Decorating;
import pl.jalrelix.snowman.screens.ParentGate;

/**
 * Starts the game from MainActivity on the phone stand-in and acts as a user: taps and drags at
 * stage points (the 640x960 stage maps 1:1 on the phone's screen, y up).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {

    protected Phone phone;
    protected Snowman game;

    @Before
    public void startOnMenu() throws Exception {
        phone = Phone.start();
        game = (Snowman) phone.game();
        // Every test starts on the menu, allowing up to 20 s of game time for loading.
        waitFor(() -> "Menu".equals(game.currentScreen), 20);
    }

    /** Draws frames until the condition holds; fails after that many seconds of game time. */
    protected void waitFor(BooleanSupplier condition, float seconds) {
        // Game time, advanced by Phone.STEP per frame, not wall-clock time.
        for (float t = 0; !condition.getAsBoolean(); t += Phone.STEP) {
            assertTrue("timed out", t < seconds);
            phone.frame(Phone.STEP);
        }
    }

    protected static Vector2 centre(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    protected void tap(Actor actor) {
        Vector2 c = centre(actor);
        tap(c.x, c.y);
    }

    protected void tap(float x, float y) {
        // Stage y points up and screen y points down, so y is mirrored on the screen height.
        phone.tap(x, Phone.HEIGHT - y);
    }

    /** A finger pulled 80 px to the left, then moved on to a stage point in a few steps. */
    protected void drag(float x0, float y0, float x1, float y1) {
        phone.down(x0, Phone.HEIGHT - y0);
        // The finger first moves 80 px left, then reaches the end point in four equal moves.
        phone.move(x0 - 80, Phone.HEIGHT - y0);
        for (int i = 1; i <= 4; i++) {
            phone.move(x0 - 80 + (x1 - x0 + 80) * i / 4, Phone.HEIGHT - (y0 + (y1 - y0) * i / 4));
        }
        phone.up(x1, Phone.HEIGHT - y1);
    }

    /** How many times a sound was played through the game's SoundPool. */
    protected static int playedSounds() {
        // Private fields are read by name, so these helpers depend on those field names.
        SoundPool pool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
        return ReflectionHelpers.<List<?>>getField(Shadows.shadowOf(pool), "playedSounds").size();
    }

    /** How many textures loaded from that asset file are alive (not disposed). */
    protected static int liveTextures(String path) {
        // Every managed texture is expected to be file-backed; any other kind fails the cast.
        Map<Application, Array<Texture>> managed = ReflectionHelpers.getStaticField(Texture.class, "managedTextures");
        int n = 0;
        for (Texture texture : managed.get(Gdx.app)) {
            if (((FileTextureData) texture.getTextureData()).getFileHandle().path().equals(path)) n++;
        }
        return n;
    }

    /** The banner ad's view beside the game view. */
    protected AdView banner() {
        // The content view's first child is the FrameLayout built in MainActivity.onCreate.
        ViewGroup layout = (ViewGroup) ((ViewGroup) phone.activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof AdView) return (AdView) layout.getChildAt(i);
        }
        throw new AssertionError("no banner");
    }

    /** Messages that the app logged under a tag. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    protected Decorating openDecorating() {
        // The menu's snowman.
        tap(320, 300);
        waitFor(() -> "Decorating".equals(game.currentScreen), 5);
        return (Decorating) game.screens.get("Decorating");
    }

    /** Opens the drawer of that category and waits for the shelf to stand open. */
    protected void openDrawer(Decorating d, int category) {
        // the drawer row scrolled so that the drawer stands clear of the shelf
        d.boxesScroll.setScrollX(d.boxes[category].getX() - 100);
        // Applies the scroll at once instead of animating it.
        d.boxesScroll.updateVisualScroll();
        phone.run(0.2f);
        try {
            Thread.sleep(150); // a drawer ignores a tap within 100 ms of the last one
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        tap(d.boxes[category]);
        // Waits until the shelf is open, has stopped moving and belongs to this drawer.
        waitFor(() -> d.shelfOpened && !d.shelfOpening && d.openedBox == d.boxes[category], 5);
    }

    /** The answer button's label holding the sum, or one holding another number. */
    protected Actor answer(ParentGate gate, boolean right) {
        Label question = null;
        List<Label> numbers = new ArrayList<>();
        for (Actor a : gate.parentGateGroup.getChildren()) {
            if (!(a instanceof Label)) continue;
            String text = ((Label) a).getText().toString();
            if (text.endsWith("= ?")) question = (Label) a;
            else if (text.matches("-?\\d+")) numbers.add((Label) a);
        }
        // The question reads "a + b = ?", so a and b are words 0 and 2.
        String[] q = question.getText().toString().split(" ");
        int sum = Integer.parseInt(q[0]) + Integer.parseInt(q[2]);
        // Three number labels, of which exactly one should be the sum.
        assertEquals(3, numbers.size());
        for (Label number : numbers) {
            // With right false, the first label that is not the sum is returned.
            if ((Integer.parseInt(number.getText().toString()) == sum) == right) return number;
        }
        throw new AssertionError("no such answer");
    }
}
