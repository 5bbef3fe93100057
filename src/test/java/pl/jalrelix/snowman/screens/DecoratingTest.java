/*
 * Drives the Decorating screen on the simulated phone and checks what each gesture leaves behind:
 * the shelf's items, the placed decorations, the tool buttons, the spray layer's pixels, stored
 * preferences, the Gdx-pay and Ads logs, and the toasts and intents the phone recorded. Each test
 * calls openDecorating first, then acts through the shared phone and game fields, which the
 * paid-restore test replaces partway through with a restarted phone. Stage points have y growing
 * upward, while phone.down, move and up take screen pixels with y growing downward, so those calls
 * pass 960 minus the stage y, as hold does with Phone.HEIGHT. Waits are game frames through
 * phone.run, real time through Thread.sleep or phone.live, or polling through waitFor with a limit
 * in seconds.
 */
package pl.jalrelix.snowman.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.android.IAP;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.Test;

import phone.Phone;
import pl.jalrelix.snowman.PhoneTest;
import pl.jalrelix.snowman.Snowman;
import pl.jalrelix.snowman.content.AnimatedAnimal;
import pl.jalrelix.snowman.content.Constants;
import pl.jalrelix.snowman.content.Decoration;
import pl.jalrelix.snowman.content.DecorationGroup;
import pl.jalrelix.snowman.content.DecorationType;
import pl.jalrelix.snowman.content.Item;
import pl.jalrelix.snowman.extras.Utilities;

/**
 * Jobs 5 to 13 and 15: the drawers and the shelf, placing decorations, the tools, spray and cloth,
 * the bin, the animal's visit, locked items, the rewarded video, the photo card and the full
 * version.
 */
public class DecoratingTest extends PhoneTest {

    /**
     * Drawer 1 fills the shelf with 20 items starting at "13_nos1"; opening drawer 2 swaps the
     * contents in place and moves the opened flag from box 1 to box 2, and a second tap on box 2
     * closes the shelf.
     */
    @Test
    public void drawerOpensShelfAnotherSwapsSameCloses() throws Exception {
        Decorating d = openDecorating();
        openDrawer(d, 1);
        assertTrue(d.itemsContainer.isVisible());
        assertEquals("13_nos1", d.items[0].imageFileName);
        assertEquals(20, d.items.length);

        openDrawer(d, 2);
        assertEquals("10_usta1", d.items[0].imageFileName);
        assertTrue(d.boxes[2].opened);
        assertFalse(d.boxes[1].opened);

        Thread.sleep(150);
        tap(d.boxes[2]);
        // waitFor polls up to 3 seconds for shelfOpened to drop, and half a second more of frames
        // passes before the container is expected to be hidden.
        waitFor(() -> !d.shelfOpened, 3);
        phone.run(0.5f);
        assertFalse(d.itemsContainer.isVisible());
        assertFalse(d.boxes[2].opened);
    }

