/*
 * Static helpers with no shared state. They read the framebuffer into a pixmap in two ways and
 * write a pixmap as PNG. They also shorten names for display, test whether a point lies in a
 * triangle by edge orientation, make random strings, and build a device identity string from the
 * action resolver.
 */
package pl.jalrelix.snowman.extras;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;

import java.nio.ByteBuffer;
import java.util.Random;

import pl.jalrelix.snowman.Snowman;

public class Utilities {
    public static Pixmap getScreenshot(int x, int y, int w, int h, boolean yDown) {
        // Pack alignment 1 keeps rows tightly packed, so each row is exactly w*4 bytes, which the
        // row copying below relies on.
        Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);

        final Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);

        ByteBuffer pixels = pixmap.getPixels();

        // OpenGL returns rows bottom-up, starting from the lower-left corner at x, y.
        Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);

        final byte[] lines = new byte[4*w*h];

        if (yDown) {
            // Flip the y-axis and make every pixel opaque.
            int numBytes = w * 4;
            // Row i of the result comes from row h-i-1 of the read, so for h 3, rows 2, 1, 0
            // become 0, 1, 2. Offsets 3, 7, 11 and onward within a row are the alpha bytes.
            for (int i = 0; i < h; i++) {
                pixels.position((h - i - 1) * numBytes);
                pixels.get(lines, i * numBytes, numBytes);
                for (int j = 3; j <= numBytes; j = j+4) {
                    lines[i * w * 4 + j] = (byte) 0xFF;
                }
            }
            // clear resets the position to 0, so put overwrites the whole pixel buffer with the
            // flipped rows.
            pixels.clear();
            pixels.put(lines);
        } else {
            // Without yDown the pixmap keeps the bottom-up row order from glReadPixels.
            pixels.clear();
            pixels.get(lines);
        }

        return pixmap;
    }

    public static Pixmap getScreenshotNew(int x, int y, int w, int h) {
        // Reads back through a texture copy of the framebuffer: the copy lives on the GPU only, so
        // it is attached to a framebuffer object and read from there.
        final Texture texture = new Texture(w, h, Pixmap.Format.RGB888);
        Gdx.gl.glEnable(GL20.GL_TEXTURE_2D);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

        texture.bind();
        // Copy the framebuffer region into the bound texture
        Gdx.gl.glCopyTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGBA, x, y, w, h, 0);
        Gdx.gl.glDisable(GL20.GL_TEXTURE_2D);
        // A temporary framebuffer with the texture as its colour attachment lets glReadPixels read
        // the copy from 0, 0. Binding 0 afterwards restores the default framebuffer before both
        // the framebuffer and the texture are deleted.
        int framebuffer = Gdx.gl.glGenFramebuffer();
        Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, framebuffer);
        Gdx.gl.glFramebufferTexture2D(GL20.GL_FRAMEBUFFER, GL20.GL_COLOR_ATTACHMENT0, GL20.GL_TEXTURE_2D, texture.getTextureObjectHandle(), 0);
        // Read the copied region back as a pixmap.
        final Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        Gdx.gl.glReadPixels(0, 0, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixmap.getPixels());
        Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, 0);
        Gdx.gl.glDeleteFramebuffer(framebuffer);
        texture.dispose();
        return pixmap;
    }

    public static void saveScreenshot(FileHandle file, Pixmap pixmap) {
        PixmapIO.writePNG(file, pixmap);
    }

    public static String limitedName(String str) {
        // Names under 16 characters come back unchanged; longer ones keep 14 characters plus two
        // dots, so a 20-character name becomes 16.
        if (str.length() < 16) return str;

        return str.substring(0, 14) + "..";
    }

    public static boolean pntInTriangle(
              double px, double py
            , double ax, double ay
            , double bx, double by
            , double cx, double cy ) {

        // Each value is p's side of one edge, walked a to b to c. p counts as inside when all
        // three signs match, whichever way the triangle winds. For a (0,0), b (4,0), c (0,4) and p
        // (1,1), all three are +1. A point exactly on an edge gets 0 for that edge and fails
        // unless the other two are also 0.
        double ab = getOrientationResult(ax, ay, bx, by, px, py);
        double bc = getOrientationResult(bx, by, cx, cy, px, py);
        double ca = getOrientationResult(cx, cy, ax, ay, px, py);

        return ab == bc && bc == ca;
    }

    public static String randomString(final int num) {
        final String symbols = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPRSTUWXYZ0123456789,.<>/?+=-_[]{}|!@#$%^&*()`~";
        char[] buf = symbols.toCharArray();

        StringBuilder stringBuilder = new StringBuilder();
        // A fresh Random is created on each call; a num of 0 or less gives an empty string.
        Random random = new Random();
        for (int i = 0; i < num; i++) {
            stringBuilder.append(buf[random.nextInt(buf.length)]);
        }
        return stringBuilder.toString();
    }

    private static int getOrientationResult(
            double ax, double ay
            , double bx, double by
            , double cx, double cy) {
        // The z part of the cross product of b-a and c-a; only its sign is returned.
        double value = (bx - ax) * (cy - ay) - (cx - ax) * (by - ay);

        if(value > 0) return+1;
        if(value < 0) return -1;
        return 0;
    }

    public static String generateUniqueDeviceString(Snowman _game) {
        // Always starts with the application type name. The device name is appended only when a
        // resolver exists, and the id only when it is non-null.
        String cfgIdString = "" + Gdx.app.getType().name();
        if (_game.actionResolver != null) {
            cfgIdString += _game.actionResolver.getDeviceName();
            String androidId = _game.actionResolver.getDeviceId();
            if (androidId != null)
                cfgIdString += androidId;
        }
        return cfgIdString;
    }

}
