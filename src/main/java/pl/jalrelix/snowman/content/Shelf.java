package pl.jalrelix.snowman.content;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import pl.jalrelix.snowman.Snowman;

/**
 * The item shelf on the right: a Table of the shelf ends and the items' scroll pane. startX and
 * startY hold where the open shelf rests, as Decorating.resize computes it.
 */
public class Shelf extends Table {

	public float startX;
	public float startY;

	public Shelf(Snowman game, float x, float y) {
		setPosition(x, y);
		// Kept apart from the table's position so that the shelf can slide and later return to
		// this point.
		startX = x;
		startY = y;
	}
}
