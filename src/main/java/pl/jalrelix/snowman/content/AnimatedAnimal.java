/*
 * An image that plays one of several frame animations and is clipped to a fixed rectangle when
 * drawn. The constructor turns every named atlas region into a drawable frame. changeAnimation
 * then swaps in a new FrameAction built from the chosen sequence, durations and repeat count, and
 * records how long it runs. draw narrows the scissor area to the stored rectangle around the
 * normal image draw.
 */
package pl.jalrelix.snowman.content;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import pl.jalrelix.snowman.Snowman;
import pl.jalrelix.snowman.actions.FrameAction;

public class AnimatedAnimal extends Image {

	public Snowman game;
	public FrameAction anim;
	private float drawRectX;
	private float drawRectY;
	private float drawRectW;
	private float drawRectH;
	private int[][] sequences;
	private float[][] durations;
	private int[] animCount;
	public int action;
	private TextureRegionDrawable[] frames;
	public float duration;
	public int changes;
	
	public boolean clicked;

	public AnimatedAnimal(Snowman g, Screen screen, TextureAtlas atlas, String[] names, int baseFrame,
			int[][] sequences, float[][] durations, int[] animCount, float posX, float posY, float scale, float drawRectX, float drawRectY, float drawRectW, float drawRectH) {
		super(atlas.findRegion(names[baseFrame]));

		game = g;

		this.drawRectX = drawRectX;
		this.drawRectY = drawRectY;
		this.drawRectW = drawRectW;
		this.drawRectH = drawRectH;
		
		this.sequences = sequences;
		this.durations = durations;
		this.animCount = animCount;

		action = 0;

		setPosition(posX, posY);
		setScale(scale);
		setOrigin(getWidth() / 2f, getHeight() / 2f);

		frames = new TextureRegionDrawable[names.length];
		duration = 0f;

		int i = 0;
		for (String name : names)
		frames[i++] = new TextureRegionDrawable(atlas.findRegion(name));

		changes = 0;
		
		clicked = false;
		
	}

	public void changeAnimation(int anim) {

		action = anim;

		// Remove old animation
		if (this.anim != null) {
			// The old action is removed first so that two FrameActions never set the drawable on
			// this image at the same time.
			removeAction(this.anim);
		}

		this.anim = new FrameAction(
				frames, 
				this, 
				sequences[anim], 
				durations[anim], 
				animCount[anim]);

		addAction(this.anim);

		// Compute duration
		duration = 0;

		// Only a positive repeat count gives a total; -1 (loop forever) and 0 leave duration at 0.
		// For example, durations {0.2, 0.3} with a count of 2 give 1.0.
		if (animCount[anim] > 0) {
			for (int x = 0; x < animCount[anim]; x++)
			for (int y = 0; y < durations[anim].length; y++)
			duration += durations[anim][y];
		}

		changes++;
	}


	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Set scissor rect
	    batch.flush();
	    // The clip box is turned into screen space from the stage camera and the current batch
	    // transform. The flush above keeps earlier draws out of this clip.
	    Rectangle rec = new Rectangle();
	    Rectangle drawRect = new Rectangle(drawRectX, drawRectY, drawRectW, drawRectH);
	    ScissorStack.calculateScissors(game.stage.getCamera(), batch.getTransformMatrix(), drawRect, rec);
	    // An empty clip area is not pushed; then nothing shows and nothing is popped.
	    if (ScissorStack.pushScissors(rec)) {
			super.draw(batch, parentAlpha);

			batch.flush();
			ScissorStack.popScissors();
	    }
	}

}
