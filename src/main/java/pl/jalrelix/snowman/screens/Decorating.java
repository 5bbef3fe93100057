/*
 * Runs the snowman decorating screen. A snowman stands on a scrolling background, a row of
 * category drawers sits at the bottom, and the opened drawer shows a vertical shelf of items. The
 * player drags or taps items to hang Decoration actors on the snowman, picks sprays to paint it,
 * and uses a cloth to rub paint off. The constructor only queues assets in game.manager; show()
 * fetches them with manager.get, so it must run after loading finishes, and it builds or
 * re-attaches every actor and installs one stage listener that routes touches to createDecoration,
 * createSpray, createCloath and sprayAt. The flags shelfOpening, shelfClosing and shelfOpened, set
 * by the drawer click handler and closeShelf, gate the buttons, drawers and stage listener while
 * the snowman and shelf slide. Decorations, paint and buttons are kept in fields that survive
 * between show() calls, so coming back to this screen puts the same snowman back on the stage.
 */
package pl.jalrelix.snowman.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Random;

import pl.jalrelix.snowman.Snowman;
import pl.jalrelix.snowman.content.AnchorPoint;
import pl.jalrelix.snowman.content.AnimatedAnimal;
import pl.jalrelix.snowman.content.Box;
import pl.jalrelix.snowman.content.CloathItem;
import pl.jalrelix.snowman.content.Constants;
import pl.jalrelix.snowman.content.Decoration;
import pl.jalrelix.snowman.content.DecorationGroup;
import pl.jalrelix.snowman.content.DecorationType;
import pl.jalrelix.snowman.content.Item;
import pl.jalrelix.snowman.content.ParticleEffectActor;
import pl.jalrelix.snowman.content.ScrollPane2;
import pl.jalrelix.snowman.content.Shelf;
import pl.jalrelix.snowman.content.SprayRenderer;
import pl.jalrelix.snowman.content.ToolsButton;
import pl.jalrelix.snowman.extras.Purchase;
import pl.jalrelix.snowman.extras.Utilities;
import pl.jalrelix.snowman.interfaces.PurchaseCallback;
import pl.jalrelix.snowman.ui.AnimatedImage;
import pl.jalrelix.snowman.ui.ImageButton2;

/**
 * The screen instance is kept and reused: most fields are created only when null, so show() may
 * run many times while the decorated snowman and its actors persist; render() also polls purchase
 * and reward state each frame.
 */
public class Decorating implements Screen {

    /**
     * Length of a reward unlock in milliseconds, compared against TimeUtils.millis() values in
     * checkLockedCategory: 7200000 ms is two hours.
     */
    public static long RewardTime = 7200000L;
    /**
     * When true and the shelf is open, render() outlines snowmanPolygon in blue and marks the
     * dragged decoration's anchor point with a magenta dot.
     */
    public boolean DEBUG_MODE = false;
    public Stage stage;
    public Image background;
    public Image dirtyBackground;
    public Snowman game;
    public AnimatedImage snowball;
    public String directory;
    public ArrayList<FileHandle> contents;
    public TextureAtlas atlas;
    public TextureAtlas atlas2;
    public TextureAtlas atlas3;
    public ImageButton2 menuButton;
    public ImageButton2 cleanButton;
    public Texture shadowTexture;
    public Image shadow;
    public ImageButton2 photoButton;
    /**
     * Decoration the rotate and arrow buttons act on; it becomes the newest free-hanging
     * decoration that was dropped on the snowman in touchUp.
     */
    public Decoration lastDecoration = null;
    /**
     * Image that follows the finger while spraying; createSpray replaces it and the listener shows
     * it on touch and hides it on release.
     */
    public Image draggedSpray = null;
    public ImageButton2 rotateButton;
    public ImageButton2 leftArrowButton;
    public ImageButton2 rightArrowButton;
    public ImageButton2 upArrowButton;
    public ImageButton2 downArrowButton;
    public ToolsButton toolsButton;
    public ArrayList<Decoration> decorations;
    /**
     * Set on touchDown of the rotate button and cleared on touchUp; the repeating action added to
     * lastDecoration polls it to know when to stop and remove itself.
     */
    public boolean decorationRotating = false;
    /**
     * Same role as decorationRotating but for the four arrow buttons.
     */
    public boolean decorationMoving = false;
    /**
     * Per spray, one Image per animation frame from the atlas; spraySizes holds the matching width
     * and height pairs, filled together in show().
     */
    public Image[][] sprays;
    /**
     * Decoration currently under the finger; set by createDecoration or createCloath and cleared
     * at the end of touchUp.
     */
    public Decoration draggedDecoration;
    public BitmapFont font;
    public Texture fontTexture;
    public Sound hit;
    public Sound throwing;
    public Sound[] animalSounds;
    Runnable newThread;
    public Texture buyTexture;
    public Image btnBuy;
    public Shelf itemsContainer;
    public Group clearGroup;
    public ImageButton2 clearYes;
    public ImageButton2 clearNo;
    public Group purchaseGroup;
    public ImageButton2 purchaseYes;
    public ImageButton2 purchaseNo;
    public ImageButton2 purchaseRestore;
    public Image fileWarning;
    public Texture backgroundTexture;
    public Texture dirtyBackgroundTexture;
    public TextureRegion snowmanRegion;
    public Image snowman;
    public Group snowmanGroup;
    public Polygon snowmanPolygon;
    public Image scarfBack;
    public Image draggedScarfBack;
    /**
     * Set outside this code; render() waits for its isComparison flag and then starts the purchase
     * flow once.
     */
    public ParentGate parentGate;
    Purchase purchase = new Purchase();
    public Table boxesContainer;
    public ScrollPane2 boxesScroll;
    public Table boxesTable;
    public Table itemsTable;
    public ScrollPane2 itemsScroll;
    /**
     * Shelf item image and shadow hidden while their copy is being dragged, so the item looks
     * lifted; touchUp shows them again and clears both fields.
     */
    public Image hiddenItem;
    public Image hiddenShadow;
    public Window clearWindow;
    public Window purchaseWindow;
    public AnimatedAnimal animal;
    public ParticleEffectActor snow;
    /**
     * One Group per DecorationGroup value, indexed by ordinal and added to the stage in that
     * order, so enum order is drawing order: later groups appear on top.
     */
    public Group[] decorationsGroups;
    public Group animalsGroup;
    public Group shelfGroup;
    public ClickListener listener;
    /**
     * Items of the shelf that is currently built; createShelf replaces the whole array when
     * another category opens.
     */
    public Item[] items;
    public Box[] boxes;
    public Box openedBox = null;
    public boolean isWatch = false;
    /**
     * Horizontal gutter width capped at 64, used to push edge buttons and the drawers outward on
     * wide screens.
     */
    public float offset = 0f;
    public float shelfOffset = 0f;
    /**
     * Height of the shelf cap image, used for the shelf table height and its vertical placement.
     */
    public float shelfCapHeight = 0f;
    public float boxWidth = 0f;
    public float boxHeight = 0f;
    /**
     * Number of the active spray, 1-based, or -1 when no spray is selected; items[currentSpray -
     * 1] is treated as that spray's shelf item, so checks use currentSpray > 0 before indexing.
     */
    public int currentSpray = -1;
    /**
     * True while a spray touch is in progress; sprayAt paints only while it is set.
     */
    public boolean spraying = false;
    public SprayRenderer sprayRenderer;
    public float[][][] spraySizes;
    public Music spraySound;
    public Sound pick;
    public boolean shelfOpening = false;
    public boolean shelfClosing = false;
    /**
     * True only after the opening animation completes; the stage listener and the tool buttons
     * ignore input until then.
     */
    public boolean shelfOpened = false;
    /**
     * While true, render() paints a white rectangle over the whole background to imitate a camera
     * flash.
     */
    public boolean photoFlash = false;
    /**
     * Becomes true once createShelf has run; from then on render() recomputes item lock icons
     * every frame.
     */
    boolean openShelf = false;
    public Sound closeShelfSound;
    public Sound openShelfSound;
    /**
     * sprayAt compares this with the current time and paints multi-frame sprays only when more
     * than 60 ms have passed.
     */
    public long lastSprayDrawTime = 0;
    /**
     * Guards the per-frame lock refresh in render() against running again while it is still in
     * progress.
     */
    boolean busy = false;
    /**
     * Times of the last drawer click and the last closeShelf start; drawer clicks within 100 ms
     * and closes within 2500 ms of the previous one are ignored.
     */
    public long shelfLastOpen = 0;
    public long shelfLastClose = 0;
    /**
     * Zero-width first cell of the drawer table whose height fixes the row height; resize() keeps
     * it at boxHeight.
     */
    public Actor offsetActor;
    /**
     * Previous pointer position for continuous spray and cloth lines; -1 means there is no
     * previous point, so the next stroke starts fresh.
     */
    float lastX = -1, lastY = -1;
    /**
     * Index of the opened drawer category, or -1 when none is open.
     */
    int category = -1;
    /**
     * Stage position of the last touchDown, used for the drag angle, the tap test and the drop
     * effect start.
     */
    float startX = -1, startY = -1;
    /**
     * Shelf item pressed in touchDown; it stays pending until the finger leaves the shelf (drag)
     * or is released quickly in place (tap).
     */
    Item draggedItem = null;
    /**
     * Time of the last touchDown on a shelf item or cloth, for the 250 ms tap test in touchUp.
     */
    long tapTime = 0;
    float draggedItemStartX = -1, draggedItemStartY = -1;
    /**
     * True between touchDown on the cloth item and either leaving the shelf or releasing.
     */
    boolean cloathDraggingFromShelf = false;
    /**
     * True while the cloth tool is active, so a touch on the snowman creates an erasing cloth
     * under the finger.
     */
    public boolean cloathOn = false;
    public Random rnd;
    CloathItem cloath;
    /**
     * Item-local position of the touchDown; touchUp compares it with the release point to tell a
     * tap on a locked item from a scroll.
     */
    Vector2 vector2PositionStart;

    /**
     * Prevents a second lock tap from opening purchase while one is being handled.
     */
    boolean busyClick = false;

    int[] tableConstants;
    Preferences prefsLockedName;

    /**
     * Only queues assets; the manager loads them later, and show() reads them with manager.get,
     * which needs them finished.
     */
    public Decorating(Snowman game) {
        this.game = game;
        stage = this.game.stage;
        tableConstants = new int[19];

        rnd = new Random();
        game.manager.load("sounds/przycisk-muzyka-gumka" + Snowman.SOUNDS_EXT, Sound.class);
        game.manager.load("sounds/przycisk-wstecz" + Snowman.SOUNDS_EXT, Sound.class);
        game.manager.load("sounds/przycisk-naprzod" + Snowman.SOUNDS_EXT, Sound.class);
        game.manager.load("sounds/chwytanie-przedmiotow" + Snowman.SOUNDS_EXT, Sound.class);
        game.manager.load("sounds/szuflada-otworz" + Snowman.SOUNDS_EXT, Sound.class);
        game.manager.load("sounds/szuflada-zamknij" + Snowman.SOUNDS_EXT, Sound.class);
        game.manager.load("sounds/shot-aparat" + Snowman.SOUNDS_EXT, Sound.class);
        game.manager.load("sounds/spray.wav", Music.class);

        game.manager.load("sounds/rzut" + Snowman.SOUNDS_EXT, Sound.class);
        game.manager.load("sounds/trafia" + Snowman.SOUNDS_EXT, Sound.class);
        game.manager.load("sounds/szuflada-zamknij" + Snowman.SOUNDS_EXT, Sound.class);

        game.manager.load("sounds/maly-dostal" + Snowman.SOUNDS_EXT, Sound.class);
        game.manager.load("sounds/maly-uniknal" + Snowman.SOUNDS_EXT, Sound.class);
        game.manager.load("sounds/gruby-dostal" + Snowman.SOUNDS_EXT, Sound.class);
        game.manager.load("sounds/gruby-uniknal" + Snowman.SOUNDS_EXT, Sound.class);
        game.manager.load("sounds/chudy-dostal" + Snowman.SOUNDS_EXT, Sound.class);
        game.manager.load("sounds/chudy-uniknal" + Snowman.SOUNDS_EXT, Sound.class);

        prefsLockedName = Gdx.app.getPreferences("RewardedVideo");

        // Queues each non-null sound listed per category and item; null entries are items without
        // a sound.
        for (String[] a : Constants.SOUND_NAMES) {
            for (String n : a) {
                if (n != null) {
                    game.manager.load("sounds/" + n, Sound.class);
                }
            }
        }

        for (String n : Constants.ANIMAL_SOUNDS) {
            if (n != null) {
                game.manager.load("sounds/" + n, Sound.class);
            }
        }

    }