    /**
     * Fixed items ignore the drop point: the nose dropped at stage (250, 600) lands at the snowman
     * group's position plus FIXED_DECORATION_OFFSETS[1][0], whose entries 0 and 1 are x and y.
     */
    @Test
    public void itemsGoOnTheSnowmanFixedOnesSnapOnePerSlot() throws Exception {
        Decorating d = openDecorating();
        openDrawer(d, 1);
        Vector2 nose1 = centre(d.items[0]);
        drag(nose1.x, nose1.y, 250, 600);
        assertEquals(1, d.decorations.size());
        Decoration nose = d.decorations.get(0);
        assertEquals(d.snowmanGroup.getX() + Constants.FIXED_DECORATION_OFFSETS[1][0][0], nose.getX(), 0.01f);
        assertEquals(d.snowmanGroup.getY() + Constants.FIXED_DECORATION_OFFSETS[1][0][1], nose.getY(), 0.01f);

        Vector2 nose2 = centre(d.items[1]);
        // A second nose dropped on the same slot replaces the first rather than adding one, so the
        // count stays 1 and itemIndex becomes 1.
        drag(nose2.x, nose2.y, 250, 600);
        assertEquals(1, d.decorations.size());
        assertEquals(1, d.decorations.get(0).itemIndex);

        // hands: the left and the right slot, each mirrored to its side
        openDrawer(d, 4);
        Vector2 hand = centre(d.items[0]);
        // The same hand is dragged twice from its shelf spot: a drop at x 100 fills the left slot
        // and one at x 380 the right slot, and for the hand drawer, entries 2 and 3 of the offsets
        // give the right slot's x and y.
        drag(hand.x, hand.y, 100, 450);
        drag(hand.x, hand.y, 380, 450);
        Decoration left = d.decorations.get(1), right = d.decorations.get(2);
        assertEquals(DecorationType.FIXED_LEFT, left.decorationType);
        assertFalse(left.image.flipX);
        assertEquals(d.snowmanGroup.getX() + Constants.FIXED_DECORATION_OFFSETS[4][0][0], left.getX(), 0.01f);
        assertEquals(DecorationType.FIXED_RIGHT, right.decorationType);
        assertTrue(right.image.flipX);
        assertEquals(d.snowmanGroup.getX() + Constants.FIXED_DECORATION_OFFSETS[4][0][2], right.getX(), 0.01f);
        assertEquals(d.snowmanGroup.getY() + Constants.FIXED_DECORATION_OFFSETS[4][0][3], right.getY(), 0.01f);

        // a fixed decoration dropped on the shelf is deleted
        Vector2 at = centre(left);
        // Stage point (569, 400) serves as a point on the shelf throughout these tests.
        drag(at.x, at.y, 569, 400);
        assertFalse(d.decorations.contains(left));

        // with the shelf closed, a tap on a decoration plays it again, with its sound
        Thread.sleep(150);
        tap(d.boxes[4]);
        waitFor(() -> !d.shelfOpened, 3);
        assertFalse(right.isAnimating);
        // The counter is read just before the tap, so exactly one new sound can be asserted.
        int played = playedSounds();
        tap(right);
        assertTrue(right.isAnimating);
        assertEquals(1, playedSounds() - played);
    }

    /**
     * Drawer 12 holds free items: a tap places one without dragging, it passes canHang, and the
     * tools button appears.
     */
    @Test
    public void freeItemsStayOnTheSnowmanOrGo() throws Exception {
        Decorating d = openDecorating();
        openDrawer(d, 12);
        tap(d.items[0]);
        assertEquals(1, d.decorations.size());
        Decoration placed = d.decorations.get(0);
        assertTrue(d.canHang(placed));
        assertTrue(d.toolsButton.isVisible());

        // a new one dropped off the snowman goes
        Vector2 item = centre(d.items[1]);
        drag(item.x, item.y, 40, 880);
        assertEquals(1, d.decorations.size());

        // a placed one dropped off the snowman returns, on the shelf it is deleted
        phone.run(1);
        // This position is the one a failed drop must restore exactly, within 0.01.
        float x = placed.getX(), y = placed.getY();
        Vector2 at = centre(placed);
        drag(at.x, at.y, 40, 880);
        assertEquals(x, placed.getX(), 0.01f);
        assertEquals(y, placed.getY(), 0.01f);
        drag(at.x, at.y, 569, 400);
        assertTrue(d.decorations.isEmpty());
    }

    /**
     * The tools act on lastDecoration, the free item just placed, and the tools button has to be
     * opened before the rotate and arrow buttons show.
     */
    @Test
    public void toolsTurnAndMoveTheLastDecorationOnTheSnowman() throws Exception {
        Decorating d = openDecorating();
        openDrawer(d, 12);
        tap(d.items[0]);
        Decoration placed = d.lastDecoration;
        phone.run(1);
        tap(d.toolsButton);
        phone.run(1);
        assertTrue(d.toolsButton.opened);
        assertTrue(d.rotateButton.isVisible() && d.leftArrowButton.isVisible() && d.downArrowButton.isVisible());

        hold(d.rotateButton, 0.5f);
        // assertNotEquals with a delta of 1 fails if the rotation is within 1 degree of 0, so half
        // a second of holding must turn it by more than that.
        assertNotEquals(0f, placed.getRotation(), 1f);

        float y = placed.getY();
        hold(d.upArrowButton, 0.3f);
        assertTrue(placed.getY() > y);
        // Twenty seconds of holding left runs the decoration to the limit of where it may hang; it
        // still passes canHang there, and one more second leaves x unchanged.
        hold(d.leftArrowButton, 20);
        float x = placed.getX();
        assertTrue(d.canHang(placed));
        hold(d.leftArrowButton, 1);
        assertEquals(x, placed.getX(), 0.01f);
    }

