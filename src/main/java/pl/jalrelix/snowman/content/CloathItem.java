/*
 * A shelf slot for a clothing item. It has a background with the item's shadow and a toggle button
 * on top. The button is not touchable, and both are centered horizontally 9 units above the
 * background's bottom. The item keeps a one-frame sequence with a 0.5 second duration and is typed
 * CLOATH.
 */
package pl.jalrelix.snowman.content;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import pl.jalrelix.snowman.Snowman;
import pl.jalrelix.snowman.screens.Decorating;
import pl.jalrelix.snowman.ui.ToogleImageButton;

public class CloathItem extends Group{

	public Image background;

	public int sequence[];
	public float[] _durations;
	public AnchorPoint anchorPoint;
	public DecorationType decorationType;
	public String[] frameFileNames;
	public Image lock;

	public ToogleImageButton toogleImage;
	public Image shadow;

	public int itemIndex;
	public int category;
	public Sound sound;
	
	public CloathItem(Snowman g, Decorating screen, TextureAtlas atlas, String baseImage, String frameFileName,  String shadowFileName, AnchorPoint anchorPoint, float scaleCloath) {		    
		this.background = new Image(atlas.findRegion(baseImage));
		this.anchorPoint = anchorPoint;
		frameFileNames = new String[1];
		sequence = new int[1];
		_durations = new float[1];
		frameFileNames[0] = frameFileName;
		sequence[0] = 0;
		_durations[0] = 0.5f;
		// The active-state image is found under the frame name with "_act" appended.
		toogleImage = new ToogleImageButton(g, screen, atlas, frameFileName, frameFileName + "_act", 0, 0, scaleCloath, null, false, null);
		toogleImage.setScale(scaleCloath);
		toogleImage.setTouchable(Touchable.disabled);
		// Centering uses the scaled width. For example, a background 100 wide and a button 60 wide
		// at scale 0.5 give x = 50 - 15 = 35.
		toogleImage.setPosition(background.getWidth() / 2 - toogleImage.getWidth() / 2 * scaleCloath, 9 );  
		shadow = new Image(atlas.findRegion(shadowFileName));
        // Add order sets draw order: the background is at the bottom, then the shadow, then the
        // toggle image.
        addActor(background);
 		addActor(shadow);
 		addActor(toogleImage);
 		shadow.setTouchable(Touchable.disabled);
   		shadow.setPosition(background.getWidth() / 2 - shadow.getWidth() / 2 * scaleCloath, 9 );   
        setSize(background.getWidth(), background.getHeight());
        decorationType = DecorationType.CLOATH;
        
    }

}