    /**
     * Each frame: refresh locks, react to parent gate and reward state, then draw the stage,
     * effects, optional overlays and the scarf back images.
     */
    @Override
    public void render(float delta) {

        // Recomputes every item's lock icon from the stored reward time, so an unlock or its
        // expiry shows without reopening the drawer.
        if (!busy && openShelf) {
            busy = true;
            try {
                for (Item item : items) {
                    item.lock.setVisible(checkLockedCategory(TimeUtils.millis(), Constants.CATEGORIES_NAMES[getIndex(item.imageFileName)], item.imageFileName));
                }
            } catch (NullPointerException e) {
            }
            busy = false;

            // Enables the free and video buttons of the purchase dialog only while a rewarded ad
            // is ready.
            try {
                if (purchase.getBtnFree() != null) {
                    purchase.setBtnFree(game.actionResolver.isRewardedAdReady());
                }
                if (purchase.getBtnVideo() != null) {
                    purchase.setBtnVideo(game.actionResolver.isRewardedAdReady());
                }
            } catch (NullPointerException e) {
            }

        }


        try {
            // Clearing parentGate makes this branch run once per passed gate; without an
            // actionResolver the dialog just closes, otherwise the purchase is started.
            if (parentGate != null) {
                if (parentGate.isComparison) { //istnienie parentGate już nam nie jest potrzebne
                    parentGate = null;
                    if (game.actionResolver == null) {
                        shadow.setVisible(false);
                        shadow.remove();

                        purchaseWindow.setVisible(false);
                        purchaseWindow.remove();
                    } else {
                        game.makePurchase(new PurchaseCallback() {
                            @Override
                            public void purchasedItem(String item, String token) {
                                // Stores a hash of the device string under fullId next to the full
                                // flag in game.prefs.
                                game.prefs.putInteger("fullId", Utilities.generateUniqueDeviceString(game).hashCode()); //zapisujemy z jakim ID został wykonany zakup
                                game.prefs.flush();
                                game.full = 1;
                                if (game.actionResolver != null) {
                                    game.actionResolver.hideBanner();
                                }
                                // Unlocking is queued as an action on background, so it runs
                                // during a later stage.act() in render() instead of inside the
                                // callback.
                                background.addAction(Actions.run(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (game.full == 1 && items != null) {
                                            for (Item item : items) {
                                                item.locked = false;
                                                item.lock.remove();
                                            }
                                        }
                                        shadow.setVisible(false);
                                        shadow.remove();

                                        purchaseWindow.setVisible(false);
                                        purchaseWindow.remove();

                                    }
                                }));

                            }

                            @Override
                            public void purchaseCancelled() {
                                shadow.setVisible(false);
                                shadow.remove();

                                purchaseWindow.setVisible(false);
                                purchaseWindow.remove();
                            }
                        });
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // While the purchase window is shown, a watched rewarded video closes the dialog after a
        // 500 ms pause on a new thread and resets the watched flag.
        if (shadow != null) {
            if (purchaseWindow != null) {
                if (purchaseWindow.isVisible()) {
                    if (game.actionResolver.isRewardedWatched("")) {
                        isWatch = true;
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500); //ekran przejściowy
                                    isWatch = false;
                                    shadow.setVisible(false);
                                    shadow.remove();

                                    purchaseWindow.setVisible(false);
                                    purchaseWindow.remove();

                                    game.actionResolver.actionSetIsRewardedAdWatched(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
            }
        }


        // Stage first, then the drop and box particle effects in their own batch pass so they
        // appear above every actor.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
        stage.getBatch().begin();
        game.dropEffect.draw(stage.getBatch(), delta);
        game.boxEffect.draw(stage.getBatch(), delta);
        stage.getBatch().end();
        // Debug overlay: snowman hit polygon and the anchor of the decoration being dragged.
        if (DEBUG_MODE && shelfOpened) {
            stage.getCamera().update();
            game.shapeRenderer.setProjectionMatrix(stage.getCamera().combined);
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(0, 0, 1, 1);
            game.shapeRenderer.polygon(snowmanPolygon.getVertices());
            game.shapeRenderer.end();
            if (draggedDecoration != null) {
                game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                game.shapeRenderer.setColor(1, 0, 1, 1);
                game.shapeRenderer.circle(draggedDecoration.getX() + draggedDecoration.anchorX, draggedDecoration.getY() + draggedDecoration.anchorY, 5);
                game.shapeRenderer.end();
            }


        }

        // Covers the background area, shifted by OPEN_OFFSET, in white while the photo flash lasts
        // (0.3 s set by the photo button).
        if (photoFlash) {
            stage.getCamera().update();
            game.shapeRenderer.setProjectionMatrix(stage.getCamera().combined);
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            game.shapeRenderer.setColor(1, 1, 1, 1);
            game.shapeRenderer.rect(-Constants.BACKGROUND_OFFSET_X - Constants.OPEN_OFFSET, -Constants.BACKGROUND_OFFSET_Y, background.getWidth(), background.getHeight());
            game.shapeRenderer.end();
        }

        // Shows scarf backs for decorations in the SCARFS group with itemIndex 17: both images are
        // hidden first, then the first match gets scarfBack at its position and the second shows
        // draggedScarfBack at draggedDecoration's position and ends render early. With none, both
        // stay hidden.
        if(scarfBack != null && draggedScarfBack != null) {
            int counter = 0;
            draggedScarfBack.setVisible(false);
            scarfBack.setVisible(false);
            for(int i=0; i<decorations.size(); i++) {
                Decoration rDec = decorations.get(i);
                if(rDec.group == DecorationGroup.SCARFS && rDec.itemIndex == 17) {
                    if(counter == 0) {
                        scarfBack.setVisible(true);
                        scarfBack.setPosition(rDec.getX(), rDec.getY());
                    } else if(counter == 1) {
                        draggedScarfBack.setVisible(true);
                        draggedScarfBack.setPosition(draggedDecoration.getX(), draggedDecoration.getY());
                        return;
                    }
                    counter++;
                }
            }
        }
    }

    /**
     * Ignores its arguments and lays out drawers, shelf and edge buttons from the gutter sizes;
     * createBoxes and createShelf call it with (0, 0).
     */
    @Override
    public void resize(int width, int height) {


        if (boxesContainer != null) {
            if (boxesTable != null) {

                // Example: a gutter of 80 gives offset 64, so the menu button sits at
                // MENU_BUTTON_X - 64 and the photo button at PHOTO_BUTTON_X + 64.
                offset = Snowman.gutterWidth;
                if (offset > 64f) {
                    offset = 64f;
                }

                // The height of the first child (the offset actor), so it equals boxHeight and
                // sets the drawer row height.
                float boxRowHeight = boxesTable.getChildren().get(0).getHeight();

                offsetActor.setSize(0f, boxHeight);

                boxesTable.invalidate();
                float gH = 0f;
                // On Android, gutter height beyond 100 lowers the drawers and shelf; for example a
                // gutter of 130 gives gH 30, and 70 gives 0.
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    float gHRest = Snowman.gutterHeight - 100;
                    if (gHRest < 0) { //ujemny zapas zerujemy
                        gHRest = 0f;
                    }

                    gH = gHRest;

                }

                // Drawers span the base width plus the offset on both sides, starting at -offset.
                boxesContainer.setBounds(-offset, -gH, Snowman.BASE_WIDTH + offset * 2f, boxRowHeight);

                boxesContainer.invalidate();

                if (itemsContainer != null) {
                    // Shelf height is the item table height capped at SHELF_HEIGHT plus gH; it
                    // sits on top of the drawer row, lowered by two cap heights.
                    itemsContainer.setBounds(offset + 497, boxHeight - shelfCapHeight * 2 + 2 - gH, Constants.SHELF_WIDTH, (itemsTable.getHeight() < Constants.SHELF_HEIGHT ? itemsTable.getHeight() : Constants.SHELF_HEIGHT) + gH);
                    itemsContainer.startX = offset + 496;
                    itemsContainer.startY = boxHeight - shelfCapHeight * 2 + 2 - gH;
                    itemsContainer.invalidate();
                }

                menuButton.setX(Constants.MENU_BUTTON_X - offset);
                photoButton.setX(Constants.PHOTO_BUTTON_X + offset);
                cleanButton.setX(Constants.CLEAN_BUTTON_X - offset);
                toolsButton.setX(Constants.TOOLS_BUTTON_X - offset);
                rotateButton.setX(15f - offset);
                leftArrowButton.setX(15f - offset);
                rightArrowButton.setX(15f - offset);
                upArrowButton.setX(15f - offset);
                downArrowButton.setX(15f - offset);

            }
        }
    }

    /**
     * Builds textures, images, buttons and the stage listener, reusing any actor already created;
     * the listener and background actions are added again on each call.
     */
    @Override
    public void show() {

        if (game.actionResolver != null) {
            game.actionResolver.changeScreen(getClass().getSimpleName());

            if (game.full == 0) {
                game.actionResolver.showBanner();
            }
        }

        backgroundTexture = game.manager.get("backgrounds/tlo.png", Texture.class);
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background = new Image(backgroundTexture);
        // The background sits OPEN_OFFSET further left while the shelf is closed; opening the
        // shelf moves it right by the same amount.
        background.setPosition(-Constants.BACKGROUND_OFFSET_X - (shelfOpened ? 0 : Constants.OPEN_OFFSET), -Constants.BACKGROUND_OFFSET_Y);
        stage.addActor(background);

        shadowTexture = new Texture(Gdx.files.internal("backgrounds/cien.png"));
        shadowTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        shadow = new Image(shadowTexture);
        shadow.setVisible(false);

        atlas = game.manager.get("decorating/decorating.atlas", TextureAtlas.class);
        atlas2 = game.manager.get("decorating2/decoratingSecond.atlas", TextureAtlas.class);
        atlas3 = game.manager.get("decorating3/decorating3.atlas", TextureAtlas.class);

        snow = new ParticleEffectActor(game.snowEffect);
        stage.addActor(snow);

        // The spray renderer is kept between shows so paint persists; its x matches the snowman's
        // shift, SNOWMAN_MOVE_OFFSET while the shelf is closed.
        if (sprayRenderer == null) {
            sprayRenderer = new SprayRenderer(game, game.shapeRenderer, this);

        }
        sprayRenderer.setX(shelfOpened ? 0 : Constants.SNOWMAN_MOVE_OFFSET);


        // Counts frames for each spray: regions "12_spray<n>-1", "-2" and so on; if none exist but
        // "12_spray<n>" does, there is one frame, otherwise zero. Example: regions -1 to -3 give
        // three frames.
        sprays = new Image[Constants.SPRAYS_COUNT][];
        spraySizes = new float[Constants.SPRAYS_COUNT][][];
        for (int i = 0; i < Constants.SPRAYS_COUNT; i++) {
            int frames = 0;
            while (atlas.findRegion("12_spray" + (i + 1) + "-" + (frames + 1)) != null) {
                frames++;
            }
            if (frames == 0 && atlas.findRegion("12_spray" + (i + 1)) != null) {
                frames = 1;
            }
            spraySizes[i] = new float[frames][];
            sprays[i] = new Image[frames];
            if (frames == 1) {
                sprays[i][0] = new Image(atlas.findRegion("12_spray" + (i + 1)));
                spraySizes[i][0] = new float[2];
                spraySizes[i][0][0] = sprays[i][0].getWidth();
                spraySizes[i][0][1] = sprays[i][0].getHeight();
            } else {
                for (int f = 0; f < frames; f++) {
                    sprays[i][f] = new Image(atlas.findRegion("12_spray" + (i + 1) + "-" + (f + 1)));
                    spraySizes[i][f] = new float[2];
                    spraySizes[i][f][0] = sprays[i][f].getWidth();
                    spraySizes[i][f][1] = sprays[i][f].getHeight();
                }
            }
        }
        openShelfSound = game.manager.get("sounds/szuflada-otworz" + Snowman.SOUNDS_EXT, Sound.class);
        pick = game.manager.get("sounds/chwytanie-przedmiotow" + Snowman.SOUNDS_EXT, Sound.class);

        // The spray sound loops from here on at volume 0; painting raises the volume and touch
        // release drops it, so volume rather than play/stop controls it.
        spraySound = game.manager.get("sounds/spray.wav", Music.class);
        spraySound.setLooping(true);
        spraySound.play();
        spraySound.setVolume(0);

        throwing = game.manager.get("sounds/rzut" + Snowman.SOUNDS_EXT, Sound.class);
        hit = game.manager.get("sounds/trafia" + Snowman.SOUNDS_EXT, Sound.class);

        closeShelfSound = game.manager.get("sounds/szuflada-zamknij" + Snowman.SOUNDS_EXT, Sound.class);

        animalSounds = new Sound[Constants.ANIMAL_SOUNDS.length];
        for (int o = 0; o < animalSounds.length; o++) {
            animalSounds[o] = game.manager.get("sounds/" + Constants.ANIMAL_SOUNDS[o], Sound.class);
        }


        // Built once; childrenOnly on an image without children keeps it from catching touches, so
        // touches on the snowman reach the stage listener.
        if (snowmanRegion == null) {
            snowmanRegion = atlas.findRegion("balwan");
            snowman = new Image(snowmanRegion);
            snowman.setTouchable(Touchable.childrenOnly);
            snowmanGroup = new Group();
            snowmanGroup.setBounds(55f, 150f, snowman.getWidth(), snowman.getHeight());
            snowmanGroup.setTouchable(Touchable.childrenOnly);

        }
        snowmanGroup.addActor(snowman);
        dirtyBackgroundTexture = game.manager.get("backgrounds/brudy_na_tlo.png", Texture.class);
        dirtyBackgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        dirtyBackground = new Image(dirtyBackgroundTexture);
        dirtyBackground.setPosition(-Constants.BACKGROUND_OFFSET_X - (shelfOpened ? 0 : Constants.OPEN_OFFSET), -Constants.BACKGROUND_OFFSET_Y);
        stage.addActor(dirtyBackground);


        if (shelfGroup == null) {
            shelfGroup = new Group();
        }
        stage.addActor(shelfGroup);

        if (decorations == null) {
            decorations = new ArrayList<Decoration>();
        }

        // Layers are built once in enum order; the SNOWMAN slot reuses snowmanGroup, and the
        // SCARFS_BACKS layer gets the two scarf back images managed by render().
        if (decorationsGroups == null) {
            decorationsGroups = new Group[DecorationGroup.values().length];
            for (int i = 0; i < decorationsGroups.length; i++) {
                if (DecorationGroup.values()[i] == DecorationGroup.SNOWMAN) {
                    decorationsGroups[i] = snowmanGroup;
                } else {
                    decorationsGroups[i] = new Group();
                    if(DecorationGroup.values()[i] == DecorationGroup.SCARFS_BACKS) {
                        scarfBack = new Image(atlas.findRegion("tyl_szalika"));
                        scarfBack.setVisible(false);

                        draggedScarfBack = new Image(atlas.findRegion("tyl_szalika"));
                        draggedScarfBack.setVisible(false);

                        decorationsGroups[i].addActor(scarfBack);
                        decorationsGroups[i].addActor(draggedScarfBack);

                    }
                }
            }
        }
        // Adding the renderer to the SPRAY layer places paint at that layer's depth.
        decorationsGroups[DecorationGroup.SPRAY.ordinal()].addActor(sprayRenderer);

        for (int i = 0; i < decorationsGroups.length; i++) {
            stage.addActor(decorationsGroups[i]);
        }

        // Puts saved decorations back into their layers after the layers were re-added to the
        // stage.
        for (Decoration decoration : decorations) {
            decorationsGroups[decoration.group.ordinal()].addActor(decoration);
        }

        if (animalsGroup == null) {
            animalsGroup = new Group();
        }

        stage.addActor(animalsGroup);

        // Clears drag state left from a previous visit so the first touch starts clean.
        draggedDecoration = null;
        hiddenItem = null;
        hiddenShadow = null;

        buyTexture = new Texture(Gdx.files.internal("buy.png"));
        buyTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        btnBuy = new Image(buyTexture);
        btnBuy.setPosition(370f, 850f);
        btnBuy.setOrigin(btnBuy.getWidth() / 2, btnBuy.getHeight() / 2);
        btnBuy.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeSpray();
                purchase();

            }
        });

        btnBuy.setVisible(false);
        // The buy button is placed only for the non-full version and starts hidden.
        if (game.full == 0) {
            stage.addActor(btnBuy);
        }


        // Leaving is refused while the shelf animates; the spray is closed first so its toggle
        // state is reset.
        if (menuButton == null) {
            menuButton = new ImageButton2(game, this, atlas, "btn_menu", null, Constants.MENU_BUTTON_X, Snowman.BASE_HEIGHT - 96f - 14f, 1f,
                    "sounds/przycisk-wstecz" + Snowman.SOUNDS_EXT, new Runnable() {
                @Override
                public void run() {
                    if (!shelfOpening && !shelfClosing) {
                        closeSpray();
                        game.setScreen(Decorating.this, "Menu");
                    }
                }
            });
        }
        stage.addActor(menuButton);
        if (photoButton == null) {
            photoButton = new ImageButton2(game, this, atlas, "btn_kartka", null, Constants.PHOTO_BUTTON_X, Snowman.BASE_HEIGHT - 96f - 14f,
                    1f, "sounds/shot-aparat" + Snowman.SOUNDS_EXT, null);

            // Flash for 0.3 s, then 0.1 s later hide the controls, redraw, capture the area around
            // the snowman and hand it to the Sharing screen.
            photoButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (photoFlash || (shelfClosing || shelfOpening)) { //wykluczamy klikanie
                    } else {
                        closeSpray();
                        photoFlash = true;
                        photoButton.addAction(Actions.sequence(Actions.delay(0.3f),
                                Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                photoFlash = false;
                            }
                        }),
                                Actions.delay(0.1f),
                                Actions.run(new Runnable() {
                          @Override
                          public void run() {
                              menuButton.setVisible(false);
                              photoButton.setVisible(false);
                              cleanButton.setVisible(false);
                              // The tools button's visibility is captured before hiding so it can
                              // be restored after the capture.
                              boolean toolsVisible = toolsButton.isVisible();
                              toolsButton.setVisible(false);
                              boolean rotateVisible = toolsButton.isVisible();
                              rotateButton.setVisible(false);
                              boolean leftVisible = toolsButton.isVisible();
                              leftArrowButton.setVisible(false);
                              boolean rightVisible = toolsButton.isVisible();
                              rightArrowButton.setVisible(false);
                              boolean upVisible = toolsButton.isVisible();
                              upArrowButton.setVisible(false);
                              boolean downVisible = toolsButton.isVisible();
                              downArrowButton.setVisible(false);
                              shelfGroup.setVisible(false);
                              btnBuy.setVisible(false);
                              // Redraws the stage without the hidden controls before the pixels
                              // are read.
                              stage.draw();
                              // Corners of the captured area in stage units, converted to screen
                              // pixels; toScreenCoordinates gives y downward, so y is flipped back
                              // against the window height.
                              Vector2 coordsLeft = new Vector2(0, snowmanGroup.getY() + Constants.PICTURE_OFFSET_Y);

                              Vector2 coordsRight = new Vector2(Snowman.BASE_WIDTH - Snowman.gutterWidth, Snowman.BASE_HEIGHT - snowmanGroup.getY() - Constants.PICTURE_OFFSET_Y - Snowman.gutterHeight);

                              stage.toScreenCoordinates(coordsLeft, stage.getBatch().getTransformMatrix());
                              stage.toScreenCoordinates(coordsRight, stage.getBatch().getTransformMatrix());
                              coordsLeft.y = Gdx.graphics.getHeight() - coordsLeft.y;
                              coordsRight.y = Gdx.graphics.getHeight() - coordsRight.y;

                              Pixmap pixels = Utilities.getScreenshot((int) coordsLeft.x, (int) coordsLeft.y, (int) coordsRight.x, (int) coordsRight.y, true);

                              // Picks the first free name from card0001 to card9999; for example
                              // with card0001 and card0002 present it takes card0003. When all
                              // exist, the last name still exists and the Sharing screen is
                              // skipped.
                              int i = 1;
                              String fileName = "";
                              while (i <= 9999) {
                                  fileName = Constants.CARDS_DIR + "/card" + String.format("%04d", i) + ".png";
                                  if (!Gdx.files.external(fileName).exists()) {
                                      break;
                                  }
                                  i++;
                              }


                              if (!Gdx.files.external(fileName).exists()) {
                                  Sharing sharing = (Sharing) game.setScreen(Decorating.this, "Sharing");
                                  sharing.cardFileName = fileName;
                                  sharing.pixmap = pixels;
                                  sharing.loadSnowman();


                              }
                              menuButton.setVisible(true);
                              photoButton.setVisible(true);
                              cleanButton.setVisible(true);
                              toolsButton.setVisible(toolsVisible);
                              rotateButton.setVisible(rotateVisible);
                              leftArrowButton.setVisible(leftVisible);
                              rightArrowButton.setVisible(rightVisible);
                              upArrowButton.setVisible(upVisible);
                              downArrowButton.setVisible(downVisible);
                              shelfGroup.setVisible(true);
                              btnBuy.setVisible(false);
                          }
                      })
                        ));
                        super.clicked(event, x, y);
                    }
                }
            });
        }
        stage.addActor(photoButton);
        // The clean button opens the clear confirmation, ignored while the shelf animates.
        if (cleanButton == null) {
            cleanButton = new ImageButton2(game, this, atlas, "btn_wyczysc", null, Constants.CLEAN_BUTTON_X, 740f, 1f,
                    "sounds/przycisk-muzyka-gumka" + Snowman.SOUNDS_EXT, new Runnable() {
                @Override
                public void run() {
                    if (!shelfOpening && !shelfClosing) {
                        closeSpray();
                        clear();
                    }
                }
            });
        }
        stage.addActor(cleanButton);

        // While held, a repeating action turns lastDecoration by about -3 degrees per repetition;
        // after touchUp clears decorationRotating, the action's runnable removes the newest action
        // on the decoration and clears isAnimating.
        if (rotateButton == null) {
            rotateButton = new ImageButton2(game, this, atlas, "btn_obrot", null, 15f, 530f, 0.8f,
                    null, null);
            rotateButton.popOnClick = false;
            rotateButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning false when the shelf is not fully open declines the touch, so no
                    // touchUp follows.
                    if (shelfOpening || shelfClosing || !shelfOpened) {
                        return false;
                    } else {
                        closeSpray();
                        if (lastDecoration != null) {
                            decorationRotating = true;
                            lastDecoration.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-3, 0.01f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (!decorationRotating) {
                                        if (lastDecoration != null) {
                                            Array<Action> rActions = lastDecoration.getActions();
                                            if (rActions != null && rActions.size > 0) {
                                                rActions.removeIndex(rActions.size - 1);

                                            }
                                            lastDecoration.isAnimating = false;
                                        }

                                    }
                                }
                            }))));
                        }
                        return true;
                    }
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {

                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    decorationRotating = false;
                }

            });
            rotateButton.setVisible(false);
        }
        stage.addActor(rotateButton);

        // While held, moves lastDecoration left by DECORATION_MANUAL_MOVE_SPEED per repetition and
        // undoes a step whose anchor would leave the snowman, according to canHang.
        if (leftArrowButton == null) {
            leftArrowButton = new ImageButton2(game, this, atlas, "btn_left", null, 15f, 440f, 0.8f,
                    null, null);
            leftArrowButton.popOnClick = false;
            leftArrowButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (shelfOpening || shelfClosing || !shelfOpened) {
                        return false;
                    } else {
                        closeSpray();
                        if (lastDecoration != null) {
                            decorationMoving = true;
                            lastDecoration.addAction(Actions.forever(Actions.sequence(Actions.delay(0.01f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!decorationMoving) {
                                                if (lastDecoration != null) {
                                                    Array<Action> rActions = lastDecoration.getActions();
                                                    if (rActions != null && rActions.size > 0) {
                                                        rActions.removeIndex(rActions.size - 1);

                                                    }
                                                    lastDecoration.isAnimating = false;
                                                }

                                            } else {

                                                // Move one step, then test the new position; a
                                                // failed test puts the decoration back.
                                                if (lastDecoration != null) {
                                                    float rPosX = lastDecoration.getX();
                                                    float rPosY = lastDecoration.getY();
                                                    lastDecoration.setPosition(rPosX - Constants.DECORATION_MANUAL_MOVE_SPEED, rPosY);
                                                    if (!canHang(lastDecoration)) {
                                                        lastDecoration.setPosition(rPosX, rPosY);
                                                    }
                                                }
                                            }
                                        }
                                    }))));
                        }
                        return true;
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    decorationMoving = false;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {

                }

            });
            leftArrowButton.setVisible(false);
        }
        stage.addActor(leftArrowButton);

        // Same repeating move as the left arrow, to the right.
        if (rightArrowButton == null) {
            rightArrowButton = new ImageButton2(game, this, atlas, "btn_right", null, 15f, 350f, 0.8f,
                    null, null);
            rightArrowButton.popOnClick = false;
            rightArrowButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (shelfOpening || shelfClosing || !shelfOpened) {
                        return false;
                    } else {

                        closeSpray();
                        if (lastDecoration != null) {
                            decorationMoving = true;
                            lastDecoration.addAction(Actions.forever(Actions.sequence(Actions.delay(0.01f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!decorationMoving) {
                                                if (lastDecoration != null) {
                                                    Array<Action> rActions = lastDecoration.getActions();
                                                    if (rActions != null && rActions.size > 0) {
                                                        rActions.removeIndex(rActions.size - 1);

                                                    }
                                                    lastDecoration.isAnimating = false;
                                                }

                                            } else {

                                                if (lastDecoration != null) {
                                                    float rPosX = lastDecoration.getX();
                                                    float rPosY = lastDecoration.getY();
                                                    lastDecoration.setPosition(rPosX + Constants.DECORATION_MANUAL_MOVE_SPEED, rPosY);
                                                    if (!canHang(lastDecoration)) {
                                                        lastDecoration.setPosition(rPosX, rPosY);
                                                    }
                                                }
                                            }
                                        }
                                    }))));
                        }
                        return true;
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    decorationMoving = false;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {

                }

            });
            rightArrowButton.setVisible(false);
        }
        stage.addActor(rightArrowButton);

        // Same repeating move as the left arrow, upward.
        if (upArrowButton == null) {
            upArrowButton = new ImageButton2(game, this, atlas, "btn_up", null, 15f, 260f, 0.8f,
                    null, null);
            upArrowButton.popOnClick = false;
            upArrowButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (shelfOpening || shelfClosing || !shelfOpened) {
                        return false;

                    } else {
                        closeSpray();
                        if (lastDecoration != null) {
                            decorationMoving = true;
                            lastDecoration.addAction(Actions.forever(Actions.sequence(Actions.delay(0.01f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!decorationMoving) {
                                                if (lastDecoration != null) {
                                                    Array<Action> rActions = lastDecoration.getActions();
                                                    if (rActions != null && rActions.size > 0) {
                                                        rActions.removeIndex(rActions.size - 1);

                                                    }
                                                    lastDecoration.isAnimating = false;
                                                }

                                            } else {

                                                if (lastDecoration != null) {
                                                    float rPosX = lastDecoration.getX();
                                                    float rPosY = lastDecoration.getY();
                                                    lastDecoration.setPosition(rPosX, rPosY + Constants.DECORATION_MANUAL_MOVE_SPEED);
                                                    if (!canHang(lastDecoration)) {
                                                        lastDecoration.setPosition(rPosX, rPosY);
                                                    }
                                                }
                                            }
                                        }
                                    }))));
                        }
                        return true;
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    decorationMoving = false;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {

                }

            });
            upArrowButton.setVisible(false);
        }
        stage.addActor(upArrowButton);


        // Same repeating move as the left arrow, downward.
        if (downArrowButton == null) {
            downArrowButton = new ImageButton2(game, this, atlas, "btn_down", null, 15f, 170f, 0.8f,
                    null, null);
            downArrowButton.popOnClick = false;
            downArrowButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (shelfOpening || shelfClosing || !shelfOpened) {
                        return false;

                    } else {
                        closeSpray();
                        if (lastDecoration != null) {
                            decorationMoving = true;
                            lastDecoration.addAction(Actions.forever(Actions.sequence(Actions.delay(0.01f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!decorationMoving) {
                                                if (lastDecoration != null) {
                                                    Array<Action> rActions = lastDecoration.getActions();
                                                    if (rActions != null && rActions.size > 0) {
                                                        rActions.removeIndex(rActions.size - 1);

                                                    }
                                                    lastDecoration.isAnimating = false;

                                                }

                                            } else {

                                                if (lastDecoration != null) {
                                                    float rPosX = lastDecoration.getX();
                                                    float rPosY = lastDecoration.getY();
                                                    lastDecoration.setPosition(rPosX, rPosY - Constants.DECORATION_MANUAL_MOVE_SPEED);
                                                    if (!canHang(lastDecoration)) {
                                                        lastDecoration.setPosition(rPosX, rPosY);
                                                    }
                                                }
                                            }
                                        }
                                    }))));
                        }
                        return true;
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    decorationMoving = false;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {

                }

            });
            downArrowButton.setVisible(false);
        }
        stage.addActor(downArrowButton);
        // The tools button holds the rotate and arrow buttons and shows or hides them together.
        if (toolsButton == null) {
            toolsButton = new ToolsButton(game, this, atlas, "btn_tools", "btn_close", Constants.TOOLS_BUTTON_X, 630f, 1f,
                    null, null, new ImageButton2[]{rotateButton, leftArrowButton, rightArrowButton, upArrowButton, downArrowButton});

            toolsButton.setVisible(false);
        }
        stage.addActor(toolsButton);

        // Drawers are created once; a new set of drawers starts with the shelf closed.
        if (boxes == null) {
            createBoxes();
            shelfOpened = false;
            shelfClosing = false;
            shelfOpening = false;
        }


        // Stage-wide listener for the first pointer only; every gesture branch also requires the
        // purchase and clear windows to be hidden.
        listener = new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0) {
                    return false;
                } else
                if (snowmanPolygon.contains(x, y) && draggedSpray != null && currentSpray != -1 && shelfOpened
                        && (purchaseWindow == null || !purchaseWindow.isVisible())
                        && (clearWindow == null || !clearWindow.isVisible())) {
                    draggedSpray.setVisible(true);
                    draggedSpray.setPosition(x - 10, y - draggedSpray.getHeight() / 2 - 30);
                    spraying = true;
                    sprayAt(x, y);
                    return true;
                } else {
                    spraying = false;

                    if(snowmanPolygon.contains(x, y) && cloath != null && cloathOn && shelfOpened
                            && (purchaseWindow == null || !purchaseWindow.isVisible())
                            && (clearWindow == null || !clearWindow.isVisible())) {
                        createCloath(x, y, false);
                        draggedDecoration.setVisible(true);
                        // Keeps the finger-to-decoration offset from creation: nx = x -
                        // touchStartX + startX. Example: touch at 300 with startX 260 and a later
                        // x of 320 gives 280.
                        float nx = x - draggedDecoration.touchStartX + draggedDecoration.startX;
                        float ny = y - draggedDecoration.touchStartY + draggedDecoration.startY;
                        draggedDecoration.setPosition(nx, ny);
                        return true;

                    } else {
                        if (cloath != null && shelfOpened
                                && (purchaseWindow == null || !purchaseWindow.isVisible())
                                && (clearWindow == null || !clearWindow.isVisible())) { //chwytamy za gumkę
                            Vector2 stageCoords = cloath.stageToLocalCoordinates(new Vector2(x, y));
                            if (cloath.hit(stageCoords.x, stageCoords.y, false) != null) {
                                // Shelf presses count only above the drawer row, 17 units below
                                // its top edge.
                                if (y > boxesContainer.getY() + boxesContainer.getHeight() - 17) {
                                    Vector2 vectorPos = new Vector2(cloath.toogleImage.getX(), cloath.toogleImage.getY());
                                    vectorPos = cloath.localToStageCoordinates(vectorPos);
                                    draggedItemStartX = vectorPos.x;
                                    draggedItemStartY = vectorPos.y;
                                    startX = x;
                                    startY = y;
                                    cloathDraggingFromShelf = true;

                                    tapTime = System.currentTimeMillis();

                                    return true;
                                }
                            }
                        }
                        if (items != null && shelfOpened
                                && (purchaseWindow == null || !purchaseWindow.isVisible())
                                && (clearWindow == null || !clearWindow.isVisible())) {

                            boolean cCheck = false;
                            int i = 0;
                            for (Item item : items) {
                                Vector2 stageCoords = item.stageToLocalCoordinates(new Vector2(x, y));
                                boolean hit = item.hit(stageCoords.x, stageCoords.y, false)!=null;
                                // cCheck repeats the vertical shelf window test for the debug
                                // print only.
                                cCheck = (y > boxesContainer.getY() + boxesContainer.getHeight() - 17 && y < itemsContainer.getY() + itemsContainer.getHeight());

                                if(hit)
                                System.out.println("item("+i+"), visible = "+item.isVisible()+", locked = "+item.locked+", hit = "+(hit?"true":"false")+", cCheck = "+(cCheck?"true":"false")+", lockVisible = "+(item.lock.isVisible()?"true":"false"));
                                i++;

                                if (item.hit(stageCoords.x, stageCoords.y, false)!=null) {
                                    if (y > boxesContainer.getY() + boxesContainer.getHeight() - 17 && y < itemsContainer.getY() + itemsContainer.getHeight()) {
                                        Vector2 vector = stageCoords;
                                        vector2PositionStart = item.stageToLocalCoordinates(new Vector2(x, y));
                                        // A visible lock blocks picking up here; taps on locked
                                        // items are handled in touchUp.
                                        if (!item.lock.isVisible()) {
                                            if (item.toogleImage == null) {
                                                if (item.big) {
                                                    Image big = new Image(atlas.findRegion(item.frameFileNames[0])); //największy obrazek
                                                    new Vector2(big.getX(), big.getY() - big.getHeight() / 4);
                                                } else {
                                                    new Vector2(item.image.getX(), item.image.getY());
                                                }

                                            } else {
                                                // For toggle items the drag start is the toggle
                                                // image's stage position.
                                                vector = item.localToStageCoordinates(new Vector2(item.toogleImage.getX(), item.toogleImage.getY()));

                                            }

                                            draggedItemStartX = vector.x;
                                            draggedItemStartY = vector.y;
                                            startX = x;
                                            startY = y;

                                            draggedItem = item;

                                            tapTime = System.currentTimeMillis();

                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if(pointer != 0) {
                    return;
                } else
                if (cloath != null && cloathDraggingFromShelf) { //uwolnienie gumki do przeciągnięcia

                    // The cloth is released only after the finger leaves the shelf; a movement
                    // angle of 140 to 220 degrees, roughly leftward toward the snowman, creates
                    // the eraser. Example: start (600,500), now (480,510) gives about 175 degrees.
                    if (!overlapShelf(x, y)) { //gumka przeciągnięta poza półkę
                        float dx = x - startX;
                        float angle = (float) Math.atan2(y - startY, dx) * MathUtils.radiansToDegrees;

                        // atan2 returns -180 to 180 degrees; negatives are shifted into 0 to 360.
                        if (angle < 0) {
                            angle += 360;
                        }
                        if (angle > 360) {
                            angle -= 360;
                        }
                        if (angle >= 140 && angle <= 220) { //dodajemy
                            createCloath(x, y, false);
                        }
                        // Once off the shelf the cloth is on, whatever the angle.
                        cloathDraggingFromShelf = false;
                        cloathOn = true;
                    }
                    return;

                } else {
                    if (draggedItem != null) { //uwolnienie przedmiotu do przeciągnięcia

                        // Same angle rule for items: leftward drags create a decoration and hide
                        // the shelf copy, while spray items select the spray; upward or downward
                        // leaves nothing created.
                        if (!overlapShelf(x, y)) { //przedmiot przeciągnięty poza półkę
                            float dx = x - startX;
                            float angle = (float) Math.atan2(y - startY, dx) * MathUtils.radiansToDegrees;
                            if (angle < 0) {
                                angle += 360;
                            }
                            if (angle > 360) {
                                angle -= 360;
                            }
                            if (angle >= 140 && angle <= 220) { //dodajemy
                                if (draggedItem.decorationType != DecorationType.SPRAY) {
                                    createDecoration(x, y, true);
                                } else {
                                    createSpray(x, y);
                                    spraying = true;
                                }
                            }
                            // Cleared once off the shelf so a later release is not taken for a
                            // tap.
                            draggedItem = null;
                        }
                        return;

                    } else {
                        // Moves the dragged decoration with the finger and the drop effect; the
                        // cloth erases along its path with a zero color.
                        if (draggedDecoration != null) { //przesuwamy dekorację
                            game.dropEffect.setPosition(x, y);
                            float nx = x - draggedDecoration.touchStartX + draggedDecoration.startX;
                            float ny = y - draggedDecoration.touchStartY + draggedDecoration.startY;
                            draggedDecoration.setPosition(nx, ny);
                            float mx = nx - snowmanGroup.getX();
                            float my = ny - snowmanGroup.getY();
                            System.out.println(mx + ", " + my);

                            if (draggedDecoration.decorationType == DecorationType.CLOATH) {
                                sprayRenderer.drawLine((int) lastX, (int) lastY, 30, (int) x, (int) y, 0, 0, 0, 0);
                                lastX = x;
                                lastY = y;

                            } else {
                                // Side-fixed items switch sides when their center crosses the
                                // snowman's center, flipping horizontally; on the right side flipY
                                // comes from DECORATION_FLIP_Y when an entry exists.
                                if (draggedDecoration.decorationType == DecorationType.FIXED_LEFT || draggedDecoration.decorationType == DecorationType.FIXED_RIGHT) {
                                    float decorationCenterX = draggedDecoration.getX() + draggedDecoration.getWidth() / 2;
                                    float snowmanCenterX = snowmanGroup.getX() + snowman.getWidth() / 2;

                                    if (draggedDecoration.decorationType == DecorationType.FIXED_RIGHT && decorationCenterX <= snowmanCenterX) { //na zmianę przedmiotu na lewo
                                        draggedDecoration.decorationType = DecorationType.FIXED_LEFT;
                                        draggedDecoration.image.flipX = false;
                                        draggedDecoration.image.flipY = false;

                                    } else if (draggedDecoration.decorationType == DecorationType.FIXED_LEFT && decorationCenterX > snowmanCenterX) {  //na zmianę przedmiotu na prawo
                                        draggedDecoration.decorationType = DecorationType.FIXED_RIGHT;
                                        draggedDecoration.image.flipX = true;
                                        draggedDecoration.image.flipY = false;

                                        if(Constants.DECORATION_FLIP_Y[draggedDecoration.category].length > 0 && draggedDecoration.itemIndex < Constants.DECORATION_FLIP_Y[draggedDecoration.category].length) {
                                            draggedDecoration.image.flipY = Constants.DECORATION_FLIP_Y[draggedDecoration.category][draggedDecoration.itemIndex];
                                        }
                                    }
                                }

                            }
                            spraySound.setVolume(0);

                        } else {
                            // With nothing dragged, the move continues a spray stroke; sprayAt
                            // checks the spray state itself.
                            sprayAt(x, y);
                        }
                    }

                }
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0) {
                    return;
                } else
                if (items != null && shelfOpened
                        && (purchaseWindow == null || !purchaseWindow.isVisible())
                        && (clearWindow == null || !clearWindow.isVisible())) {

                    boolean cCheck = false;
                    boolean hit;
                    int i =0;

                    for (Item item : items) {
                        Vector2 stageCoords = item.stageToLocalCoordinates(new Vector2(x, y));

                        hit = item.hit(stageCoords.x, stageCoords.y, false)!=null;
                        cCheck = (y > boxesContainer.getY() + boxesContainer.getHeight() - 17 && y < itemsContainer.getY() + itemsContainer.getHeight());

                        if(hit)
                            System.out.println("item("+i+"), visible = "+item.isVisible()+", locked = "+item.locked+", hit = "+(hit?"true":"false")+", cCheck = "+(cCheck?"true":"false")+", lockVisible = "+(item.lock.isVisible()?"true":"false"));
                        i++;

                        if (item.hit(stageCoords.x, stageCoords.y, false)!=null) {
                            // Release inside the shelf window on a locked item, within 10 units of
                            // the press point, counts as a tap: the category name is stored and
                            // purchase opens.
                            if (y > boxesContainer.getY() + boxesContainer.getHeight() - 17 && y < itemsContainer.getY() + itemsContainer.getHeight()) {

                                System.out.println("stageCoords.x"+stageCoords.x);
                                System.out.println("stageCoords.y"+stageCoords.y);

                                boolean positionsEpsilonPop = vector2PositionStart.epsilonEquals(stageCoords, 10f);
                                if(!busyClick && positionsEpsilonPop){
                                    busyClick = true;

                                    if(item.lock.isVisible()){
                                        Preferences prefs = Gdx.app.getPreferences("RewardedVideoCategory");
                                        System.out.println(item.imageFileName);
                                        int categoryInteger;
                                        try {
                                            categoryInteger = Integer.parseInt(item.imageFileName.substring(0,2));
                                        } catch(NumberFormatException e) {
                                            categoryInteger = Integer.parseInt(item.imageFileName.substring(0,1));
                                        }

                                        // Stores the category name under RewardedVideoCategoryName
                                        // in the RewardedVideoCategory preferences.
                                        prefs.putString("RewardedVideoCategoryName", Constants.CATEGORIES_NAMES[getIndex(item.imageFileName)]);
                                        prefs.flush();

                                        closeSpray();
                                        purchase();
                                    }
                                    busyClick = false;
                                }
                            }

                        }
                    }
                }

                // Ends the stroke: stops the drop effect, forgets the last line point, mutes the
                // spray and hides the spray image.
                game.dropEffect.allowCompletion();
                lastX = -1;
                lastY = -1;
                spraySound.setVolume(0);
                if (draggedSpray != null) {
                    draggedSpray.setVisible(false);
                    spraying = false;
                }
                // A tap is under 250 ms and at most 10 units from the press in each direction.
                // Example: press at (600,500), release 200 ms later at (605,498) is a tap.
                long time = System.currentTimeMillis();
                float diffx = Math.abs(x - startX);
                float diffy = Math.abs(y - startY);
                long diff = time - tapTime;
                if (diff < 250 && diffx <= 10 && diffy <= 10 && draggedItem != null) {
                    if (draggedItem.decorationType != DecorationType.SPRAY) {
                        // A tapped item is hung at a random point of the snowman: points are drawn
                        // inside the polygon's bounding box until one falls inside the polygon.
                        Rectangle boundingRectangle = snowmanPolygon.getBoundingRectangle();
                        float rndX, rndY;
                        do {
                            rndX = rnd.nextInt((int) boundingRectangle.width) + boundingRectangle.x;
                            rndY = rnd.nextInt((int) boundingRectangle.height) + boundingRectangle.y;
                        } while (!snowmanPolygon.contains(rndX, rndY));
                        createDecoration(rndX, rndY, false);
                    } else {
                        // A tapped spray toggles its selection without starting to paint.
                        itemsScroll.cancel();
                        createSpray(x, y);
                        spraying = false;
                    }
                    draggedItem = null;
                }
                // Tapping the cloth item turns the cloth on, or on a second tap clicks its toggle
                // off.
                if (cloathDraggingFromShelf) {
                    if (diff < 250 && diffx <= 10 && diffy <= 10) {
                        if (!cloathOn) {
                            cloathOn = true;
                            createCloath(x, y, false);

                        } else {
                            cloath.toogleImage.userClick();
                            cloathOn = false;
                        }
                    }
                    cloathDraggingFromShelf = false;
                }
                if (draggedDecoration != null) {

                    draggedDecoration.holding = false;

                    // Fixed items dropped on the shelf are deleted; otherwise one other decoration
                    // of the same type and group is replaced, and the new one snaps to
                    // FIXED_DECORATION_OFFSETS from snowmanGroup, using columns 2 and 3 for
                    // FIXED_RIGHT and 0 and 1 otherwise.
                    if (draggedDecoration.decorationType == DecorationType.FIXED || draggedDecoration.decorationType == DecorationType.FIXED_LEFT || draggedDecoration.decorationType == DecorationType.FIXED_RIGHT) { //dodana fixed
                        if (overlapShelf(draggedDecoration)) {
                            draggedDecoration.remove();
                            decorations.remove(draggedDecoration);

                        } else {
                            for (Decoration decoration : decorations) {
                                if (decoration.decorationType == draggedDecoration.decorationType && decoration != draggedDecoration && decoration.group == draggedDecoration.group) { //limitacja
                                    decoration.remove();
                                    decorations.remove(decoration);
                                    break;
                                }
                            }
                            draggedDecoration.setPosition(snowmanGroup.getX() + Constants.FIXED_DECORATION_OFFSETS[draggedDecoration.category][draggedDecoration.itemIndex][0 + (draggedDecoration.decorationType == DecorationType.FIXED_RIGHT ? 2 : 0)], snowmanGroup.getY() + Constants.FIXED_DECORATION_OFFSETS[draggedDecoration.category][draggedDecoration.itemIndex][1 + (draggedDecoration.decorationType == DecorationType.FIXED_RIGHT ? 2 : 0)]);

                            // A freshly created fixed item gets one click when first placed.
                            if (draggedDecoration.justCreated) {
                                draggedDecoration.click();
                            }
                            draggedDecoration.justCreated = false;

                        }

                    } else if (draggedDecoration.decorationType == DecorationType.CLOATH) { //dodana cloath
                        // The cloth decoration exists only while held; its erasing is already
                        // painted.
                        draggedDecoration.remove();
                        decorations.remove(draggedDecoration);

                    } else {

                        // A free item whose anchor misses the snowman goes back to its start if it
                        // was moved, and is deleted if new or dropped on the shelf.
                        if (!canHang(draggedDecoration)) {
                            if (!draggedDecoration.justCreated) {
                                if (!overlapShelf(draggedDecoration)) {
                                    draggedDecoration.setPosition(draggedDecoration.startX, draggedDecoration.startY);

                                } else {
                                    draggedDecoration.remove();
                                    decorations.remove(draggedDecoration);
                                }
                            } else {
                                draggedDecoration.remove();
                                decorations.remove(draggedDecoration);
                            }
                        } else {
                            // A new item that hangs becomes lastDecoration: the previous one loses
                            // its actions, returns to scale 1 and gets its image animation back,
                            // and the tools button appears and pulses.
                            if (draggedDecoration.justCreated) {
                                if (lastDecoration != null) {
                                    lastDecoration.clearActions();
                                    lastDecoration.setScale(1f);
                                    lastDecoration.addAction(lastDecoration.image.anim);
                                }
                                lastDecoration = draggedDecoration;
                                toolsButton.setVisible(true);
                                draggedDecoration.click();

                                toolsButton.pulse();
                            }
                            draggedDecoration.justCreated = false;
                        }

                    }
                    draggedDecoration = null;
                    // Shows the shelf image and shadow hidden while their copy was dragged.
                    if (hiddenItem != null) {
                        hiddenItem.setVisible(true);
                        hiddenItem = null;
                    }
                    if (hiddenShadow != null) {
                        hiddenShadow.setVisible(true);
                        hiddenShadow = null;
                    }
                }

                super.touchUp(event, x, y, pointer, button);
            }
        };

        // Builds the snowman hit polygon in stage units from Constants.snowmanPoints, with y
        // measured down from BASE_HEIGHT; with the shelf closed, SNOWMAN_MOVE_OFFSET is subtracted
        // so the polygon matches where the snowman stands once the shelf is open.
        float[] snowmanPointsScaled = new float[Constants.snowmanPoints.length];
        for (int i = 0; i < snowmanPointsScaled.length; i++) {
            snowmanPointsScaled[i] = Constants.snowmanPoints[i];

            if (i % 2 == 0) {
                snowmanPointsScaled[i] += snowmanGroup.getX() + Constants.snowmanOffset[0] - (shelfOpened ? 0 : Constants.SNOWMAN_MOVE_OFFSET);
            } else {
                snowmanPointsScaled[i] = Snowman.BASE_HEIGHT - snowmanPointsScaled[i] - snowmanGroup.getY() + Constants.snowmanOffset[1];
            }
        }
        snowmanPolygon = new Polygon(snowmanPointsScaled);

        // Added on each show(); dispose() removes it from the shared stage.
        stage.addListener(listener);

        fontTexture = new Texture(Gdx.files.internal("font/font.png"), true);
        fontTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        font = new BitmapFont(Gdx.files.internal("font/font.fnt"), new TextureRegion(fontTexture), false);

        // Repeating animal visit: the delay between MIN and MAX is drawn once when the action is
        // built and then repeats unchanged. Each visit clears the previous animal, is skipped
        // while the purchase window shows, and picks animal 1 to 3 at a random height above the
        // drawers.
        background.addAction(Actions.forever(Actions.sequence(Actions.delay(Constants.ANIMAL_SHOW_DELAY_MIN + game.rnd.nextInt(Constants.ANIMAL_SHOW_DELAY_MAX - Constants.ANIMAL_SHOW_DELAY_MIN)), Actions.run(new Runnable() {
            @Override
            public void run() {

                if (animal != null) {
                    animalsGroup.clear();
                }

                if(purchaseWindow != null && stage.getActors().contains(purchaseWindow, false)) {
                    if (purchaseWindow.isVisible()) {
                        return;
                    }
                }

                final int animalIndex = game.rnd.nextInt(3) + 1;
                final int animalY = game.rnd.nextInt(100) + (int) boxesContainer.getHeight() + 10;

                int frames = 0;

                // Frame count from regions "<name>1-1", "1-2" and so on, stopping at the first
                // missing one.
                while (atlas.findRegion(Constants.ANIMAL_NAMES[animalIndex - 1] + "1-" + (frames + 1)) != null) {
                    frames++;
                }

                String[] filenames = new String[frames];

                for (int i = 0; i < frames; i++) {
                    filenames[i] = Constants.ANIMAL_NAMES[animalIndex - 1] + "1-" + (i + 1);
                }


                float regionWidth = atlas.findRegion(Constants.ANIMAL_NAMES[animalIndex - 1] + "1-" + 1).getRegionWidth();
                float regionHeight = atlas.findRegion(Constants.ANIMAL_NAMES[animalIndex - 1] + "1-" + 1).getRegionHeight();


                // Starts just past the left edge, fully hidden at -regionWidth - offset, and is
                // drawn at 1.2 times the region size.
                animal = new AnimatedAnimal(game, Decorating.this, atlas, filenames, 0,
                        Constants.ANIMAL_SHOW_SEQUENCES[animalIndex - 1],
                        Constants.ANIMAL_SHOW_DURATIONS[animalIndex - 1],
                        Constants.ANIMAL_ANIM_COUNTS[animalIndex - 1],
                        -regionWidth - offset,
                        animalY, 1f, -offset, animalY, regionWidth * 1.2f, regionHeight * 1.2f);


                // Pivot at the bottom-right corner, so the -45 degree turn tilts the animal in
                // from the edge.
                animal.setOrigin(animal.getWidth(), 0f);
                animalsGroup.addActor(animal);
                animal.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Only one click per visit, and only once changes reaches 2: a snowball is
                        // thrown and ends as a hit (action 2) or a dodge (action 3), chosen at
                        // random.
                        if (animal != null) {
                            if (!animal.clicked) {
                                if (animal.changes == 2) {
                                    animal.clicked = true;
                                    animal.clearActions();
                                    animalSounds[animalIndex - 1].stop();
                                    animal.changeAnimation(0);
                                    final int action = game.rnd.nextInt(2) + 2; //2 - trafienie, 3 - unik
                                    // A hit uses five snowball frames shrinking to 0.5 in 0.4 s; a
                                    // dodge uses one frame shrinking to 0 over 0.8 s, placed
                                    // higher by 0.4 of the animal's height.
                                    snowball = new AnimatedImage(game, Decorating.this, atlas, (action == 2 ? new String[]{"snow1-1", "snow1-2", "snow1-3", "snow1-4", "snow1-5"} : new String[]{"snow1-1"}), 0, (action == 2 ? new int[]{0, 1, 2, 3, 4} : new int[]{0}), (action == 2 ? new float[]{0.4f, 0.1f, 0.1f, 0.1f, 0.7f} : new float[]{1.4f}), -30, animalY + (animalIndex == 1 ? (action == 2 ? 120 : 60) : 0) + (action == 2 ? 0 : (0.4f * animal.getHeight())), 1f, 1);
                                    animalsGroup.addActor(snowball);
                                    throwing.play();
                                    snowball.addAction(Actions.sequence(Actions.scaleTo((action == 2 ? 0.5f : 0), (action == 2 ? 0.5f : 0), (action == 2 ? 0.4f : 0.8f)), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Plays the animal's hit or dodge sound, built from
                                            // its name plus the "-dostal" or "-uniknal" suffix,
                                            // then fades and removes the snowball.
                                            if (action == 2) {
                                                hit.play();
                                                Sound sound = game.manager.get("sounds/" + Constants.ANIMAL_NAMES[animalIndex - 1] + "-dostal" + Snowman.SOUNDS_EXT, Sound.class);
                                                sound.play();
                                            } else {
                                                Sound sound = game.manager.get("sounds/" + Constants.ANIMAL_NAMES[animalIndex - 1] + "-uniknal" + Snowman.SOUNDS_EXT, Sound.class);
                                                sound.play();
                                            }
                                            snowball.addAction(Actions.sequence(Actions.fadeOut(action == 2 ? 0.5f : 0f), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    snowball.remove();

                                                }
                                            })));
                                            // Plays the reaction animation for its duration, then
                                            // idles and turns upright over 1 s.
                                            animal.changeAnimation(action);
                                            animal.addAction(Actions.sequence(Actions.delay(animal.duration), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    animal.changeAnimation(0);
                                                    animal.addAction(Actions.sequence(Actions.rotateTo(0, 1, Interpolation.exp5)));
                                                }
                                            })));



                                        }
                                    })));
                                }
                            }
                        }
                    }
                });
                // Entry: turn -45 degrees over 1 s, play animation 1 with its sound, and if not
                // clicked within duration + 0.5 s turn back 45 degrees.
                animal.changeAnimation(0);
                animal.addAction(Actions.sequence(Actions.rotateBy(-45, 1, Interpolation.exp5), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        animal.changeAnimation(1);
                        animalSounds[animalIndex - 1].play();
                        animal.addAction(Actions.sequence(Actions.delay(animal.duration + 0.5f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if (!animal.clicked) {
                                    animal.changeAnimation(0);
                                    animal.addAction(Actions.sequence(Actions.rotateBy(45, 1, Interpolation.exp5)));
                                }
                            }
                        })));

                    }
                })));
            }
        })

        )));
    }

    /**
     * Builds one Box per category into a horizontally scrolling table, led by offsetActor and
     * closed by the right cap image, then lays it out with resize().
     */
    private void createBoxes() {
        if (boxesContainer != null) {
            boxesContainer.remove();
            boxesContainer = null;
        }

        boxes = new Box[Constants.CATEGORIES_COUNT];
        boxesTable = new Table();

        Image iLeft = new Image(atlas.findRegion("szufladka1"));
        boxWidth = iLeft.getWidth();
        boxHeight = iLeft.getHeight();

        Image iRight = new Image(atlas.findRegion("szufladka2b"));
        shelfOffset = iRight.getWidth();

        offsetActor = new Actor();
        offsetActor.setSize(0f, boxHeight);

        boxesTable.add(offsetActor);

        for (int i = 0; i < Constants.CATEGORIES_COUNT; i++) {

            final Box box = new Box(new Image(atlas.findRegion("szufladka1")), new Image(atlas.findRegion("szufladka_srodek_act")), new Image(atlas.findRegion("szufladka_srodek")), new Image(atlas.findRegion("btn_kategoria", i + 1)));
            boxes[i] = box;
            final int categoryIndex = i;
            // Drawer click: ignored while the shelf animates or within 100 ms of the last click.
            // Once the shelf is open, the same drawer closes it and another drawer swaps the shelf
            // at once; otherwise the opening sequence starts.
            box.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (shelfOpening || shelfClosing) {
                    } else {

                        if (System.currentTimeMillis() - shelfLastOpen < 100) {
                            return;
                        }
                        draggedItem = null;
                        cloathDraggingFromShelf = false;
                        cloathOn = false;

                        closeSpray();
                        shelfLastOpen = System.currentTimeMillis();
                        boxesScroll.cancel();

                        if (shelfOpened) {
                            if (categoryIndex == category) {
                                category = -1;
                                closeShelf();
                            } else {
                                if (category != -1) {
                                    boxes[category].close();
                                }
                                category = categoryIndex;
                                boxes[category].open();
                                createShelf(categoryIndex);
                                itemsContainer.setVisible(true);
                                itemsScroll.setScrollY(0);
                                openedBox = boxes[category];

                                itemsContainer.setTouchable(Touchable.enabled);
                                itemsScroll.setTouchable(Touchable.enabled);

                            }

                        } else {

                            // Opening: snowman, decorations and paint slide left by
                            // SNOWMAN_MOVE_OFFSET while both backgrounds slide right by
                            // OPEN_OFFSET; 1 s later the box opens and the shelf slides in.
                            shelfOpening = true;
                            box.addAction(Actions.sequence(Actions.delay(0f), Actions.run(new Runnable() {
                                @Override
                                public void run() {

                                    photoButton.setVisible(false);

                                    category = categoryIndex;

                                    createShelf(categoryIndex);

                                    itemsScroll.setScrollY(0);
                                    box.addAction(Actions.sequence(Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            snowmanGroup.addAction(Actions.moveBy(-Constants.SNOWMAN_MOVE_OFFSET, 0, Constants.MOVE_SNOWMAN_TIME, Interpolation.exp5));
                                            for (Decoration decoration : decorations) {
                                                decoration.addAction(Actions.moveBy(-Constants.SNOWMAN_MOVE_OFFSET, 0, Constants.MOVE_SNOWMAN_TIME, Interpolation.exp5));
                                            }
                                            sprayRenderer.addAction(Actions.moveBy(-Constants.SNOWMAN_MOVE_OFFSET, 0, Constants.MOVE_SNOWMAN_TIME, Interpolation.exp5));
                                            background.addAction(Actions.moveBy(Constants.OPEN_OFFSET, 0, Constants.MOVE_SNOWMAN_TIME, Interpolation.exp5));
                                            dirtyBackground.addAction(Actions.moveBy(Constants.OPEN_OFFSET, 0, Constants.MOVE_SNOWMAN_TIME, Interpolation.exp5));
                                        }
                                    }), Actions.delay(1f),

                                            Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            box.open();
                                            openShelfSound.play();
                                            openedBox = box;

                                            // The shelf jumps SHELF_WIDTH right instantly and then
                                            // slides back over SHELF_OPEN_TIME, so it enters from
                                            // the right.
                                            itemsContainer.addAction(Actions.sequence(
                                                    Actions.delay(0.2f), Actions.moveBy(Constants.SHELF_WIDTH, 0), Actions.parallel(Actions.moveBy(-Constants.SHELF_WIDTH, 0, Constants.SHELF_OPEN_TIME), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    itemsContainer.setVisible(true);
                                                }
                                            })), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    itemsContainer.setTouchable(Touchable.enabled);
                                                    itemsScroll.setTouchable(Touchable.enabled);
                                                    // The tools button appears only when at least one
                                                    // decoration exists; the flags flip last so input
                                                    // resumes after the slide.
                                                    if (decorations.size() > 0) {
                                                        toolsButton.setVisible(true);
                                                    }
                                                    shelfOpening = false;
                                                    shelfOpened = true;
                                                }
                                            })));
                                        }
                                    })));
                                }
                            })));
                            super.clicked(event, x, y);
                        }
                    }
                }
            });
            boxesTable.add(box);

        }

        boxesTable.add(iRight);

        boxesScroll = new ScrollPane2(boxesTable);
        boxesScroll.setScrollingDisabled(false, true);
        boxesScroll.setOverscroll(false, false);

        boxesContainer = new Table();
        boxesContainer.add(boxesScroll).fill().expand();

        shelfGroup.addActor(boxesContainer);
        resize(0, 0);
    }

    /**
     * Deselects the active spray, clicking its toggle off when the spray category is open, and
     * turns the cloth off; with no spray active, currentSpray is not above 0 and nothing changes.
     */
    public void closeSpray() {
        if (currentSpray > 0) {

            if (category != -1 && Constants.CATEGORIES_NAMES[category].equals("12_spray")) {
                items[currentSpray - 1].toogleImage.userClick();
            }
            currentSpray = -1;
            if (cloath != null) {
                if (cloath.toogleImage.toogled) {
                    cloath.toogleImage.userClick();
                }
                cloathOn = false;
            }

        }

    }

    /**
     * Ignored while animating or within 2.5 s of the previous close. It resets spray and cloth,
     * disables the shelf, and then runs the reverse of the opening slide.
     */
    public void closeShelf() {

        if (!shelfClosing && !shelfOpening) {
            if (System.currentTimeMillis() - shelfLastClose < 2500) {
                return;
            }

            shelfLastClose = System.currentTimeMillis();

            shelfClosing = true;
            toolsButton.hideAll();
            currentSpray = -1;
            cloath = null;
            cloathDraggingFromShelf = false;
            cloathOn = false;

            closeShelfSound.play();
            itemsContainer.setTouchable(Touchable.disabled);
            itemsScroll.setTouchable(Touchable.disabled);

            background.addAction(Actions.sequence(Actions.run(new Runnable() {
                @Override
                public void run() {

                    // The shelf slides right out, hides, jumps back to its rest position so the
                    // next opening starts from there, and its box closes 0.2 s later.
                    itemsContainer.addAction(Actions.sequence(Actions.moveBy(Constants.SHELF_WIDTH, 0, Constants.SHELF_OPEN_TIME), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            itemsContainer.setVisible(false);

                        }
                    }), Actions.moveBy(-Constants.SHELF_WIDTH, 0), Actions.delay(0.2f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (openedBox != null) {
                                openedBox.close();
                            }
                        }
                    })));
                }
            }), Actions.run(new Runnable() {
                // Runs in the same frame as the shelf slide: snowman, decorations, paint and
                // backgrounds move back by the opening offsets.
                @Override
                public void run() {
                    for (Decoration decoration : decorations) {
                        decoration.addAction(Actions.moveBy(Constants.SNOWMAN_MOVE_OFFSET, 0f, Constants.MOVE_SNOWMAN_TIME, Interpolation.exp5));
                    }
                    sprayRenderer.addAction(Actions.moveBy(Constants.SNOWMAN_MOVE_OFFSET, 0f, Constants.MOVE_SNOWMAN_TIME, Interpolation.exp5));
                    snowmanGroup.addAction(Actions.moveBy(Constants.SNOWMAN_MOVE_OFFSET, 0, Constants.MOVE_SNOWMAN_TIME, Interpolation.exp5));
                    background.addAction(Actions.moveBy(-Constants.OPEN_OFFSET, 0, Constants.MOVE_SNOWMAN_TIME, Interpolation.exp5));
                    dirtyBackground.addAction(Actions.moveBy(-Constants.OPEN_OFFSET, 0, Constants.MOVE_SNOWMAN_TIME, Interpolation.exp5));
                }
            }), Actions.delay(.7f), Actions.run(new Runnable() {
                // After 0.7 s the photo button returns and the shelf flags reset, re-enabling
                // input.
                @Override
                public void run() {
                    photoButton.setVisible(true);
                    shelfClosing = false;
                    shelfOpened = false;
                    itemsContainer.setTouchable(Touchable.enabled);
                    itemsScroll.setTouchable(Touchable.enabled);
                }
            })));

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
     * Detaches this screen's actors from the shared stage and disposes the textures it created
     * with new Texture; manager-owned assets are left to the manager.
     */
    @Override
    public void dispose() {

        stage.removeListener(listener);
        background.remove();
        dirtyBackground.remove();

        if (draggedDecoration != null) {
            draggedDecoration.remove();
        }
        for (Decoration decoration : decorations) {
            decoration.remove();
        }

        menuButton.remove();
        photoButton.remove();
        if (shadowTexture != null) {
            shadowTexture.dispose();
            shadowTexture = null;
        }
        if (shadow != null) shadow.remove();
        cleanButton.remove();
        rotateButton.remove();
        fontTexture.dispose();
        if (animal != null) {
            animal.remove();
        }
        snow.remove();
        for (int i = 0; i < decorationsGroups.length; i++) {
            decorationsGroups[i].remove();
        }
        shelfGroup.remove();
        sprayRenderer.remove();
        btnBuy.remove();
        buyTexture.dispose();
    }

    /**
     * The anchor must lie inside snowmanGroup's bounds, edges included; fixed types accept any
     * such point, others must also lie inside snowmanPolygon. Example: an anchor left of
     * snowmanGroup.getX() returns false.
     */
    public boolean canHang(Decoration decoration) {
        Vector2 anchorPos = new Vector2(decoration.getX() + decoration.anchorX, decoration.getY() + decoration.anchorY);
        float snowmanLeft = snowmanGroup.getX();
        float snowmanBottom = snowmanGroup.getY();
        float snowmanRight = snowmanGroup.getWidth() + snowmanLeft;
        float snowmanTop = snowmanGroup.getHeight() + snowmanBottom;

        if (anchorPos.x < snowmanLeft || anchorPos.x > snowmanRight) {
            return false;
        }

        if (anchorPos.y < snowmanBottom || anchorPos.y > snowmanTop) {
            return false;
        }

        return (decoration.decorationType == DecorationType.FIXED || decoration.decorationType == DecorationType.FIXED_LEFT || decoration.decorationType == DecorationType.FIXED_RIGHT ? true : snowmanPolygon.contains(anchorPos.x, anchorPos.y));

    }

    /**
     * Same test for a bare point, always requiring the polygon.
     */
    public boolean canHang(float x, float y) {
        float snowmanLeft = snowmanGroup.getX();
        float snowmanBottom = snowmanGroup.getY();
        float snowmanRight = snowmanGroup.getWidth() + snowmanLeft;
        float snowmanTop = snowmanGroup.getHeight() + snowmanBottom;

        if (x < snowmanLeft || x > snowmanRight) {
            return false;
        }

        if (y < snowmanBottom || y > snowmanTop) {
            return false;
        }

        return snowmanPolygon.contains(x, y);

    }

    /**
     * True when the decoration's anchor lies inside the shelf rectangle, edges included.
     */
    public boolean overlapShelf(Decoration decoration) {
        Vector2 anchorPos = new Vector2(decoration.getX() + decoration.anchorX, decoration.getY() + decoration.anchorY);
        float shelfLeft = itemsContainer.getX();
        float shelfBottom = itemsContainer.getY();
        float shelfRight = itemsContainer.getWidth() + shelfLeft;
        float shelfTop = itemsContainer.getHeight() + shelfBottom;

        if (anchorPos.x < shelfLeft || anchorPos.x > shelfRight) {
            return false;
        }
        if (anchorPos.y < shelfBottom || anchorPos.y > shelfTop) {
            return false;
        }

        return true;
    }

    public boolean overlapShelf(float x, float y) {
        float shelfLeft = itemsContainer.getX();
        float shelfBottom = itemsContainer.getY();
        float shelfRight = itemsContainer.getWidth() + shelfLeft;
        float shelfTop = itemsContainer.getHeight() + shelfBottom;

        if (x < shelfLeft || x > shelfRight) {
            return false;
        }
        if (y < shelfBottom || y > shelfTop) {
            return false;
        }

        return true;
    }

    /**
     * Rebuilds the shelf for a category: index n counts as an item while any of the regions
     * "<cat><n>", "<cat><n>_on" or "<cat><n>-1" exists. Example: regions for 1 to 7 without 8 give
     * seven items.
     */
    public void createShelf(int categoryIndex) {

        openShelf = true;
        if (itemsContainer != null) {
            itemsContainer.remove();
        }

        int itemImagesCount = 0;
        while (atlas.findRegion(Constants.CATEGORIES_NAMES[categoryIndex] + (itemImagesCount + 1)) != null || atlas.findRegion(Constants.CATEGORIES_NAMES[categoryIndex] + (itemImagesCount + 1) + "_on") != null || atlas.findRegion(Constants.CATEGORIES_NAMES[categoryIndex] + (itemImagesCount + 1) + "-1") != null) {
            itemImagesCount++;
        }

        items = new Item[itemImagesCount];
        itemsTable = new Table();


        Image topCap = new Image(atlas.findRegion("szufladka4"));
        shelfCapHeight = topCap.getHeight();
        itemsTable.setHeight(shelfCapHeight);


        // The spray category gets the cloth as its first row; other categories clear it.
        if (Constants.CATEGORIES_NAMES[categoryIndex].equals("12_spray")) {
            cloath = new CloathItem(game, this, atlas, "szufladka6", "gumka", "cien_pod_babki", AnchorPoint.CENTER, 1f);
            itemsTable.add(cloath).row();
        } else {
            cloath = null;
        }

        for (int i = 0; i < itemImagesCount; i++) {

            Item item;
            // Items from index 5 up start locked unless the full version is owned. Per-item
            // constant arrays may be shorter than the item count, giving null or one loop, and
            // clothes categories take each item's group from CLOTHES_GROUPS_UP or
            // CLOTHES_GROUPS_DOWN.
            items[i] = (item = new Item(game, this, atlas, "szufladka6", Constants.CATEGORIES_NAMES[categoryIndex] + (i + 1), "cien_pod_babki", (i < Constants.ANIMS_SEQUENCES[categoryIndex].length ? Constants.ANIMS_SEQUENCES[categoryIndex][i] : null), (i < Constants.ANIMS_DURATIONS[categoryIndex].length ? Constants.ANIMS_DURATIONS[categoryIndex][i] : null), Constants.CATEGORY_ANCHOR_POINTS[categoryIndex], Constants.DECORATION_TYPES[categoryIndex], 1f, false, (i < Constants.SOUND_NAMES[categoryIndex].length ? Constants.SOUND_NAMES[categoryIndex][i] : null), (i < Constants.ANIMS_LOOP_COUNT[categoryIndex].length ? Constants.ANIMS_LOOP_COUNT[categoryIndex][i] : 1), game.full == 1 ? false : i >= 5, "btn_video", true, i, categoryIndex, (Constants.DECORATION_GROUPS[categoryIndex] == DecorationGroup.CLOTHES_UP ? Constants.CLOTHES_GROUPS_UP[i] : Constants.DECORATION_GROUPS[categoryIndex] == DecorationGroup.CLOTHES_DOWN ? Constants.CLOTHES_GROUPS_DOWN[i] : Constants.DECORATION_GROUPS[categoryIndex])));
            // Only visible items become rows; the table height adds up to a cap, the items and a
            // second cap.
            if (item.visible) {
                itemsTable.add(items[i]).row();
                itemsTable.setHeight(itemsTable.getHeight() + items[i].getHeight());
            }
        }
        Image bottomCap = new Image(atlas.findRegion("szufladka4"));
        itemsTable.setHeight(itemsTable.getHeight() + shelfCapHeight);

        // Vertical scrolling only; setCancelTouchFocus(false) keeps a scroll from cancelling other
        // touch listeners, so the stage listener's drag continues.
        itemsScroll = new ScrollPane2(itemsTable);
        itemsScroll.setScrollingDisabled(true, false);
        itemsScroll.setOverscroll(false, false);
        itemsScroll.setCancelTouchFocus(false);


        // Built hidden and untouchable; the drawer click handler reveals and enables it.
        itemsContainer = new Shelf(game, 0, 0);
        itemsContainer.add(topCap).height(shelfCapHeight).row();
        itemsContainer.add(itemsScroll).row();
        itemsContainer.add(bottomCap).height(shelfCapHeight);
        shelfGroup.addActor(itemsContainer);
        itemsContainer.setVisible(false);
        itemsContainer.setTouchable(Touchable.disabled);
        itemsScroll.setTouchable(Touchable.disabled);

        resize(0, 0);
    }

    /**
     * Three pulses to 0.7 scale and back, 0.8 s each.
     */
    public void buyAnim() {
        btnBuy.clearActions();
        btnBuy.addAction(Actions.sequence(Actions.repeat(3, Actions.sequence(Actions.scaleTo(0.7f, 0.7f, 0.4f, Interpolation.exp5), Actions.scaleTo(1f, 1f, 0.4f, Interpolation.exp5)))));
    }

    /**
     * Shows the shadow and a modal confirmation; the window is built once and reused.
     */
    public void clear() {
        if (clearWindow != null) {
            clearWindow.remove();
        }
        if (shadow != null) shadow.remove();
        shadow.setPosition(-Constants.BACKGROUND_OFFSET_X, -Constants.BACKGROUND_OFFSET_Y);
        shadow.setVisible(true);
        stage.addActor(shadow);
        if (clearWindow == null) {
            Image image = new Image(atlas.findRegion("wndkosz"));
            Window.WindowStyle style = new Window.WindowStyle(font, Color.BLACK, image.getDrawable());

            clearWindow = new Window("", style);
            clearWindow.setSize(image.getWidth(), image.getHeight());
            clearWindow.setPosition(Snowman.BASE_WIDTH / 2 - clearWindow.getWidth() / 2, Snowman.BASE_HEIGHT / 2 - clearWindow.getHeight() / 2);
            clearWindow.setModal(true);
            clearWindow.setMovable(false);

            clearGroup = new Group();
            clearGroup.setSize(image.getWidth(), image.getHeight());

            clearYes = new ImageButton2(game, this, atlas, "kosz_yes", null, 51, 311, 1f, "sounds/przycisk-naprzod" + Snowman.SOUNDS_EXT, new Runnable() {
                @Override
                public void run() {
                    // Confirming removes every decoration and clears the paint, unless the shelf
                    // is animating, in which case the dialog only closes.
                    if (!shelfOpening && !shelfClosing) {
                        toolsButton.hideAll();
                        for (Decoration d : decorations) {
                            d.remove();
                        }
                        decorations.clear();
                        sprayRenderer.clear();
                        shadow.remove();
                        clearWindow.setVisible(false);
                        clearWindow.remove();
                    } else {
                        shadow.remove();
                        clearWindow.setVisible(false);
                        clearWindow.remove();
                    }
                }
            });
            clearNo = new ImageButton2(game, this, atlas, "kosz_delete", null, Snowman.BASE_WIDTH - 51 - 287, 311, 1f, "sounds/przycisk-naprzod" + Snowman.SOUNDS_EXT, new Runnable() {
                @Override
                public void run() {
                    shadow.remove();
                    clearWindow.setVisible(false);
                    shadow.setVisible(false);
                    clearWindow.remove();
                }
            });
            clearGroup.addActor(clearYes);
            clearGroup.addActor(clearNo);

            clearWindow.add(clearGroup);
        }
        clearWindow.setVisible(true);
        stage.addActor(clearWindow);
    }

    public void purchase() {

        purchase.purchase(this);

    }

    /**
     * Needs draggedItem set. It creates a Decoration from the item's data, adds it to the list and
     * its layer, and makes it draggedDecoration, centered under the finger.
     */
    public void createDecoration(float x, float y, boolean hideSource) {
        Decoration decoration = new Decoration(game, this, atlas, draggedItem.frameFileNames, 0, draggedItem._sequence, draggedItem._durations, x, y, 1f, draggedItem.animsCount, draggedItem.anchorPoint, draggedItem.decorationType, draggedItem.rotateOnClick, draggedItem.sound, draggedItem.itemIndex, draggedItem.category, draggedItem.group);

        if(draggedItem.decorationType == DecorationType.FIXED_RIGHT) {
            decoration.image.flipX = true;

            // Uses the open category for the DECORATION_FLIP_Y entry, applied only to right-side
            // items.
            if(Constants.DECORATION_FLIP_Y[category].length > 0 && draggedItem.itemIndex < Constants.DECORATION_FLIP_Y[category].length) {
                decoration.image.flipY = Constants.DECORATION_FLIP_Y[category][draggedItem.itemIndex];
            }
        }

        decorations.add(decoration);
        decorationsGroups[draggedItem.group.ordinal()].addActor(decoration);
        draggedDecoration = decoration;
        pick.play();
        itemsScroll.cancel();

        Vector2 vector;

        if (draggedItem.toogleImage == null) {
            if (draggedItem.big) {
                Image big = new Image(atlas.findRegion(draggedItem.frameFileNames[0])); //największy obrazek
                vector = new Vector2(big.getX(), big.getY() - big.getHeight() / 4);

            } else {
                vector = new Vector2(draggedItem.image.getX(), draggedItem.image.getY());

            }
            vector = draggedItem.localToStageCoordinates(vector);

        } else { //przyciski
            vector = new Vector2(draggedItem.toogleImage.getX(), draggedItem.toogleImage.getY());
            vector = draggedItem.localToStageCoordinates(vector);

        }

        // Half size of the item image, or of its toggle image, centers the decoration on the
        // finger. Example: x = 400 with width 80 gives startX 360.
        float cX = (draggedItem.toogleImage == null ? draggedItem.image.getWidth() / 2 : draggedItem.toogleImage.getWidth() / 2);
        float cY = (draggedItem.toogleImage == null ? draggedItem.image.getHeight() / 2 : draggedItem.toogleImage.getHeight() / 2);

        decoration.touchStartX = x;
        decoration.touchStartY = y;
        decoration.startX = x - cX;
        decoration.startY = y - cY;
        decoration.setPosition(decoration.startX, decoration.startY);
        // The drop effect starts where the finger first pressed, at startX and startY.
        game.dropEffect.setPosition(startX, startY);
        game.dropEffect.start();

        // Hides the shelf copy and remembers it for touchUp to restore.
        if (hideSource) {
            draggedItem.image.setVisible(false);
            hiddenItem = draggedItem.image;

            draggedItem.shadow.setVisible(false);
            hiddenShadow = draggedItem.shadow;
        }

    }

    /**
     * Selects or deselects the spray of draggedItem. Its "<name>_dragging" image replaces
     * draggedSpray, the cloth turns off, and a different active spray is clicked off. If the item
     * was already toggled, currentSpray becomes -1; otherwise it becomes the item's sprayIndex.
     * Then the item's toggle is clicked.
     */
    public void createSpray(float x, float y) {

        if (draggedSpray != null) {
            draggedSpray.remove();
        }
        draggedSpray = new Image(atlas.findRegion(draggedItem.imageFileName + "_dragging"));
        draggedSpray.setPosition(x, y);
        draggedSpray.setVisible(false);
        stage.addActor(draggedSpray);
        itemsScroll.cancel();

        if (cloath != null) {
            if (cloathOn) {
                cloath.toogleImage.userClick();
            }
            cloathOn = false;
        }

        if (currentSpray > 0) {

            if (draggedItem.sprayIndex != currentSpray) {
                items[currentSpray - 1].toogleImage.userClick();
            }
        }

        if (draggedItem.toogleImage.toogled) {

            currentSpray = -1;

        } else {
            currentSpray = draggedItem.sprayIndex;

        }
        draggedItem.toogleImage.userClick();
    }

    /**
     * Replaces any dragged decoration with a cloth eraser centered on the point in the CLOATH
     * layer, switches the cloth item on, and deselects any spray.
     */
    public void createCloath(float x, float y, boolean hideSource) {
        if (cloath == null) {
            return;
        }

        float w = cloath.toogleImage.getWidth() / 2;
        float h = cloath.toogleImage.getHeight() / 2;

        if (draggedDecoration != null) {
            draggedDecoration.remove();
        }

        draggedDecoration = new Decoration(game, this, atlas, cloath.frameFileNames, 0, cloath.sequence, cloath._durations, startX, startY, 1f, 0, cloath.anchorPoint, DecorationType.CLOATH, false, null, cloath.itemIndex, cloath.category, DecorationGroup.CLOATH);

        draggedDecoration.touchStartX = x;
        draggedDecoration.touchStartY = y;
        draggedDecoration.startX = x - w;
        draggedDecoration.startY = y - h;
        draggedDecoration.setPosition(draggedDecoration.startX, draggedDecoration.startY);

        decorations.add(draggedDecoration);
        decorationsGroups[DecorationGroup.CLOATH.ordinal()].addActor(draggedDecoration);

        itemsScroll.cancel();

        if (!cloath.toogleImage.toogled) {

            cloath.toogleImage.userClick();
        }

        if(currentSpray>0) {
            items[currentSpray-1].toogleImage.userClick();
            currentSpray = -1;
        }

        if (hideSource) {
            cloath.toogleImage.setVisible(false);
            hiddenItem = cloath.toogleImage;

            cloath.shadow.setVisible(false);
            hiddenShadow = cloath.shadow;
        }
    }

    /**
     * Paints only with a spray selected and spraying set. Multi-frame sprays wait more than 60 ms
     * after lastSprayDrawTime, while single-frame sprays paint on every call.
     */
    public void sprayAt(float sX, float sY) {

        if (currentSpray > 0 && spraying && (System.currentTimeMillis() - lastSprayDrawTime > 60 || sprays[currentSpray - 1].length == 1)) {
            boolean sprayed = false;
            boolean single = (sprays[currentSpray - 1].length == 1);
            spraySound.setVolume(0.5f);
            int frame;
            if (single) frame = 1;
            else {
                frame = game.rnd.nextInt(3) + 1;
            }
            // A single-frame spray draws a line from the last point with its region width and
            // color at alpha 128, only inside the polygon; outside, the last point resets so the
            // next line starts fresh.
            if (single) {
                Image image = new Image(atlas.findRegion("12_spray" + (currentSpray)));
                if (snowmanPolygon.contains(sX, sY)) {
                    sprayRenderer.drawLine((int) lastX, (int) lastY, (int) image.getWidth(), (int) sX, (int) sY, Constants.SPRAY_COLORS[currentSpray - 1][0], Constants.SPRAY_COLORS[currentSpray - 1][1], Constants.SPRAY_COLORS[currentSpray - 1][2], 128);
                    lastX = sX;
                    lastY = sY;
                    sprayed = true;

                } else {
                    lastX = -1;
                    lastY = -1;
                }
            } else {

                // Multi-frame sprays stamp a random frame 1 to 3; the renderer reports whether
                // anything was painted.
                sprayed = sprayRenderer.drawImages(sX, sY, frame);
            }

            // Sound plays only while paint lands.
            if (sprayed) {
                spraySound.setVolume(0.5f);
            }
            else {
                spraySound.setVolume(0);
            }

            if (draggedSpray != null && spraying) {
                draggedSpray.setVisible(true);
                draggedSpray.setPosition(sX - 10, sY - draggedSpray.getHeight() / 2 - 30);
            }
        }
    }

    /**
     * Reads the item number from the end of the name: the last two characters, else the last one.
     * Example: "cat12" gives 12 and "cat7" gives 7. Full version and items 1 and 2 are unlocked;
     * others return lockedI.
     */
    public boolean checkLockedName(String name, boolean lockedI) {
        int i = 1;
        try {
            i = Integer.parseInt(name.substring(name.length() - 2, name.length()));
        } catch (NumberFormatException e) {
            i = Integer.parseInt(name.substring(name.length() - 1, name.length()));
        }

        if (game.full == 1) { //nie zostawiamy blokad na pełną wersję
            return false;
        } else if (i < 3) { //pierwsze przedmioty są zawsze dostępne
            return false;

        } else {
            return lockedI; //w pozostałych przypadkach decyduje przekazana blokada
        }
    }

    /**
     * A category stays unlocked while 0 <= (stored time + RewardTime - now) <= RewardTime.
     * Example: stored 30 minutes ago gives 90 minutes left and it stays unlocked; after three
     * hours it is negative, so it locks and the stored time resets to 0.
     */
    public boolean checkLockedCategory(long timeNow, String name, String nameOfSub) {

        Preferences prefsSafeName = Gdx.app.getPreferences("RewardedVideoCategory");
        long time = 0;
        try {
            time = prefsSafeName.getLong(name, 0);
        } catch (NullPointerException e) {

        }


        int categoryIndex;
        try {
            categoryIndex = Integer.parseInt(name.substring(0, 2));
        } catch (NumberFormatException e) {
            categoryIndex = Integer.parseInt(name.substring(0, 1));
        }

        boolean ingnoreLockForSomeItems = false;

        long rewardTime = RewardTime;
        long modified = (time + rewardTime) - timeNow; //czas pozostały do końca odblokowania

        // A stored time in the future also fails the range check.
        boolean modifiedBigger = (modified > rewardTime);
        boolean modifiedLess = (modified < 0);
        boolean isLocked = modifiedBigger || modifiedLess;

        if(!isLocked) {
            isLocked = false;
            ingnoreLockForSomeItems = true;
        } else {
            if(time!=0) {
                prefsSafeName.putLong(name, 0);
                prefsSafeName.flush();
            }
        }

        // Item number from the end of nameOfSub, as in checkLockedName.
        int i = 1;

        try {
            i = Integer.parseInt(nameOfSub.substring(nameOfSub.length()-2, nameOfSub.length()));
        } catch(NumberFormatException e) {
            i = Integer.parseInt(nameOfSub.substring(nameOfSub.length()-1, nameOfSub.length()));
        }

        // Full version, items 1 and 2, and an open reward window unlock; anything else stays
        // locked.
        if(game.full == 1) { //odblokowaliśmy po zakupie
            return false;

        } else {

            if(i<3) { //pierwsze przedmioty są zawsze dostępne
                return false;
            } else
            if(ingnoreLockForSomeItems) {
                return false;
            } else {
                return isLocked;
            }

        }
    }

    /**
     * Returns the position in CATEGORIES_NAMES of the category whose numeric prefix the name
     * starts with, e.g. 2 for "10_usta4"; a prefix that no category has gives the prefix minus
     * one.
     */
    public int getIndex(String nameOfSub) {
        int categoryIndex;
        try {
            // Tries a two-character prefix first, falling back to one character. Example: "3_x"
            // fails "3_" and yields 3.
            categoryIndex = Integer.parseInt(nameOfSub.substring(0, 2));
        } catch(NumberFormatException e) {
            categoryIndex = Integer.parseInt(nameOfSub.substring(0, 1));
        }

        categoryIndex--;
        for(int i=0; i<Constants.CATEGORIES_NAMES.length; i++) {
            // Matches against CATEGORIES_NAMES_INDEX, whose values are 1-based prefixes, hence the
            // +1 after the decrement.
            if(Constants.CATEGORIES_NAMES_INDEX[i] == categoryIndex + 1) {
                categoryIndex = i;
                return categoryIndex;
            }
        }
        return categoryIndex;
    }
}
