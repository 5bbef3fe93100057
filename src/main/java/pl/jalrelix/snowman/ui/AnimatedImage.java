package pl.jalrelix.snowman.ui;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import pl.jalrelix.snowman.Snowman;
import pl.jalrelix.snowman.actions.FrameAction;

/**
 * An Image that plays its atlas frames through a FrameAction, started at once; flipX and flipY
 * mirror it when drawn.
 */
public class AnimatedImage extends Image {

	public FrameAction anim;
	/**
	 * Play time: the frame durations times the loop count, or one pass for an endless loop (-1 or
	 * 0), so a sound repeated after each duration follows the passes.
	 */
	public float duration;
	public boolean flipX = false;
	public boolean flipY = false;

	private TextureRegion flipped = new TextureRegion();

	public AnimatedImage(Snowman g, Screen screen, TextureAtlas atlas, String[] names, int baseFrame, int[] sequence,
			float[] durations, float posX, float posY, float scale, int animCount) {
		// The region of names[baseFrame] sets the image size before the animation starts.
		super(atlas.findRegion(names[baseFrame]));

		TextureRegionDrawable[] frames = new TextureRegionDrawable[names.length];
		for (int i = 0; i < names.length; i++)
			frames[i] = new TextureRegionDrawable(atlas.findRegion(names[i]));

		setPosition(posX, posY);
		setScale(scale);
		// A centred origin makes scaling and rotation work around the middle.
		setOrigin(getWidth() / 2f, getHeight() / 2f);

		anim = new FrameAction(frames, this, sequence, durations, animCount);
		addAction(anim);

		duration = 0;
		// For example, durations {0.1, 0.2} with animCount 2 give 0.6; with -1 or 0 they give 0.3.
		for (int x = 0; x < Math.max(animCount, 1); x++)
			for (float d : durations)
				duration += d;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// An unflipped image uses Image's own drawing.
		if (!flipX && !flipY) {
			super.draw(batch, parentAlpha);
			return;
		}
		// Brings the image's bounds up to date before they are read.
		validate();
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// The current region is copied into the reused flipped region, so the shared atlas region
		// is never flipped. The drawable must be a TextureRegionDrawable.
		flipped.setRegion(((TextureRegionDrawable) getDrawable()).getRegion());
		flipped.flip(flipX, flipY);
		// The origin is given relative to the drawn image rectangle, not the actor.
		batch.draw(flipped, getX() + getImageX(), getY() + getImageY(), getOriginX() - getImageX(), getOriginY() - getImageY(),
				getImageWidth(), getImageHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