    @Test
    public void sprayPaintsStampsOnlyOnTheSnowmanClothWipesBinClears() throws Exception {
        Decorating d = openDecorating();
        openDrawer(d, 18);
        tap(d.items[0]);
        // Item 0 of drawer 18 sets currentSpray to 1 and item 9 later sets 10, one more than the
        // item index.
        assertEquals(1, d.currentSpray);
        // Screen y 960 - 400 is stage y 400, so the stroke runs from stage (200, 400) to (260,
        // 400), and a point 100 below it stays 0.
        phone.down(200, 960 - 400);
        phone.move(260, 960 - 400);
        phone.up(260, 960 - 400);
        // Pure red at alpha 128 of 255, packed as RGBA8888 to match what paint returns.
        int red = Color.rgba8888(255 / 255f, 0, 0, 128 / 255f);
        assertEquals(red, paint(d, 200, 400));
        assertEquals(red, paint(d, 230, 400));
        assertEquals(0, paint(d, 230, 300));

        // the cloth wipes the paint it crosses
        tap(d.cloath);
        assertTrue(d.cloathOn);
        assertEquals(-1, d.currentSpray);
        phone.down(180, 960 - 400);
        phone.move(190, 960 - 400);
        phone.move(230, 960 - 400);
        phone.up(230, 960 - 400);
        // The wipe from stage x 180 to 230 clears 200 and 220, while 260, beyond its end, keeps
        // the red.
        assertEquals(0, paint(d, 200, 400));
        assertEquals(0, paint(d, 220, 400));
        assertEquals(red, paint(d, 260, 400));

        // the stamp sprays are locked: a rewarded video unlocks them
        tap(d.items[2]);
        phone.run(0.1f);
        tapVideoButton(d);
        d.itemsScroll.scrollTo(0, d.items[9].getY(), 1, d.items[9].getHeight());
        d.itemsScroll.updateVisualScroll();
        phone.run(0.2f);
        tap(d.items[9]);
        assertEquals(10, d.currentSpray);
        phone.down(230, 960 - 500);
        // a stamp spray stamps at most once per 60 ms
        Thread.sleep(70);
        d.sprayAt(330, 300);
        d.sprayAt(330, 600);
        assertNotEquals(0, paint(d, 330, 300));
        assertEquals(0, paint(d, 330, 600));
        phone.move(40, 960 - 850);
        phone.up(40, 960 - 850);
        // The press at stage (230, 500) stamped, while the release point (40, 850) stays clear.
        assertNotEquals(0, paint(d, 230, 500));
        assertEquals(0, paint(d, 40, 850));

        // the bin asks: no keeps the paint, yes wipes it
        tapBin();
        assertTrue(d.clearWindow.isVisible());
        // No sits at (445, 601) and Yes at (194, 601); after No the window is off the stage.
        tap(445, 601);
        phone.run(0.5f);
        assertFalse(d.clearWindow.hasParent());
        assertEquals(red, paint(d, 260, 400));
        tapBin();
        tap(194, 601);
        phone.run(0.5f);
        assertEquals(0, paint(d, 260, 400));
        assertEquals(0, paint(d, 230, 500));
    }

    /**
     * Two free items are placed; No keeps both, and Yes empties the list and the OTHER decoration
     * group's children as well.
     */
    @Test
    public void binYesRemovesEveryDecorationNoKeepsThem() throws Exception {
        Decorating d = openDecorating();
        openDrawer(d, 12);
        tap(d.items[0]);
        tap(d.items[1]);
        assertEquals(2, d.decorations.size());
        tapBin();
        tap(445, 601);
        phone.run(0.5f);
        assertEquals(2, d.decorations.size());
        tapBin();
        tap(194, 601);
        phone.run(0.5f);
        assertTrue(d.decorations.isEmpty());
        assertFalse(d.decorationsGroups[DecorationGroup.OTHER.ordinal()].hasChildren());
    }

