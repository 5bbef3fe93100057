/*
 * Builds the extras screen on the game's shared stage: a background, a back arrow to the menu,
 * social links, a contact-email button, a store-page link and a studio link. The constructor
 * queues the back sound; show() creates the texture, the atlas and the actors; dispose() detaches
 * the actors and frees what show() loaded. The platform decides two things: iOS sends mail through
 * sendEmail while other platforms open a mailto URI, and the store link depends on iOS full or
 * lite, or on Android on Huawei versus Google Play.
 */
package pl.jalrelix.snowman.screens;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

import pl.jalrelix.snowman.Snowman;
import pl.jalrelix.snowman.content.Constants;
import pl.jalrelix.snowman.ui.ImageButton2;
import pl.jalrelix.snowman.ui.LinkButton;

public class Extras implements Screen {

	/**
	 * Store-page links; show() picks one of these for the btn5 button, depending on the platform.
	 */
	private static final String LINK_IOS = "https://itunes.apple.com/us/app/snowman-lite/idIOS_APP_ID_LITE?l=pl&ls=1&mt=8";
	private static final String LINK_IOS_FULL = "https://itunes.apple.com/us/app/snowman/idIOS_APP_ID_FULL?mt=8";
	private static final String LINK_ANDROID_GOOGLE_PLAY = "market://details?id=ANDROID_APP_ID";
	private static final String LINK_ANDROID_HUAWEI_APPGALLERY = "appmarket://details?id=HUAWEI_APP_ID";
	private Snowman game;
	private Stage stage;
	/**
	 * Buttons sit in rows OFFSET_Y apart around START_Y: btn6 at 740, btn1 at 650, btn3 at 560,
	 * btn2 at 470 (x 59), btn4 at 380 and btn5 at 290.
	 */
	private float START_Y = 650, OFFSET_Y = 90, OFFSET_X = 75;
	private Image background;
	private ImageButton2 btnBack, mail;
	private Texture backgroundTexture;
	private TextureAtlas atlas;
	private ArrayList<LinkButton> linkButtons;
	/**
	 * The subject and greeting are used both in the mailto URI and in the iOS sendEmail call.
	 */
	private static final String EMAIL_SUBJECT = "Snowman  - contact";
	private static final String EMAIL = "contact@toyapps.example";
	private static final String EMAIL_BODY = "Hello,";

	public Extras(Snowman game) {
		this.game = game;
		stage = game.stage;
		// load() only queues the sound; it can be used once the shared asset manager has finished
		// loading.
		game.manager.load("sounds/przycisk-wstecz" + Snowman.SOUNDS_EXT, Sound.class);
	}

	@Override
	public void render(float delta) {
		// Clears to black each frame, then advances and draws the shared stage.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		if (game.actionResolver != null) {

			game.actionResolver.changeScreen(getClass().getSimpleName());
		}

		// A new list on each show(), so dispose() detaches only the buttons of this showing.
		linkButtons = new ArrayList<LinkButton>();

		// This texture is loaded directly, not through the asset manager, so dispose() must free
		// it.
		backgroundTexture = new Texture(Gdx.files.internal("backgrounds/options.jpg"));
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		background = new Image(backgroundTexture);
		background.setPosition(-Constants.BACKGROUND_OFFSET_X, -Constants.BACKGROUND_OFFSET_Y);

		stage.addActor(background);

		atlas = new TextureAtlas(Gdx.files.internal("extras/extras.atlas"));

		// Raises the back arrow by the safe-area inset, plus 50 on Android. For example, an inset
		// of 20 on Android gives y = 850 + gutterHeight - 70.
		double offset = game.actionResolver != null ? game.actionResolver.checkSafeArea() : 0;

		if (Gdx.app.getType() == ApplicationType.Android)
			offset += 50;

