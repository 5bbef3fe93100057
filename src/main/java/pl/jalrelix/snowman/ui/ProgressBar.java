/*
 * A bar drawn in three layers from atlas regions: a background, the part of the progress region
 * cropped to value, and an optional knob riding along the filled edge. It is horizontal or
 * vertical, and its size comes from the background region, scaled by scale.
 */
package pl.jalrelix.snowman.ui;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import pl.jalrelix.snowman.Snowman;

public class ProgressBar extends Actor {

    /**
     * The fill fraction, 0 for empty and 1 for full; draw() reads it each frame, so writing it
     * updates the bar.
     */
    public float value;

    private TextureRegion background;
    private TextureRegion knob;
    private TextureRegion progress;
    private int knobOffsetX;
    private int knobOffsetY;
    private boolean horizontal;

    public ProgressBar(Snowman game, Screen parent, TextureAtlas atlas, float defaultValue, String back, String knob, String progress, int x, int y, float scale, int knobOffsetX, int knobOffsetY, boolean horizontal) {

        this.value = defaultValue;

        this.background = atlas.findRegion(back);
        if (knob != null)
            this.knob = atlas.findRegion(knob);
        this.progress = atlas.findRegion(progress);
        this.knobOffsetX = knobOffsetX;
        this.knobOffsetY = knobOffsetY;
        this.horizontal = horizontal;

        this.setScale(scale);
        this.setPosition(x,y);
        // The actor's size is the background region's size, and the fill and knob math below works
        // from this width and height.
        this.setSize(background.getRegionWidth(), background.getRegionHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The colour is reset to opaque white, so each layer draws at full opacity.
        batch.setColor(1,1,1,1);
        batch.draw(background, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());

        // filled part, cropped to the current value
        Texture tex = progress.getTexture();
        float x = getX();
        float y = getY();
        float originX = getOriginX();
        float originY = getOriginY();
        // Horizontal bars crop the width and keep the full height; vertical bars do the reverse.
        // Each result is truncated to whole units.
        float width = (horizontal ? (int)(getWidth() * value) : getWidth());
        float height = (int) (horizontal ? getHeight() : getHeight() * value);
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        float rotation = getRotation();
        int srcX = progress.getRegionX();
        // Vertically the source window is moved down inside the region so the fill grows from the
        // bottom. With a region height of 100 and value 0.3, the drawing takes 30 rows starting 70
        // rows below regionY.
        int srcY = (int) (horizontal ? progress.getRegionY() : progress.getRegionY() + progress.getRegionHeight() * (1f - value));
        // The source crop uses the actor size, which equals the background region's size, and the
        // same truncation as the drawn size, so the fill texels are drawn without stretching.
        int srcWidth = (int) (horizontal ? getWidth() * value : getWidth());
        int srcHeight = (int) (horizontal ? getHeight() : getHeight() * value);
        boolean flipX = false;
        boolean flipY = false;

        batch.draw(tex, x, y, originX, originY, width, height, scaleX, scaleY, rotation, srcX, srcY, srcWidth, srcHeight, flipX, flipY);

        if (knob != null) {
            // The knob is centred on a track inset by knobOffset at each end. For example, with
            // width 200, knobOffsetX 10, a 20-wide knob, scale 1 and value 0.5, x = 180 * 0.5 - 10
            // + 10 = 90, which centres the knob at 100. Half the knob size uses integer division.
            batch.draw(knob,
                    getX() + (horizontal ? (getWidth() - knobOffsetX * 2) * value * getScaleX() - (knob.getRegionWidth() / 2) * getScaleX() : 0) + knobOffsetX * getScaleX(),
                    getY() + (horizontal ? 0 : (getHeight() - knobOffsetY * 2) * value * getScaleY() - (knob.getRegionHeight() / 2) * getScaleY()) + knobOffsetY * getScaleY(),
                    getOriginX(), getOriginY(), knob.getRegionWidth(), knob.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
        }

        super.draw(batch, parentAlpha);
    }
}
