/*
 * Boots the game: it sets up in-app purchases through gdx-pay or through the ActionResolver, sizes
 * a 640x960 virtual stage to the device, queues assets, loads particle effects and preferences,
 * decides whether the full version is unlocked, and then opens the Splash screen. The screens live
 * in a name-keyed map, and all navigation goes through setScreen, either directly or after a slide
 * animation. The busy, closing and switchingScreen flags are shared with the screens and gate the
 * back key and transitions. Purchase results reach the caller's PurchaseCallback, which is stored
 * by makePurchase or restorePurchases and read later by processTransaction.
 */
package pl.jalrelix.snowman;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import java.util.HashMap;
import java.util.Random;

import pl.jalrelix.snowman.content.Constants;
import pl.jalrelix.snowman.extras.Utilities;
import pl.jalrelix.snowman.interfaces.ActionResolver;
import pl.jalrelix.snowman.interfaces.PurchaseCallback;
import pl.jalrelix.snowman.screens.Decorating;
import pl.jalrelix.snowman.screens.Extras;
import pl.jalrelix.snowman.screens.Menu;
import pl.jalrelix.snowman.screens.Sharing;
import pl.jalrelix.snowman.screens.Splash;

public class Snowman extends Game implements ApplicationListener {

	/**
	 * Virtual resolution in stage units. Layout code works in these units and adds the gutters to
	 * line up with the real screen edges.
	 */
	public final static int BASE_WIDTH = 640;
	public final static int BASE_HEIGHT = 960;

	public static final String GOOGLE_PLAY_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
	public static final String GOOGLE_PLAY_INAPP_ID = "full";
	public static final String APPSTORE_INAPP_ID = "com.rosapp.snowman.full";

	public static final boolean AMAZON_VERSION = false;

	/**
	 * Half of the extra virtual space on the wider or taller axis. create fills these in, and
	 * resize and the snow effect rely on them, so they are valid only after create.
	 */
	public static int gutterWidth;
	public static int gutterHeight;

	/**
	 * Mutable, so that create can switch it to .mp3 on iOS before any sound path is built from it.
	 */
	public static String SOUNDS_EXT = ".ogg";

	public AssetManager manager;
	public Random rnd;

	public boolean load1 = false;
	public boolean load2 = false;

	public Stage stage;

	public HashMap<String, Screen> screens;
	public String currentScreen;

	public ShapeRenderer shapeRenderer;

	public ParticleEffect dropEffect;
	public ParticleEffect boxEffect;
	public ParticleEffect snowEffect;

	public Sound backSound;

	public Preferences prefs;
	public boolean musicOn;
	public Music music;
	public int musicIndex;

	/**
	 * 1 when the full version is unlocked, 0 otherwise. exit reads it to decide whether to call
	 * the resolver's audio hook.
	 */
	public int full = 0;
	public boolean appFullVersion = false;

	public boolean busy = false;
	public boolean closing = false;
	public boolean switchingScreen = false;
	private boolean alreadyTranslatedViewport = false;

	// Interface to platform-specific code
	public ActionResolver actionResolver;

	private PurchaseCallback purchaseCallback = null;

	public Snowman() {
			this.actionResolver = null;
	}

	public Snowman(ActionResolver actionResolver) {
			this.actionResolver = actionResolver;
	}

	public Snowman(ActionResolver actionResolver, boolean appFullVersion) {
			this.actionResolver = actionResolver;
			this.appFullVersion = appFullVersion;
	}

