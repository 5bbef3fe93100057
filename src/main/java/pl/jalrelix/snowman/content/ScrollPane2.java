package pl.jalrelix.snowman.content;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * The drawers' and shelf's scroll pane: a plain ScrollPane over one actor, with no style drawn.
 */
public class ScrollPane2 extends ScrollPane {

	public ScrollPane2(Actor widget) {
		// With the default empty style the pane draws no background and no scroll bars.
		super(widget);
	}
}
