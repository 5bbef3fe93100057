package pl.jalrelix.snowman.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

// Time based sprite frame animation action
public class FrameAction extends Action {

	/**
	 * Set by act(): true while frames remain, false once the action has finished.
	 */
	public boolean isPlaying = false;
	
	private boolean hasEnded = false;
	private boolean justStarted = false; 

	// Source frames
	private TextureRegionDrawable[] frames;
	// Target image
	private Image image;
	// Frames sequence
	private int[] sequence;
	// Durations of frames
	private float[] durations;
	// Current frame
	private int currentFrame;
	// Index in sequence table
	private int sequenceIndex;
	// Time elapsed in current frame
	private float frameTime;

	// How many times the animation should be played (-1 loops forever)
	public int repeat;
	private int repeatCounter;
	
	public FrameAction(TextureRegionDrawable[] fr, Image img, int[] seq, float[] dur, int rep) {
		frames = fr;
		image = img;
		sequence = seq;
		durations = dur;

		// Throws if seq is empty; sequence and durations must be the same length.
		currentFrame = sequence[0];
		sequenceIndex = 0;
		frameTime = 0f;
		repeat = rep;
		// A rep of 0 never reaches zero on decrement, so it loops like -1 but still counts down.
		repeatCounter = repeat;
		justStarted = true;
		
	}

	@Override
	public void reset() {
		currentFrame = sequence[0];
		sequenceIndex = 0;
		frameTime = 0f;
		repeatCounter = repeat;
		isPlaying = false;
		hasEnded = false;
		justStarted = true;
	}

	/**
	 * Skips ahead by delta seconds, one frame duration per step, so a large jump still walks
	 * through every frame and repeat count.
	 */
	public void rewind(float delta) {
		isPlaying = true;
		while (delta > 0 && isPlaying) {
			float dt = durations[sequenceIndex];
			act(Math.min(delta, dt));
			delta -= dt;
		}
	}

	@Override
	public boolean act(float delta) {

		if (hasEnded) {
			isPlaying = false;
			return true;
		}
		
		boolean result = false;

		if (justStarted) {
			currentFrame = sequence[sequenceIndex];
			image.setDrawable(frames[currentFrame]);
			justStarted = false;
		}
		
		// act() returns true only once all repeats are done, because Action treats true as "remove
		// me".
		float dt = frameTime + delta;
		
		if (dt >= durations[sequenceIndex]) {

			// The modulo keeps a leftover larger than one frame from skipping frames, e.g. a 0.25
			// overshoot on a 0.1 frame carries 0.05.
			frameTime = (dt - durations[sequenceIndex]) % durations[sequenceIndex]; // carry over the extra

			// change frame
			sequenceIndex++;

			// repeat? go to begin...
			if (sequenceIndex >= sequence.length) {
				// repeat forever if -1
				if (repeat == -1) {
					sequenceIndex = 0;
					// here continue
					result = true;
				} else {
					// Decrement counter
					repeatCounter--;
					sequenceIndex = 0;
					if (repeatCounter == 0) {
						hasEnded = true;
					} 
					else result = true;
				}
			} else result = true;

			// change frame in image
			currentFrame = sequence[sequenceIndex];
			image.setDrawable(frames[currentFrame]);

		} else {
			// don't change frame
			frameTime = dt;
			result = true;
		}

		// isPlaying follows the action's state; the return value is its inverse, per the Action
		// contract.
		isPlaying = result;
		return !result;
	}

}
