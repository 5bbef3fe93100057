/*
 * Checks how FrameAction steps through frames and counts its repeats, and two Utilities helpers:
 * the point-in-triangle test and the name shortener. No device is needed. Every FrameAction here
 * drives one shared Image, so the image's drawable shows which frame is current.
 */
package pl.jalrelix.snowman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

import pl.jalrelix.snowman.actions.FrameAction;
import pl.jalrelix.snowman.content.Constants;
import pl.jalrelix.snowman.extras.Utilities;

/**
 * Frame animation counts and the geometry and text helpers, which need no device.
 */
public class LogicTest {

    private final TextureRegionDrawable[] frames = { new TextureRegionDrawable(), new TextureRegionDrawable() };
    private final Image image = new Image();

    /**
     * Two frames of 0.1 s and 0.2 s, so one pass takes 0.3 s; repeat is the number of passes.
     */
    private FrameAction action(int repeat) {
        return new FrameAction(frames, image, new int[] { 0, 1 }, new float[] { 0.1f, 0.2f }, repeat);
    }

    /** Frames of 0.1 s acted until the action reports it is done, at most 50. */
    private int framesUntilDone(FrameAction action) {
        // n also counts the act call that returned true, so a result of 50 means the cap was
        // reached.
        int n = 1;
        while (!action.act(0.1f) && n < 50) n++;
        return n;
    }

    @Test
    public void frameActionPlaysItsRepeatsThenStopsOrLoops() {
        FrameAction twice = action(2);
        twice.act(0f);
        assertSame(frames[0], image.getDrawable());
        twice.act(0.1f);
        assertSame(frames[1], image.getDrawable());
        assertTrue(twice.isPlaying);
        // The 0.1 s already acted plus five more steps of 0.1 s makes 0.6 s, which is two passes
        // of 0.3 s; when it finishes, the image is back on frame 0.
        assertEquals(5, framesUntilDone(twice)); // 0.6 s in all
        assertFalse(twice.isPlaying);
        assertSame(frames[0], image.getDrawable());

        twice.reset();
        // After reset the time counts from zero again, so six steps are needed for the same 0.6 s.
        assertEquals(6, framesUntilDone(twice));

        assertEquals(50, framesUntilDone(action(-1)));
        assertEquals(50, framesUntilDone(action(0)));

        // The third animal's greeting: six quick frames, then frame 2 held for its 0.8 s.
        TextureRegionDrawable[] animal = { frames[0], frames[1], new TextureRegionDrawable() };
        FrameAction greeting = new FrameAction(animal, image, Constants.ANIMAL_SHOW_SEQUENCES[2][1], Constants.ANIMAL_SHOW_DURATIONS[2][1], 1);
        greeting.act(0f);
        // These steps add up to 1.8 s, and they must end inside the held frame while the single
        // pass is still playing.
        for (int i = 0; i < 6; i++) greeting.act(0.3f);
        assertTrue(greeting.isPlaying);
        assertSame(animal[2], image.getDrawable());
    }

    @Test
    public void pointInTriangleCountsOnlyTheInside() {
        assertTrue(Utilities.pntInTriangle(1, 1, 0, 0, 4, 0, 0, 4));
        assertTrue(Utilities.pntInTriangle(1, 1, 0, 0, 0, 4, 4, 0));
        // The point (3, 3) lies past the edge x + y = 4, and (2, 0) lies on an edge, which counts
        // as outside.
        assertFalse(Utilities.pntInTriangle(3, 3, 0, 0, 4, 0, 0, 4));
        assertFalse(Utilities.pntInTriangle(2, 0, 0, 0, 4, 0, 0, 4));
    }

    @Test
    public void limitedNameCutsLongNamesToSixteen() {
        assertEquals("fifteen chars..", Utilities.limitedName("fifteen chars.."));
        // The 18-character name keeps its first 14 characters and gets two dots, 16 characters in
        // all; the 15-character name above comes back unchanged.
        assertEquals("sixteen charac..", Utilities.limitedName("sixteen characters"));
        assertEquals(16, Utilities.limitedName("a much longer card name").length());
    }
}
