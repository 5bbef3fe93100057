/*
 * Runs the main menu on the shared stage: background, falling snow, title, a pulsing play badge
 * over a tappable snowman that leads to Decorating, a music toggle and a parents button. Touching
 * the parents button creates a ParentGate; render() polls it and switches to Extras once it
 * reports isComparison. show() takes the background and atlas from the asset manager but loads the
 * parents and title textures itself, so dispose() frees only those two. A kids' ad is shown on
 * each show() after the first when game.full is 0, and the banner is hidden.
 */
package pl.jalrelix.snowman.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.snowman.Snowman;
import pl.jalrelix.snowman.content.Constants;
import pl.jalrelix.snowman.content.ParticleEffectActor;
import pl.jalrelix.snowman.ui.ToogleImageButton;

public class Menu implements Screen {

	/**
	 * Lines are placed this far above the circle's center. LINES_COUNT of 12 spaces them 30
	 * degrees apart.
	 */
	public static final float SMALLER_CIRCLE_RADIUS = 10f;
	public static final int LINES_COUNT = 12;

	private Snowman game;
	private Stage stage;
	private Image background, parentsButton, title, snowman, play, dirtyBackground;
	public ParticleEffectActor snow;
	private ToogleImageButton musicToogle;
	private Texture backgroundTexture, dirtyBackgroundTexture, parentsButtonTexture, titleTexture;
	private TextureAtlas atlas;
	public ParentGate parentGate;
	private Image homeCircle;
	private Image[] homeLines;
	/**
	 * nextLine() keeps chaining only while this is true; touchUp on the parents button sets it to
	 * false.
	 */
	private boolean openingExtras = false;
	/**
	 * The first show() on this Menu object skips the kids' ad; later ones may show it.
	 */
	private boolean firstTime = true;

	public Menu(Snowman game) {
		this.game = game;
		stage = game.stage;
		game.manager.load("sounds/przycisk-naprzod" + Snowman.SOUNDS_EXT, Sound.class);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
		// parentGate is null until the parents button is touched, and the catch lets those frames
		// pass. The field is cleared before switching, so the switch to Extras happens once.
		try {
			if (parentGate.isComparison) {
				parentGate = null;
				game.setScreen(this, "Extras");
			}
		} catch (NullPointerException e) {
		}

		// After the stage draws, a black bar covers x -64..704, y 1226.5..1326.5 in stage
		// coordinates.
		stage.getCamera().update();

		game.shapeRenderer.setProjectionMatrix(stage.getCamera().combined);
		game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		game.shapeRenderer.setColor(0, 0, 0, 1);
		game.shapeRenderer.rect(-64f, 1226.5f, 768f, 100f);
		game.shapeRenderer.end();

	}

	@Override
	public void resize(int width, int height) {

	}

