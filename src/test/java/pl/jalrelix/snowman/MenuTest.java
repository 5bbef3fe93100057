/*
 * Drives the running game from the menu as a user would, through the PhoneTest base, which starts
 * the game fresh before each test and turns taps into stage points. Each test then checks what the
 * user and the platform would see: the current screen name, the stored preferences, how many
 * textures from an asset file are still alive, the intents started, the analytics log and whether
 * the banner is visible.
 */
package pl.jalrelix.snowman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import phone.Phone;
import pl.jalrelix.snowman.screens.Menu;
import pl.jalrelix.snowman.screens.ParentGate;

/**
 * Jobs 1 to 4, 14 and 16: the start, the menu, the parental gate, the extras, the Back key and the
 * Android bridge.
 */
public class MenuTest extends PhoneTest {

    @Test
    public void startLoadsEverythingThenMenuWithMusic() {
        // A progress of 1 means every queued asset had finished loading before the menu came up.
        assertEquals(1f, game.manager.getProgress(), 0f);
        assertTrue(game.manager.isLoaded("decorating/decorating.atlas", TextureAtlas.class));
        assertTrue(game.musicOn);
        assertTrue(game.music.isPlaying());
        // The splash released its title, font texture and menu atlas copy; the menu shows its own.
        assertEquals(1, liveTextures("logo_snowman.png"));
        assertEquals(0, liveTextures("font/font_christmas_3.png"));
        assertEquals(1, liveTextures("menu/menu.png"));
    }

    @Test
    public void menuSnowmanOpensDecoratingAndMusicToggleIsStored() throws Exception {
        // The tap at (68, 68) toggles the music. Running 0.1 s of frames lets the tap take effect
        // before the flag, the stored "musicOn" value (default true) and the player are checked.
        tap(68, 68);
        phone.run(0.1f);
        assertFalse(game.musicOn);
        assertFalse(game.prefs.getBoolean("musicOn", true));
        assertFalse(game.music.isPlaying());

        // The next start reads the setting back and keeps quiet.
        phone = Phone.start();
        game = (Snowman) phone.game();
        waitFor(() -> "Menu".equals(game.currentScreen), 20);
        assertFalse(game.music.isPlaying());
        // The game starts with music off, so the same toggle turns it back on.
        tap(68, 68);
        phone.run(0.1f);
        assertTrue(game.music.isPlaying());

        openDecorating();
    }

    @Test
    public void parentalGateRightAnswerOpensExtrasWrongOrExitCloses() {
        // A wrong answer closes the gate and stays on Menu, and it releases the gate's button and
        // font textures.
        ParentGate gate = openGate();
        tap(answer(gate, false));
        phone.run(0.5f);
        assertFalse(gate.parentGateGroup.hasParent());
        assertEquals("Menu", game.currentScreen);
        assertEquals(0, liveTextures("parentGate/btn_pg.png"));
        assertEquals(0, liveTextures("font/font_christmas_4.png"));

        gate = openGate();
        // The exit button closes the gate in the same way.
        tap(gate.btnExit);
        phone.run(0.5f);
        assertFalse(gate.parentGateGroup.hasParent());
        assertEquals("Menu", game.currentScreen);

        tap(answer(openGate(), true));
        waitFor(() -> "Extras".equals(game.currentScreen), 2);
    }

    @Test
    public void extrasLinksOpenTheirPagesAndBackArrowReturns() {
        tap(answer(openGate(), true));
        waitFor(() -> "Extras".equals(game.currentScreen), 2);

        // btn6, btn1, btn3, btn2, btn4, btn5 from the top down
        for (float y = 780; y > 250; y -= 90) {
            tap(300, y);
            phone.run(0.6f);
        }
        List<String> opened = new ArrayList<>();
        // Each tap must have started a view intent, and their data strings are checked in the
        // order of the taps.
        for (Intent intent : phone.started) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            opened.add(intent.getDataString());
        }
        assertEquals(6, opened.size());
        assertTrue(opened.get(0).startsWith("http://studio.example/"));
        assertTrue(opened.get(1).startsWith("https://www.youtube.com/"));
        assertTrue(opened.get(2).startsWith("https://www.facebook.com/"));
        assertTrue(opened.get(3).startsWith("https://www.pinterest.com/"));
        assertTrue(opened.get(4).startsWith("mailto:contact@toyapps.example"));
        // The mail link carries a subject, plus a body with the app version and a device line
        // whose maker name starts with a capital letter.
        assertTrue(opened.get(4).contains("?subject=Snowman%20%20-%20contact&body=App%20version:%201.0%0A"));
        assertTrue(opened.get(4).contains("Device:%20" + Character.toUpperCase(android.os.Build.MANUFACTURER.charAt(0))));
        assertEquals("market://details?id=ANDROID_APP_ID", opened.get(5));

        // The tap at (58, 848) leads back to the menu.
        tap(58, 848);
        waitFor(() -> "Menu".equals(game.currentScreen), 2);
    }

    @Test
    public void backKeyReturnsToMenuThenEndsTheApp() {
        openDecorating();
        // A card image left in the external Download folder must be gone once the app has ended.
        Gdx.files.external("/Download/card.png").writeString("card", false);
        // The first Back only leaves Decorating: the menu comes back with one live copy of its
        // play_icon_for_parents texture.
        phone.back();
        assertEquals("Menu", game.currentScreen);
        assertFalse(phone.finished());
        assertEquals(1, liveTextures("play_icon_for_parents.png"));

        phone.back();
        assertTrue(game.closing);
        // The app ends over the following frames, so 1.5 s of frames are run before checking.
        phone.run(1.5f);
        assertTrue(phone.finished());
        assertFalse(Gdx.files.external("/Download/card.png").exists());

        // Back while the splash still loads ends the app as well.
        phone = Phone.start();
        game = (Snowman) phone.game();
        phone.back();
        assertEquals("Splash", game.currentScreen);
        phone.run(1.5f);
        assertTrue(phone.finished());
    }

    @Test
    public void bridgeSendsScreenHitsShowsBannerOnDecoratingAndReadsSafeArea() {
        // Each screen that is shown logs an analytics message ending in " - " followed by the
        // screen's name.
        assertTrue(logs("Analytics").stream().anyMatch(m -> m.endsWith(" - Menu")));
        assertEquals(View.GONE, banner().getVisibility());
        openDecorating();
        phone.run(0.1f);
        assertTrue(logs("Analytics").stream().anyMatch(m -> m.endsWith(" - Decorating")));
        assertEquals(View.VISIBLE, banner().getVisibility());
        phone.back();
        assertEquals(View.GONE, banner().getVisibility());

        // Insets.of takes left, top, right and bottom, so this cutout's safe area is 40 at the top
        // and 12 at the bottom; the expected 40 is the top value.
        DisplayCutout notch = new DisplayCutout(Insets.of(0, 40, 0, 12), null, new Rect(200, 0, 440, 40), null, null);
        phone.activity.getWindow().getDecorView().dispatchApplyWindowInsets(
                new WindowInsets.Builder().setDisplayCutout(notch).build());
        assertEquals(40, game.actionResolver.checkSafeArea(), 0);
    }

    /**
     * Taps (576, 860), lets 0.2 s of frames run, and returns the gate the menu then holds.
     */
    private ParentGate openGate() {
        tap(576, 860);
        phone.run(0.2f);
        ParentGate gate = ((Menu) game.screens.get("Menu")).parentGate;
        assertNotNull(gate);
        return gate;
    }
}
