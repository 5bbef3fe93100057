/*
 * A box made of a background, an inactive face, an active face and a content image placed at (22,
 * 25). Exactly one face is visible. open and close swap the faces and do nothing if the box is
 * already in that state.
 */
package pl.jalrelix.snowman.content;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Box extends Group {

	public 	Image background;
	public Image active, nonactive;
	public Image image;
	public boolean opened;

	public Box(Image bck, Image act, Image nonAct, Image img) {

		background = bck;
		active = act;
		nonactive = nonAct;
		image = img;

		image.setPosition(22, 25);

		// The content image is added last, so it draws over both faces.
		addActor(background);
   		addActor(nonactive);
		addActor(active);
		addActor(image);
		setSize(background.getWidth(), background.getHeight());

		opened = false;
		nonactive.setVisible(true);
		active.setVisible(false);
	}

	public void open() {
		if(!opened) {
			opened = true;
			nonactive.setVisible(false);
			active.setVisible(true);
		}
	}

	public void close() {
		if(opened) {
			opened = false;
			nonactive.setVisible(true);
			active.setVisible(false);
		}
	}

}
