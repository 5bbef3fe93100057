package pl.jalrelix.snowman.content;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;

import pl.jalrelix.snowman.Snowman;
import pl.jalrelix.snowman.screens.Decorating;

/**
 * The paint layer on the snowman. Paint is kept in a 640x960 pixmap in this actor's own
 * coordinates, so it moves with the actor when the snowman slides with the shelf, and it is
 * uploaded to a texture only when it has changed.
 */
public class SprayRenderer extends Actor {

	/**
	 * The paint, row 0 at the top; stage point (x, y) is pixel (x - getX(), 960 - (y - getY())).
	 */
	public Pixmap pixmap;

	private Decorating decorating;
	private Texture texture;
	private boolean dirty = false;
	/**
	 * Atlas page pixels by page texture, read on first use and kept for later stamps.
	 */
	private HashMap<Texture, Pixmap> pages = new HashMap<Texture, Pixmap>();

	public SprayRenderer(Snowman game, ShapeRenderer shapeRenderer, Decorating decorating) {
		this.decorating = decorating;
		pixmap = new Pixmap(Snowman.BASE_WIDTH, Snowman.BASE_HEIGHT, Pixmap.Format.RGBA8888);
		texture = new Texture(pixmap);
		setSize(Snowman.BASE_WIDTH, Snowman.BASE_HEIGHT);
		setTouchable(Touchable.disabled);
		// Starts the pixmap fully transparent and dirty, so the first draw uploads it.
		clear();
	}

	/**
	 * Paints a stroke of the given width and colour (channels 0 to 255) from (x0, y0) to (x1, y1),
	 * in stage coordinates; an x0 or y0 of -1 starts a new stroke with a dot at (x1, y1). The
	 * colour replaces what lies under it, so a colour with alpha 0 wipes paint off.
	 */
	public void drawLine(int x0, int y0, int width, int x1, int y1, int r, int g, int b, int a) {
		Vector2 end = toPixmap(x1, y1);
		// With start equal to end the distance is 0, so one step paints two dots at the same
		// point.
		Vector2 start = (x0 == -1 || y0 == -1) ? end : toPixmap(x0, y0);
		// A width of 0 or 1 still paints with radius 1.
		int radius = Math.max(1, width / 2);
		// Dots a quarter of the width apart make a solid stroke.
		int steps = Math.max(1, (int) (start.dst(end) * 4 / Math.max(4, width)));

		// No blending, so the colour replaces the pixel including its alpha.
		pixmap.setBlending(Pixmap.Blending.None);
		pixmap.setColor(r / 255f, g / 255f, b / 255f, a / 255f);
		for (int i = 0; i <= steps; i++) {
			float t = i / (float) steps;
			pixmap.fillCircle(Math.round(start.x + (end.x - start.x) * t), Math.round(start.y + (end.y - start.y) * t), radius);
		}
		dirty = true;
	}

	/**
	 * Stamps frame (1-based) of the current animated spray centred on (x, y) when that point is on
	 * the snowman, noting the time for sprayAt's 60 ms interval; returns whether it stamped.
	 */
	public boolean drawImages(float x, float y, int frame) {
		// currentSpray 0 means no spray. A point off the snowman stamps nothing and leaves
		// lastSprayDrawTime unchanged.
		if (decorating.currentSpray < 1 || !decorating.snowmanPolygon.contains(x, y)) return false;

		int spray = decorating.currentSpray - 1;
		// frame is 1-based. The spray image's drawable must be a TextureRegionDrawable.
		TextureRegion region = ((TextureRegionDrawable) decorating.sprays[spray][frame - 1].getDrawable()).getRegion();
		float[] size = decorating.spraySizes[spray][frame - 1];
		Vector2 p = toPixmap(x, y);

		pixmap.setBlending(Pixmap.Blending.SourceOver);
		// The region is scaled to size and blended over the paint already there.
		pixmap.drawPixmap(page(region.getTexture()), region.getRegionX(), region.getRegionY(), region.getRegionWidth(),
				region.getRegionHeight(), Math.round(p.x - size[0] / 2), Math.round(p.y - size[1] / 2), (int) size[0], (int) size[1]);
		decorating.lastSprayDrawTime = System.currentTimeMillis();
		dirty = true;
		return true;
	}

	/**
	 * Wipes all paint, besides what Actor.clear does.
	 */
	@Override
	public void clear() {
		super.clear();
		pixmap.setBlending(Pixmap.Blending.None);
		pixmap.setColor(0, 0, 0, 0);
		pixmap.fill();
		dirty = true;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (dirty) {
			// Uploads at most once per draw, and only after a change.
			texture.draw(pixmap, 0, 0);
			dirty = false;
		}
		// White tint, so the paint keeps its own colours and only fades with the parent.
		batch.setColor(1, 1, 1, parentAlpha);
		batch.draw(texture, getX(), getY(), getWidth(), getHeight());
	}

	private Vector2 toPixmap(float x, float y) {
		Vector2 v = stageToLocalCoordinates(new Vector2(x, y));
		// Stage y points up, while pixmap rows count down from the top: local y 10 becomes row
		// 950.
		v.y = pixmap.getHeight() - v.y;
		return v;
	}

	/**
	 * The pixels of an atlas page, read once from the page's image file.
	 */
	private Pixmap page(Texture pageTexture) {
		Pixmap p = pages.get(pageTexture);
		if (p == null) {
			TextureData data = pageTexture.getTextureData();
			// The texture data must be prepared before its pixmap can be consumed.
			if (!data.isPrepared()) data.prepare();
			p = data.consumePixmap();
			pages.put(pageTexture, p);
		}
		return p;
	}
}
