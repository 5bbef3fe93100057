/*
 * Shows the finished card: an image of the decorated snowman, tilted under a card background, with
 * buttons to save it to external storage, email it, or go back to the Decorating screen. The
 * constructor queues the button sounds, and show builds the background, the buttons and a set of
 * circle and line images that screenshot hides. loadSnowman needs pixmap set first; it turns the
 * pixmap into an image and adds the actors to the stage. Save and email both call saveNow, either
 * at once or from the permission callback. saveNow posts a task that captures the card area
 * without the controls, writes it to a file, and then shows a toast or sends an email.
 */
package pl.jalrelix.snowman.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;

import java.nio.Buffer;

import pl.jalrelix.snowman.Snowman;
import pl.jalrelix.snowman.content.Constants;
import pl.jalrelix.snowman.extras.Utilities;
import pl.jalrelix.snowman.interfaces.PermissionsCallback;
import pl.jalrelix.snowman.ui.ImageButton2;

public class Sharing implements Screen {
    /**
     * Used as the y origin of each line image, so rotating a line turns it about a point 10 below
     * its bottom edge.
     */
    public static final float SMALLER_CIRCLE_RADIUS = 10f;
    /**
     * Number of line images that show builds and that screenshot hides and shows again.
     */
    public static final int LINES_COUNT = 12;
    private Stage stage;

    private Texture backgroundTexture;
    private Image background;
    private ImageButton2 email;
    private ImageButton2 save;
    private ImageButton2 exit;
    private Texture decoratedSnowmanTexture;
    private Image decoratedSnowman;
    private Image homeCircle;
    private Image[] homeLines;

    private Snowman game;
    private TextureAtlas atlas;
    boolean isMail = false;
    /**
     * Save path relative to external storage, also shown in the save toast; it starts empty.
     */
    public String cardFileName;
    public Texture texture;
    /**
     * Image of the decorated snowman; loadSnowman reads it, so it must be set before that call.
     */
    public Pixmap pixmap;