	private void nextLine(final int i) {
		if (openingExtras) {
			// The line's bottom is set one radius above the circle's center. With the origin set
			// in show() at -radius, the line rotates about that center. For example, i = 3 gives
			// 3/12 * 360 = 90 degrees.
			homeLines[i].setPosition(
					homeCircle.getX() + homeCircle.getWidth() / 2f - homeLines[i].getWidth() / 2f,
					homeCircle.getY() + homeCircle.getHeight() / 2f + SMALLER_CIRCLE_RADIUS);
			homeLines[i].setRotation((i / (float) LINES_COUNT) * 360f);
			stage.addActor(homeLines[i]);
			// Each step waits 0.1 s on homeCircle's actions, so twelve lines plus the final delay
			// take about 1.2 s before Extras opens.
			if (i + 1 == LINES_COUNT) {
				homeCircle.addAction(Actions.sequence(Actions.delay(0.1f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								game.setScreen(Menu.this, "Extras");
							}
						})));
			} else {
				homeCircle.addAction(Actions.sequence(Actions.delay(0.1f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								nextLine(i + 1);
							}
						})));
			}
		} else {
			// When cancelled, pending steps are dropped with the circle's actions and every line
			// is detached.
			homeCircle.clearActions();
			for (int j = 0; j < LINES_COUNT; j++) {
				homeLines[j].remove();
			}
		}
	}

	@Override
	public void show() {
		if (game.actionResolver != null) {
			game.actionResolver.changeScreen(getClass().getSimpleName());
		}

		// get() throws unless the asset manager has already finished loading these assets.
		backgroundTexture = game.manager.get("backgrounds/tlo.png", Texture.class);
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		background = new Image(backgroundTexture);
		background.setPosition(-Constants.BACKGROUND_OFFSET_X, -Constants.BACKGROUND_OFFSET_Y);

		stage.addActor(background);

		atlas = game.manager.get("menu/menu.atlas", TextureAtlas.class);

		homeCircle = new Image(atlas.findRegion("home_circle", 1));

		homeLines = new Image[LINES_COUNT];

		for (int i = 0; i < LINES_COUNT; ++i) {
			homeLines[i] = new Image(atlas.findRegion("home_circle", 2));
			// The pivot sits SMALLER_CIRCLE_RADIUS below the line's bottom edge, which lands on
			// the circle's center once nextLine places it.
			homeLines[i].setOrigin(homeLines[i].getWidth() / 2f, -SMALLER_CIRCLE_RADIUS);
		}

		// Added right after the background, so snow draws behind the buttons added later.
		snow = new ParticleEffectActor(game.snowEffect);
		stage.addActor(snow);

		parentsButtonTexture = new Texture(Gdx.files.internal("play_icon_for_parents.png"));
		parentsButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		parentsButton = new Image(parentsButtonTexture);
		parentsButton.setScale(0.75f);
		// getWidth/getHeight return the unscaled size, and the image scales from its bottom-left
		// origin. At 0.75 it therefore ends a quarter of its width short of the 10-unit right
		// margin.
		parentsButton.setPosition(Snowman.BASE_WIDTH - (parentsButton.getWidth()) - 10 + Snowman.gutterWidth, Snowman.gutterHeight
				+ 860 - parentsButton.getHeight() / 2f);
		parentsButton.setVisible(true);

		parentsButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Each press builds a new ParentGate on the stage and replaces any earlier one;
				// render() watches the newest.
				parentGate = new ParentGate();
				parentGate.setParentGate(stage);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				openingExtras = false;
				homeCircle.remove();
				homeCircle.clearActions();
				for (int j = 0; j < LINES_COUNT; j++) {
					homeLines[j].remove();
				}
			}
		});

		stage.addActor(parentsButton);

		snowman = new Image(atlas.findRegion("tlo_btn"));
		snowman.setPosition(320 - snowman.getWidth() / 2f, 10);
		snowman.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// clearActions stops the endless pulse so it cannot fight the shrink. The badge
				// snaps to full size, shrinks to 0 over 0.5 s, then the screen changes.
				game.manager.get("sounds/przycisk-naprzod" + Snowman.SOUNDS_EXT, Sound.class).play();

				play.clearActions();
				play.addAction(Actions.sequence(Actions.scaleTo(1f, 1f),
						Actions.scaleTo(0f, 0f, 0.5f, Interpolation.exp5), Actions.run(new Runnable() {
							@Override
							public void run() {
								game.setScreen(Menu.this, "Decorating");
							}
						})));
			}
		});
		// The play badge is added later but is untouchable, so taps over it reach the snowman
		// underneath.
		stage.addActor(snowman);

		play = new Image(atlas.findRegion("btn_play"));
		play.setPosition(320 - play.getWidth() / 2f + 10, 370);
		play.setOrigin(play.getWidth() / 2f, play.getHeight() / 2f);
		play.setTouchable(Touchable.disabled);
		// Pulses from 1 down to 0.8 and back once per second about its centered origin.
		play.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.5f,
				Interpolation.exp5), Actions.scaleTo(1f, 1f, 0.5f, Interpolation.exp5))));
		stage.addActor(play);

		titleTexture = new Texture(Gdx.files.internal("logo_snowman.png"));
		titleTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		title = new Image(titleTexture);
		title.setPosition(320 - title.getWidth() / 2f, 750);
		title.setTouchable(Touchable.disabled);
		stage.addActor(title);

		musicToogle = new ToogleImageButton(game, this, atlas, "btn_music_off", "btn_music_on", 20, 20, 1f,
				"sounds/przycisk-naprzod" + Snowman.SOUNDS_EXT, game.musicOn, new Runnable() {
					@Override
					public void run() {
						// The new setting is saved under "musicOn" and flushed at once so it
						// persists.
						game.musicOn = !game.musicOn;
						game.prefs.putBoolean("musicOn", game.musicOn);
						game.prefs.flush();
						if (game.musicOn) {
							if (!game.music.isPlaying()) {
								game.music.play();
							}
						} else {
							if (game.music.isPlaying()) {
								game.music.stop();
							}
						}
					}
				});

		stage.addActor(musicToogle);

		// Starts the music on entering the menu if it is enabled and not already playing.
		if (!game.music.isPlaying() && game.musicOn) {
			game.music.play();
		}

		if (game.actionResolver != null) {

			if (game.full == 0) {
				if (firstTime == true) {
					firstTime = false;
				} else {
					game.actionResolver.showAd4Kids();
				}
			}

		}

		if (game.actionResolver != null) {

			game.actionResolver.hideBanner();

		}

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * Detaches actors and disposes parentsButtonTexture and titleTexture, which show() makes anew;
	 * the background texture and atlas come from the asset manager.
	 */
	@Override
	public void dispose() {
		background.remove();
		parentsButton.remove();
		title.remove();
		snowman.remove();
		musicToogle.remove();
		play.remove();

		// Lines that were never added to the stage are still passed to remove(), which does
		// nothing for an actor with no parent.
		for (int i = 0; i < LINES_COUNT; ++i) {
			homeLines[i].remove();
		}
		snow.remove();
		parentsButtonTexture.dispose();
		titleTexture.dispose();
	}

}
