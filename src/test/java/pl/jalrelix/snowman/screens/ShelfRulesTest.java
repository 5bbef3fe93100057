/*
 * Checks the Decorating screen's rule methods directly, mostly without gestures: which item names
 * are locked and for how long a reward lasts, how an item name maps to its category, where a
 * decoration may hang and where the shelf's bounds lie. The lock tests use the screen instance
 * from game.screens without opening it and write reward times straight into the
 * RewardedVideoCategory preferences.
 */
package pl.jalrelix.snowman.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.junit.Test;

import pl.jalrelix.snowman.PhoneTest;
import pl.jalrelix.snowman.content.Constants;
import pl.jalrelix.snowman.content.Decoration;
import pl.jalrelix.snowman.content.DecorationType;

/**
 * The rules the shelf rests on: which items are locked, which category an item belongs to, where
 * a decoration may hang and what counts as the shelf.
 */
public class ShelfRulesTest extends PhoneTest {

    /**
     * Items 1 and 2 of a category are free and items 3 and 12 are locked; a reward time 1 s inside
     * RewardTime unlocks only its own category, while one 1 ms past it or 1 s in the future locks
     * again and resets the stored time to 0. checkLockedName's second argument drops the lock when
     * false.
     */
    @Test
    public void lockRulesFreeItemsRewardedTimeExpiryAndClockSetBack() {
        Decorating d = (Decorating) game.screens.get("Decorating");
        Preferences rewarded = Gdx.app.getPreferences("RewardedVideoCategory");
        long now = System.currentTimeMillis();

        assertFalse(d.checkLockedCategory(now, "13_nos", "13_nos2"));
        assertTrue(d.checkLockedCategory(now, "13_nos", "13_nos3"));
        assertTrue(d.checkLockedCategory(now, "13_nos", "13_nos12"));

        rewarded.putLong("13_nos", now - Decorating.RewardTime + 1000).flush();
        assertFalse(d.checkLockedCategory(now, "13_nos", "13_nos12"));
        assertTrue(d.checkLockedCategory(now, "10_usta", "10_usta12"));

        rewarded.putLong("13_nos", now - Decorating.RewardTime - 1).flush();
        assertTrue(d.checkLockedCategory(now, "13_nos", "13_nos12"));
        assertEquals(0, rewarded.getLong("13_nos", -1));

        rewarded.putLong("13_nos", now + 1000).flush();
        assertTrue(d.checkLockedCategory(now, "13_nos", "13_nos12"));
        assertEquals(0, rewarded.getLong("13_nos", -1));

        assertFalse(d.checkLockedName("13_nos2", true));
        assertTrue(d.checkLockedName("13_nos12", true));
        assertFalse(d.checkLockedName("13_nos12", false));
    }

    @Test
    public void everyItemNameLeadsToItsOwnCategory() {
        Decorating d = (Decorating) game.screens.get("Decorating");
        for (int i = 0; i < Constants.CATEGORIES_COUNT; i++) {
            // Each category name with suffix 3 must map back to that category's index.
            assertEquals(Constants.CATEGORIES_NAMES[i], i, d.getIndex(Constants.CATEGORIES_NAMES[i] + "3"));
        }
    }

    @Test
    public void hangingNeedsTheSnowmanShapeUnlessFixedShelfEdgesCount() {
        Decorating d = openDecorating();
        openDrawer(d, 12);
        tap(d.items[0]);
        Decoration placed = d.lastDecoration;

        // (0, 300) lies inside the snowman's box but outside its shape, so a free decoration fails
        // there; a FIXED one passes at the same spot but not at x -40. Positions subtract anchorX
        // and anchorY so the anchor sits on the tested point.
        assertTrue(d.canHang(230, 400));
        assertFalse(d.canHang(0, 300)); // beside the shape, inside the snowman's box
        assertFalse(d.canHang(600, 400));
        placed.setPosition(0 - placed.anchorX, 300 - placed.anchorY);
        assertFalse(d.canHang(placed));
        placed.decorationType = DecorationType.FIXED;
        assertTrue(d.canHang(placed));
        placed.setPosition(-40 - placed.anchorX, 300 - placed.anchorY);
        assertFalse(d.canHang(placed));

        // The shelf's edges count as on it: its left and top edges pass, and one pixel beyond
        // either fails, for points and decorations alike.
        float left = d.itemsContainer.getX(), bottom = d.itemsContainer.getY();
        float top = bottom + d.itemsContainer.getHeight();
        assertTrue(d.overlapShelf(left, bottom));
        assertTrue(d.overlapShelf(left + 10, top));
        assertFalse(d.overlapShelf(left - 1, bottom + 10));
        assertFalse(d.overlapShelf(left + 10, top + 1));
        placed.setPosition(left - placed.anchorX, top - placed.anchorY);
        assertTrue(d.overlapShelf(placed));
        placed.setPosition(left - 1 - placed.anchorX, top - placed.anchorY);
        assertFalse(d.overlapShelf(placed));
    }
}