		btnBack = new ImageButton2(this.game, this, atlas, "btn_arrow", null, 10f,
				(float) (850 + Snowman.gutterHeight - offset), 1f, "sounds/przycisk-wstecz"
						+ Snowman.SOUNDS_EXT, new Runnable() {

					@Override
					public void run() {
						game.setScreen(Extras.this, "Menu");
					}
				});

		stage.addActor(btnBack);

		// Link buttons

		LinkButton btn = new LinkButton(this.game, this, atlas, "btn1", OFFSET_X, START_Y, 1f,
				"https://www.youtube.com/user/ExampleChannel");
		linkButtons.add(btn);
		stage.addActor(btn);

		btn = new LinkButton(this.game, this, atlas, "btn2", OFFSET_X - 16f, START_Y - OFFSET_Y * 2f, 1f,
				"https://www.pinterest.com/exampleapps/");
		linkButtons.add(btn);
		stage.addActor(btn);

		btn = new LinkButton(this.game, this, atlas, "btn3", OFFSET_X, START_Y - OFFSET_Y, 1f,
				"https://www.facebook.com/ExamplePage");
		linkButtons.add(btn);
		stage.addActor(btn);

		// Without a resolver, the version and device both read "desktop/html5".
		final String body = "App version: "
				+ (game.actionResolver != null ? game.actionResolver.getVersion() : "desktop/html5")
				+ "\nDevice: "
				+ (game.actionResolver != null ? game.actionResolver.getDeviceName() : "desktop/html5") + "\n"
				+ EMAIL_BODY;

		// Only spaces (%20) and newlines (%0A) are escaped, so "Snowman  - contact" becomes
		// "Snowman%20%20-%20contact".
		if (Gdx.app.getType() != ApplicationType.iOS) {

			btn = new LinkButton(this.game, this, atlas, "btn4", OFFSET_X, START_Y - OFFSET_Y * 3f, 1f, "mailto:"
					+ EMAIL + "?subject=" + EMAIL_SUBJECT.replace(" ", "%20") + "&body=" + body.replace(" ", "%20").replace("\n", "%0A"));
			linkButtons.add(btn);
			stage.addActor(btn);

		} else {

			// On iOS the button passes no sound path and calls sendEmail with a null file name and
			// directory.
			mail = new ImageButton2(this.game, this, atlas, "btn4", null, OFFSET_X, START_Y - OFFSET_Y * 3f, 1f,
					null, new Runnable() {
						@Override
						public void run() {

							if (game.actionResolver != null)
								game.actionResolver.sendEmail(null, null, EMAIL_SUBJECT, body);

						}
					});

			stage.addActor(mail);

		}

		// On platforms other than iOS and Android, link keeps this initial value.
		String link = "";

		if (Gdx.app.getType() == ApplicationType.iOS) {
			if (game.appFullVersion)
				link = LINK_IOS_FULL;
			else
				link = LINK_IOS;
		} else if (Gdx.app.getType() == ApplicationType.Android)
			if (game.actionResolver.isHuaweiBackendProject())
				link = LINK_ANDROID_HUAWEI_APPGALLERY;
			else
				link = LINK_ANDROID_GOOGLE_PLAY;
		

		btn = new LinkButton(this.game, this, atlas, "btn5", OFFSET_X, START_Y - OFFSET_Y * 4f, 1f, link);
		linkButtons.add(btn);
		stage.addActor(btn);

		// Placed one row above btn1, at the top of the column.
		btn = new LinkButton(this.game, this, atlas, "btn6", OFFSET_X, START_Y + OFFSET_Y, 1f,
				"http://studio.example/android-apps/");
		linkButtons.add(btn);
		stage.addActor(btn);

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

	@Override
	public void dispose() {
		// The stage outlives this screen, so every actor is detached here. mail exists only on
		// iOS, hence the null check. dispose() expects show() to have run first.
		for (LinkButton btn : linkButtons)
			btn.remove();
		if (mail != null)
			mail.remove();
		background.remove();
		backgroundTexture.dispose();
		btnBack.remove();
		atlas.dispose();
	}

}