    /**
     * No animal exists after 35 seconds; within 30 more one is present with changes at 2, and a
     * tap 10 pixels inside its top right corner marks it clicked, puts the snowball on the stage
     * and brings action to 2 or more within 2 seconds.
     */
    @Test
    public void animalPeeksInAndCatchesASnowball() {
        Decorating d = openDecorating();
        phone.run(35);
        assertTrue(d.animal == null);
        waitFor(() -> d.animal != null && d.animal.changes == 2, 30);
        AnimatedAnimal animal = d.animal;
        Vector2 head = animal.localToStageCoordinates(new Vector2(animal.getWidth() - 10, animal.getHeight() - 10));
        tap(head.x, head.y);
        assertTrue(animal.clicked);
        assertTrue(d.snowball.hasParent());
        waitFor(() -> animal.action >= 2, 2);
    }

    /**
     * The photo button switches to the Sharing screen; (270, 80) saves the card and toasts its
     * path, (390, 80) writes card.png, starts a chooser wrapping ACTION_SEND with a content URI
     * and returns to Decorating, and (592, 787) also returns there.
     */
    @Test
    public void cameraMakesACardToSaveOrShare() {
        Decorating d = openDecorating();
        phone.run(0.5f);
        tap(d.photoButton);
        waitFor(() -> "Sharing".equals(game.currentScreen), 2);
        // The screenshot read through a texture copy gives a pixmap that can be used.
        assertEquals(8 * 8 * 4, Utilities.getScreenshotNew(0, 0, 8, 8).getPixels().capacity());

        tap(270, 80);
        phone.run(0.5f);
        assertTrue(Gdx.files.external("/Download/card0001.png").exists());
        assertEquals("Card saved to: /Download/card0001.png", phone.toasts.get(phone.toasts.size() - 1));

        tap(390, 80);
        phone.run(0.5f);
        assertTrue(Gdx.files.external("/Download/card.png").exists());
        // started keeps intents oldest first, so the last one is the chooser, and its EXTRA_INTENT
        // holds the send intent.
        Intent chooser = phone.started.get(phone.started.size() - 1);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content://pl.jalrelix.snowman.fileprovider/cards/card.png",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals("Decorating", game.currentScreen);

        tap(d.photoButton);
        waitFor(() -> "Sharing".equals(game.currentScreen), 2);
        tap(592, 787);
        waitFor(() -> "Decorating".equals(game.currentScreen), 2);
    }

    private void tapBin() {
        // Screen point of the bin; half a second of frames follows so the dialog is up before the
        // next tap.
        tap(63, 788);
        phone.run(0.5f);
    }

    /** The video button's word, above the text that lies over the rest of it. */
    private void tapVideoButton(Decorating d) throws InterruptedException {
        Image video = d.purchase.getBtnFree();
        assertTrue(video.isVisible());
        // The point is 12 pixels below the button's top edge at its horizontal centre, converted
        // through localToStageCoordinates so it follows the button wherever it is laid out.
        Vector2 word = video.localToStageCoordinates(new Vector2(video.getWidth() / 2, video.getHeight() - 12));
        tap(word.x, word.y);
        phone.live(1); // the dialog closes after half a second
    }