    public Sharing(Snowman g) {
        game = g;
        stage = g.stage;

        // Queued for loading on the game's asset manager; show passes the same paths to the
        // buttons.
        g.manager.load("sounds/przycisk-naprzod" + Snowman.SOUNDS_EXT, Sound.class);
        g.manager.load("sounds/przycisk-wstecz" + Snowman.SOUNDS_EXT, Sound.class);

        cardFileName = "";
        pixmap = null;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void show() {
        // Tells the platform layer which screen is showing, by class name.
        if (game.actionResolver != null) {
            game.actionResolver.changeScreen(this.getClass().getSimpleName());
        }

        backgroundTexture = new Texture(Gdx.files.internal("backgrounds/kartka_tlo.png"));
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        background = new Image(backgroundTexture);
        background.setPosition(-Constants.BACKGROUND_OFFSET_X, -Constants.BACKGROUND_OFFSET_Y);

        // The atlas must already be loaded in the manager, since get throws otherwise.
        atlas = game.manager.get("sharing/sharing.atlas", TextureAtlas.class);
        // Save button at (220, 30). On Android, if askForPermissions returns true the save runs at
        // once; otherwise it runs only when gotPermissions is called. Without a resolver, or off
        // Android, it saves directly.
        save = new ImageButton2(game, this, atlas, "btn_save", null, 220f, 30f, 1f, "sounds/przycisk-naprzod" + Snowman.SOUNDS_EXT, new Runnable() {
            @Override
            public void run() {
                if (game.actionResolver != null) {
                    if (Gdx.app.getType() == Application.ApplicationType.Android) {
                        if (game.actionResolver.askForPermissions(new PermissionsCallback() {
                            @Override
                            public void gotPermissions() {
                                saveNow(cardFileName, false);

                            }
                        })) {
                            saveNow(cardFileName, false);
                        }
                    } else {
                        saveNow(cardFileName, false);
                    }
                } else {
                    saveNow(cardFileName, false);
                }
            }
        });

        // Same permission flow as save, but it always writes to the fixed card.png in the cards
        // directory and then emails it.
        email = new ImageButton2(game, this, atlas, "btn_email", null, 340f, 30f, 1f, "sounds/przycisk-naprzod" + Snowman.SOUNDS_EXT, new Runnable() {
            @Override
            public void run() {
                isMail = true;

                if (game.actionResolver != null) {
                    if (Gdx.app.getType() == Application.ApplicationType.Android) {
                        if (game.actionResolver.askForPermissions(new PermissionsCallback() {
                            @Override
                            public void gotPermissions() {
                                saveNow(Constants.CARDS_DIR + "/card.png", true);

                            }
                        })) {
                            saveNow(Constants.CARDS_DIR + "/card.png", true);
                        }
                    } else {
                        saveNow(Constants.CARDS_DIR + "/card.png", true);
                    }
                } else {
                    saveNow(Constants.CARDS_DIR + "/card.png", true);
                }
            }
        });

        // When full is 0, shows an ad first, then returns to the Decorating screen.
        exit = new ImageButton2(game, this, atlas, "btn_kartka_exit", null, 560f, 755f, 1f, "sounds/przycisk-wstecz" + Snowman.SOUNDS_EXT, new Runnable() {
            @Override
            public void run() {
                if (game.actionResolver != null) {
                    if (game.full == 0) {
                        game.actionResolver.showAd4Kids();
                    }
                }
                game.setScreen(Sharing.this, "Decorating");
            }
        });

        // Region index 1 is used for the circle and index 2 for every line image.
        homeCircle = new Image(atlas.findRegion("home_circle", 1));
        homeLines = new Image[LINES_COUNT];

        for (int i = 0; i < LINES_COUNT; i++) {
            homeLines[i] = new Image(atlas.findRegion("home_circle", 2));
            homeLines[i].setOrigin(homeLines[i].getWidth() / 2, -SMALLER_CIRCLE_RADIUS);
        }
    }

    private void saveNow(final String filename, final boolean shareEmail) {
        try {
            // Posted to run on the render thread, since screenshot draws the stage and reads back
            // the frame; the try only covers posting, not errors inside the task.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    Pixmap card = screenshot();

                    Utilities.saveScreenshot(Gdx.files.external(filename), card);
                    // The pixmap is disposed right after writing, so the saved file is the only
                    // copy.
                    card.dispose();

                    if (game.actionResolver != null) {
                        if (shareEmail) {
                            game.actionResolver.sendEmail(filename, Gdx.files.getExternalStoragePath(), null, null);
                            game.setScreen(Sharing.this, "Decorating");
                        } else {
                            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                                // On iOS the file is also handed to the platform, and the toast
                                // shows only if that returns true; other platforms just show the
                                // path.
                                if (game.actionResolver.saveImage(cardFileName, Gdx.files.getExternalStoragePath())) {
                                    game.actionResolver.showToast("Card saved to photo library!");
                                }
                            } else {
                                game.actionResolver.showToast("Card saved to: " + cardFileName);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewinds the pixel buffer to position 0 so the texture upload reads from the start; the cast
     * calls Buffer's own position method.
     */
    public void loadSnowman() {
        ((Buffer) pixmap.getPixels()).position(0);
        decoratedSnowmanTexture = new Texture(pixmap);
        decoratedSnowmanTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        decoratedSnowman = new Image(decoratedSnowmanTexture);

        decoratedSnowman.setRotation(-4.2f);

        // Fits the texture, keeping its aspect ratio, into a box 507 wide (318+66+123) and
        // BASE_HEIGHT tall; for example, 1014x400 becomes 507x200 whenever BASE_HEIGHT is at least
        // 200.
        Vector2 fittedSize = Scaling.fit.apply(decoratedSnowmanTexture.getWidth(), decoratedSnowmanTexture.getHeight(), 318 + 66 + 123, Snowman.BASE_HEIGHT);

        decoratedSnowman.setSize(fittedSize.x, fittedSize.y);

        // Keeps the image's top edge at y 816 whatever its fitted height.
        decoratedSnowman.setPosition(37f, 816f - fittedSize.y);
        stage.addActor(decoratedSnowman);

        // Added after the snowman, so the background image is drawn above it.
        stage.addActor(background);
        stage.addActor(email);
        stage.addActor(save);
        stage.addActor(exit);
    }

    /**
     * Hides the buttons and circle images, draws the stage once more so the frame has no controls,
     * grabs it, then shows them all again before returning the pixmap.
     */
    public Pixmap screenshot() {
        exit.setVisible(false);
        email.setVisible(false);
        save.setVisible(false);

        homeCircle.setVisible(false);

        for (int i = 0; i < LINES_COUNT; i++) {
            homeLines[i].setVisible(false);
        }

        stage.draw();

        Vector2 vec1 = new Vector2(0f, 0f);
        Vector2 vec2 = new Vector2(Snowman.BASE_WIDTH, Snowman.BASE_HEIGHT);

        // Converts the stage corners (0,0) and (BASE_WIDTH, BASE_HEIGHT) to screen coordinates,
        // whose y axis runs downward.
        stage.toScreenCoordinates(vec1, stage.getBatch().getTransformMatrix());
        stage.toScreenCoordinates(vec2, stage.getBatch().getTransformMatrix());

        // Flips y to bottom-up window coordinates before passing the corners to getScreenshot.
        vec1.y =  Gdx.graphics.getHeight() - vec1.y;
        vec2.y =  Gdx.graphics.getHeight() - vec2.y;
        Pixmap tempPixmap = Utilities.getScreenshot((int)vec1.x, (int)vec1.y, (int)vec2.x, (int)vec2.y, true);

        exit.setVisible(true);
        email.setVisible(true);
        save.setVisible(true);

        homeCircle.setVisible(true);

        for (int i = 0; i < LINES_COUNT; i++) {
            homeLines[i].setVisible(true);
        }

        return tempPixmap;
    }

    @Override
    public void resize(int width, int height) {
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
        // Removes this screen's actors and disposes the two textures it made;
        // decoratedSnowmanTexture exists only after loadSnowman, and the atlas stays with the
        // manager.
        background.remove();
        backgroundTexture.dispose();
        email.remove();
        save.remove();
        exit.remove();
        decoratedSnowmanTexture.dispose();
        decoratedSnowman.remove();
        homeCircle.remove();

        for (int i = 0; i < LINES_COUNT; i++) {
            homeLines[i].remove();
        }
    }
}
