package pl.jalrelix.snowman.content;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

import pl.jalrelix.snowman.Snowman;
import pl.jalrelix.snowman.screens.Decorating;
import pl.jalrelix.snowman.ui.ToogleImageButton;

/**
 * One shelf cell: a background with a shadow and the item's picture, and a lock shown while the
 * item is locked. It carries everything Decorating needs to make a Decoration of it. A spray item
 * shows an off/on toggle (imageFileName + "_off" / "_on") instead of a picture.
 */
public class Item extends Group {

	public Image image;
	public Image shadow;
	public Image lock;
	public ToogleImageButton toogleImage;

	public boolean visible;
	public boolean locked;
	public boolean big;
	public boolean rotateOnClick;

	/**
	 * Base name, e.g. "13_nos3"; the frames are "13_nos3-1", "13_nos3-2", ... where the atlas has
	 * them, else just "13_nos3".
	 */
	public String imageFileName;
	public String[] frameFileNames;
	/**
	 * Indexes into frameFileNames, not atlas names.
	 */
	public int[] _sequence;
	public float[] _durations;
	public int animsCount;
	public AnchorPoint anchorPoint;
	public DecorationType decorationType;
	public Sound sound;

	public int itemIndex;
	public int category;
	public DecorationGroup group;
	/**
	 * 1-based, as Decorating.currentSpray; 0 for items that are not sprays.
	 */
	public int sprayIndex;

	/**
	 * A null sequence makes a still item: sequence {0} and one 0.5-second duration, as CloathItem.
	 * A big picture is shown shrunk to fit the cell; the decoration made of it keeps full size.
	 */
	public Item(Snowman g, Decorating screen, TextureAtlas atlas, String baseImage, String imageFileName, String shadowFileName,
			int[] sequence, float[] durations, AnchorPoint anchorPoint, DecorationType decorationType, float scale,
			boolean rotateOnClick, String soundName, int animsCount, boolean locked, String lockImage, boolean big,
			int itemIndex, int category, DecorationGroup group) {
		this.imageFileName = imageFileName;
		this.anchorPoint = anchorPoint;
		this.decorationType = decorationType;
		this.rotateOnClick = rotateOnClick;
		this.animsCount = animsCount;
		this.big = big;
		this.itemIndex = itemIndex;
		this.category = category;
		this.group = group;

		ArrayList<String> frames = new ArrayList<String>();
		// Probes -1, -2, ... up to the first missing number, so a gap ends the count: with -1, -2
		// and -4 in the atlas, two frames are found.
		while (atlas.findRegion(imageFileName + "-" + (frames.size() + 1)) != null) {
			frames.add(imageFileName + "-" + (frames.size() + 1));
		}
		// Fallback so that frameFileNames[0] always exists.
		if (frames.isEmpty()) frames.add(imageFileName);
		frameFileNames = frames.toArray(new String[0]);

		if (sequence == null) {
			_sequence = new int[] { 0 };
			_durations = new float[] { 0.5f };
		} else {
			_sequence = sequence;
			_durations = durations;
		}

		// The sound must already be loaded by the asset manager; get does not load it.
		sound = soundName != null ? g.manager.get("sounds/" + soundName, Sound.class) : null;

		Image background = new Image(atlas.findRegion(baseImage));
		shadow = new Image(atlas.findRegion(shadowFileName));
		shadow.setTouchable(Touchable.disabled);
		// Shadow centred horizontally, 9 px above the cell's bottom.
		shadow.setPosition(background.getWidth() / 2 - shadow.getWidth() / 2, 9);

		if (decorationType == DecorationType.SPRAY) {
			// 1-based so that 0 can mean "not a spray": itemIndex 0 gives sprayIndex 1.
			sprayIndex = itemIndex + 1;
			// Touch is disabled so that the whole cell, not the button, receives input.
			toogleImage = new ToogleImageButton(g, screen, atlas, imageFileName + "_off", imageFileName + "_on", 0, 0, scale, null, false, null);
			toogleImage.setTouchable(Touchable.disabled);
			image = toogleImage;
		} else {
			image = new Image(atlas.findRegion(frameFileNames[0]));
			image.setScale(scale);
		}
		// False for a picture item whose first frame is missing from the atlas.
		visible = toogleImage != null || atlas.findRegion(frameFileNames[0]) != null;

		// Keeps a 10 px side margin and 24 px of height free. For example, a 120x140 cell and a
		// 200x100 picture give min(100/200, 116/100) = 0.5.
		float fit = Math.min((background.getWidth() - 20) / image.getWidth(), (background.getHeight() - 24) / image.getHeight());
		if (big && fit < scale) image.setScale(fit);
		// Centred on the scaled width; the bottom sits 14 px up.
		image.setPosition(background.getWidth() / 2 - image.getWidth() * image.getScaleX() / 2, 14);

		// The screen may override the passed lock flag by the item's name.
		this.locked = screen.checkLockedName(imageFileName, locked);
		lock = new Image(atlas.findRegion(lockImage));
		lock.setPosition(background.getWidth() - lock.getWidth() - 4, background.getHeight() - lock.getHeight() - 4);
		lock.setVisible(this.locked);

		// Order of adding is draw order, so the lock is drawn over the picture.
		addActor(background);
		addActor(shadow);
		addActor(image);
		addActor(lock);
		setSize(background.getWidth(), background.getHeight());
	}
}