	@Override
	public void create () {

		// configure PurchaseManager
		if (usingGdxPay()) {
			// Runs before install so that gdx-pay can reset its state when the app restarts.
			PurchaseSystem.onAppRestarted();

			if (PurchaseSystem.hasManager()) {
				PurchaseManagerConfig config = new PurchaseManagerConfig();
				// Could be an offer id, product id, or SKU depending on PurchaseObserver implementation
				// Google Play
				config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(GOOGLE_PLAY_INAPP_ID));
				// Apple Apps
				config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(APPSTORE_INAPP_ID));

				// store param could be a public key, a product id, or a SKU depending on PurchaseObserver implementation
				config.addStoreParam("GooglePlay", GOOGLE_PLAY_KEY);
				config.addStoreParam("AppleiOS", "ios");

				PurchaseSystem.install(new PurchaseObserver() {
					@Override
					public void handleInstall ()  {
						Gdx.app.log("Gdx-pay", "handleInstall()");
					}

					@Override
					public void handleInstallError (Throwable e) {
						Gdx.app.log("Gdx-pay", "handleInstallError(): " + e.getLocalizedMessage());
					}

					@Override
					public void handleRestore (Transaction[] transactions) {
						Gdx.app.log("Gdx-pay", "handleRestore(): " + transactions.length);
						// Each restored transaction goes through the same check as a fresh
						// purchase. With no callback stored yet, processTransaction only logs.
						for (int i = 0; i < transactions.length; i++) processTransaction(transactions[i]);
					}

					@Override
					public void handleRestoreError (Throwable e) {
						Gdx.app.log("Gdx-pay", "handleRestoreError(): " + e.getLocalizedMessage());
					}

					@Override
					public void handlePurchase (Transaction transaction) {
						Gdx.app.log("Gdx-pay", "handlePurchase(): " + transaction.getIdentifier());
						processTransaction(transaction);
					}

					@Override
					public void handlePurchaseError (Throwable e) {
						Gdx.app.log("Gdx-pay", "handlePurchaseError(): " + e.getLocalizedMessage());
					}

					@Override
					public void handlePurchaseCanceled () {
						Gdx.app.log("Gdx-pay", "handlePurchaseCanceled()");
					}

				}, config);

			} else {
				Gdx.app.log("Gdx-pay", "Error: purchase system not initialized!");
			}

		}

		// use mp3 sounds on iOS
		if (Gdx.app.getType() == ApplicationType.iOS) SOUNDS_EXT = ".mp3";
		
		Gdx.input.setCatchBackKey(true);
		rnd = new Random();

		float ratio = (float)Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight();
		float scaledWidth = BASE_WIDTH;
		// Wider than 2:3, or within 0.01 of it: the height stays 960 and the width grows. For a
		// 1536x2048 screen the ratio is 0.75, so scaledWidth is 960*0.75 = 720 and gutterWidth is
		// (720-640)/2 = 40.
		if (ratio > (float) BASE_WIDTH / BASE_HEIGHT || Math.abs(ratio - (float) BASE_WIDTH / BASE_HEIGHT) < 0.01f) {
			scaledWidth = BASE_HEIGHT * ratio;
		}
		float scaledHeight = BASE_HEIGHT;
		// The opposite case: the width stays 640 and the height grows. For 1080x1920 the ratio is
		// 0.5625, so scaledHeight is 640/0.5625 ≈ 1137.8 and gutterHeight is (int)88.9 = 88.
		if (!(ratio > (float) BASE_WIDTH / BASE_HEIGHT || Math.abs(ratio - (float) BASE_WIDTH / BASE_HEIGHT) < 0.01f)) {
			scaledHeight = BASE_WIDTH / ratio;
		}

		stage = new Stage(new ExtendViewport(BASE_WIDTH, BASE_HEIGHT));
		gutterWidth = (int)(Math.abs(BASE_WIDTH - scaledWidth)/2f);
		gutterHeight = (int)(Math.abs(BASE_HEIGHT - scaledHeight)/2f);
		String logMessage = "scaled: " + scaledWidth +", " + scaledHeight + "\n";
		logMessage += "gutter: " + gutterWidth +", " + gutterHeight + "\n";
		logMessage += "screen: " + Gdx.graphics.getWidth() +", " + Gdx.graphics.getHeight();
		Gdx.app.log("Snowman", logMessage);

		Gdx.input.setInputProcessor(stage);

		shapeRenderer = new ShapeRenderer();
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				// Back is ignored while closing or busy, but it is still consumed, so the platform
				// never handles it itself. From Menu or Splash the app exits; from any other
				// screen it returns to Menu.
				if(keycode == Input.Keys.BACK){

					if (!closing && !busy) {
						if (backSound != null) backSound.play();
						if (currentScreen.equals("Menu") || currentScreen.equals("Splash")) {
							Snowman.this.exit();
						} else {
							setScreen(screens.get(currentScreen), "Menu");
						}
					}

					return true;
				}
				return super.keyDown(event, keycode);
			}
		});

		manager = new AssetManager();
		// Picks 1, 2 or 3, choosing which music track is queued.
		musicIndex = rnd.nextInt(3) + 1;
		manager.load("music/muzyczka" + musicIndex + SOUNDS_EXT, Music.class);
		manager.load("backgrounds/tlo.png", Texture.class);
		manager.load("backgrounds/brudy_na_tlo.png", Texture.class);
		manager.load("balwan_maska.png", Texture.class);

		Gdx.app.log("TEST_LibGDX", "load_backGround");
		if (!Gdx.files.external(Constants.CARDS_DIR).exists()) {
			Gdx.files.external(Constants.CARDS_DIR).mkdirs();
		}

		load1 = true;
		// Since load2 starts false, showAsk runs here only if load2 is already true when create
		// reaches this point.
		if(load1 && load2){
			actionResolver.showAsk();
		}

		dropEffect = new ParticleEffect();
		dropEffect.load(Gdx.files.internal("particles/drop.p"), Gdx.files.internal("particles"));
		dropEffect.allowCompletion();

		boxEffect = new ParticleEffect();
		boxEffect.load(Gdx.files.internal("particles/shelf.p"), Gdx.files.internal("particles"));
		boxEffect.allowCompletion();

		snowEffect = new ParticleEffect();
		snowEffect.load(Gdx.files.internal("particles/snow.p"), Gdx.files.internal("particles"));
		snowEffect.setPosition(0, gutterHeight + 1056);

		prefs = Gdx.app.getPreferences("Xmas");
		musicOn = prefs.getBoolean("musicOn", true);

		String id = Utilities.generateUniqueDeviceString(this);

		// The full version is unlocked when the hash of this device's id matches the stored
		// fullId, or when the constructor passed appFullVersion as true.
		if (id.hashCode() == prefs.getInteger("fullId", 0)) {
			full = 1;
		} else {
			if (appFullVersion) {
				full = 1;
			} else {
				full = 0;
			}
		}

		screens = new HashMap<String, Screen>();
		screens.put("Splash", new Splash(this));
		screens.put("Menu", new Menu(this));
		screens.put("Extras", new Extras(this));
		screens.put("Decorating", new Decorating(this));
		screens.put("Sharing", new Sharing(this));

		// Passing null as the old screen means nothing is disposed on the first switch.
		setScreen(null, "Splash");

	}

	/**
	 * Looks up the named screen and makes it current through Game.setScreen. It then disposes
	 * oldScreen and records the name for the back key and resize. An unknown name changes nothing
	 * and returns null.
	 */
	public Screen setScreen(Screen oldScreen, String name) {
		Screen s = screens.get(name);

		if (s != null) {
			setScreen(s);
			if (oldScreen != null) {
				oldScreen.dispose();
			}
			currentScreen = name;
			return s;
		}

		return null;
	}

	/**
	 * Slides the whole stage up by its height over one second, swaps the screen at the top, slides
	 * back over one second, and then re-enables touch. Calls made during those two seconds are
	 * dropped.
	 */
	public void setScreenWithTransition(final Screen oldScreen, final String name) {
		if (switchingScreen) return;

		switchingScreen = true;
		stage.getRoot().setTouchable(Touchable.disabled);

		// Transition out
		stage.addAction(sequence(
				moveTo(0, stage.getHeight(), 1f, Interpolation.exp5),
				run(new Runnable() {

			@Override
			public void run() {
				setScreen(oldScreen, name);
			}
		}),
				// Transition in
				moveTo(0, 0, 1f, Interpolation.exp5),
				run(new Runnable() {

			@Override
			public void run() {
				switchingScreen = false;
				stage.getRoot().setTouchable(Touchable.enabled);
			}
		})));

	}

	@Override
	public void dispose() {
		manager.dispose();
	}

	@Override
	public void resize(int width, int height) {
		// The camera translation adds up, so it is applied only once. A repeat would shift the
		// view by the gutters again. The viewport update is part of the same one-time block.
		if(!alreadyTranslatedViewport){
			stage.getViewport().update(width, height);
			stage.getCamera().translate(-gutterWidth, -gutterHeight, 0);
			alreadyTranslatedViewport = true;
		}
		// An empty or null name means no screen has been shown yet.
		if(currentScreen != null && !currentScreen.equals("")) screens.get(currentScreen).resize(width, height);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * Setting closing first makes the back key inert during the fade. After the one-second fade,
	 * the stage callback disposes the assets and ends the app, calling the resolver's audio hook
	 * only when full is 0.
	 */
	public void exit() {
		closing = true;
		snowEffect.dispose();

		if (Gdx.files.external(Constants.CARDS_DIR + "/card.png").exists()) Gdx.files.external(Constants.CARDS_DIR + "/card.png").delete();

		stage.addAction(sequence(
				fadeOut(1f, Interpolation.pow5Out),
				run(new Runnable() {

			@Override
			public void run() {
				dispose();
				if (actionResolver != null && full == 0) actionResolver.runLeadboltAudio();
				Gdx.app.exit();
			}
		})
				));
	}

	/**
	 * The callback is stored before the request starts, because gdx-pay reports back
	 * asynchronously through the observer. On gdx-pay, platforms other than Android and iOS make
	 * no request.
	 */
	public void makePurchase(PurchaseCallback cb) {
		purchaseCallback = cb;
		if (usingGdxPay()) {
			if (Gdx.app.getType() == ApplicationType.Android) {
				PurchaseSystem.purchase(GOOGLE_PLAY_INAPP_ID);
			} else if (Gdx.app.getType() == ApplicationType.iOS) {
				PurchaseSystem.purchase(APPSTORE_INAPP_ID);
			}
		} else {
			if (actionResolver != null && actionResolver.isHuaweiBackendProject()) actionResolver.makePurchase(GOOGLE_PLAY_INAPP_ID, "", cb);
		}
	}

	public void restorePurchases(PurchaseCallback cb) {
		purchaseCallback = cb;
		if (usingGdxPay()) {
			PurchaseSystem.purchaseRestore();
		} else {
			if (actionResolver != null && actionResolver.isHuaweiBackendProject()) actionResolver.checkPurchases(cb);
		}
	}

	/**
	 * Accepts only the product ID that matches the running platform. Both accepted cases report to
	 * the callback under GOOGLE_PLAY_INAPP_ID, and any other identifier is only logged.
	 */
	private void processTransaction(Transaction transaction) {
		if (Gdx.app.getType() == ApplicationType.Android && transaction.getIdentifier().equals(GOOGLE_PLAY_INAPP_ID)) {
			if (purchaseCallback != null) purchaseCallback.purchasedItem(GOOGLE_PLAY_INAPP_ID, "");
			else Gdx.app.log("gdx-pay", "purchaseCallback is null");
		} else if (Gdx.app.getType() == ApplicationType.iOS && transaction.getIdentifier().equals(APPSTORE_INAPP_ID)) {
			if (purchaseCallback != null) purchaseCallback.purchasedItem(GOOGLE_PLAY_INAPP_ID, "");
			else Gdx.app.log("gdx-pay", "purchaseCallback is null");
		} else {
			Gdx.app.log("gdx-pay", "unknown transaction: " + transaction.getIdentifier());
		}
	}

	/**
	 * gdx-pay handles purchases unless a resolver exists and its isHuaweiBackendProject returns
	 * true.
	 */
	public boolean usingGdxPay() {
		return actionResolver == null || !actionResolver.isHuaweiBackendProject();
	}
}