    /**
     * items[i] carries name suffix i + 1, so items[1] is "13_nos2", which ShelfRulesTest finds
     * free, and items[2] is "13_nos3", which it finds locked.
     */
    @Test
    public void lockedItemOpensPurchaseThatStaysUnpaid() throws Exception {
        Decorating d = openDecorating();
        openDrawer(d, 1);
        assertFalse(d.items[1].lock.isVisible());
        assertTrue(d.items[2].lock.isVisible());
        tap(d.items[2]);
        phone.run(0.1f);
        assertTrue(d.purchaseWindow.isVisible());

        // Yes leads through the parent gate, answered correctly, to a Gdx-pay purchase that ends
        // canceled; Restore then finds nothing owned, so full stays 0 and the lock and the window
        // remain.
        tap(d.purchaseYes);
        phone.run(0.5f);
        tap(answer(d.parentGate, true));
        phone.run(0.2f);
        assertTrue(logs("Gdx-pay").contains("handlePurchaseCanceled()"));
        tap(d.purchaseRestore);
        phone.run(0.5f);
        assertTrue(logs("Gdx-pay").contains("handleRestore(): 0"));
        assertEquals(0, game.full);
        assertTrue(d.items[2].lock.isVisible());
        assertTrue(d.purchaseWindow.isVisible());

        tap(d.purchaseNo);
        phone.run(0.5f);
        assertFalse(d.purchaseWindow.isVisible());
        assertTrue(logs("Ads").contains("Interstitial ad shown"));
    }

    /**
     * The reward is stored under the category name with the time of watching, and it unlocks every
     * item of that category, down to items[19], but not those of drawer 2.
     */
    @Test
    public void rewardedVideoUnlocksThatCategoryForTwoHours() throws Exception {
        Decorating d = openDecorating();
        openDrawer(d, 1);
        tap(d.items[2]);
        phone.run(0.1f);
        long before = System.currentTimeMillis();
        tapVideoButton(d);
        long unlocked = Gdx.app.getPreferences("RewardedVideoCategory").getLong("13_nos", 0);
        assertTrue(unlocked >= before && unlocked <= System.currentTimeMillis());
        assertFalse(d.purchaseWindow.isVisible());
        assertFalse(d.items[2].lock.isVisible());
        assertFalse(d.items[19].lock.isVisible());

        openDrawer(d, 2);
        assertTrue(d.items[2].lock.isVisible());
    }

    @Test
    public void paidRestoreMakesTheFullVersionForThisAndTheNextStart() throws Exception {
        // IAP's owned flag is static state shared with later tests, so finally resets it even when
        // an assertion fails.
        IAP.setOwned(Snowman.GOOGLE_PLAY_INAPP_ID, true);
        try {
            Decorating d = openDecorating();
            assertEquals(View.VISIBLE, banner().getVisibility());
            openDrawer(d, 1);
            tap(d.items[2]);
            phone.run(0.1f);
            tap(d.purchaseRestore);
            phone.run(0.5f);
            // Restoring an owned purchase sets full to 1, stores the hash code of the device
            // string as fullId, hides the banner, closes the window and takes every lock off the
            // stage.
            assertEquals(1, game.full);
            assertEquals(Utilities.generateUniqueDeviceString(game).hashCode(), game.prefs.getInteger("fullId"));
            assertEquals(View.GONE, banner().getVisibility());
            assertFalse(d.purchaseWindow.isVisible());
            for (Item item : d.items) assertFalse(item.lock.hasParent());

            // Restarting replaces the shared phone and game fields; full is still 1 once the menu
            // is reached, and drawer 2's items stay unlocked.
            phone = Phone.start();
            game = (Snowman) phone.game();
            waitFor(() -> "Menu".equals(game.currentScreen), 20);
            assertEquals(1, game.full);
            d = openDecorating();
            assertEquals(View.GONE, banner().getVisibility());
            openDrawer(d, 2);
            assertFalse(d.items[5].lock.isVisible());
        } finally {
            IAP.setOwned(Snowman.GOOGLE_PLAY_INAPP_ID, false);
        }
    }

    /** The paint layer's pixel under a stage point, as RGBA8888. */
    private static int paint(Decorating d, float x, float y) {
        return d.sprayRenderer.pixmap.getPixel((int) (x - d.sprayRenderer.getX()), (int) (960 - (y - d.sprayRenderer.getY())));
    }

    /**
     * centre gives a stage point, turned into screen pixels by Phone.HEIGHT - y; the press lasts
     * the given seconds of game frames, and a tenth of a second runs after release.
     */
    private void hold(Actor button, float seconds) {
        Vector2 c = centre(button);
        phone.down(c.x, Phone.HEIGHT - c.y);
        phone.run(seconds);
        phone.up(c.x, Phone.HEIGHT - c.y);
        phone.run(0.1f);
    }
}
