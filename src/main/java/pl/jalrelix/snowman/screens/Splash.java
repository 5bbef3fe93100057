/*
 * Shows the loading screen while the shared asset manager loads the remaining atlases, then hands
 * over to the menu. show() builds the background, a fading-in flake, a "loading..." label and the
 * title on the game's shared stage, queues the atlases and sets loadsQueued. Each render() draws
 * the stage, spins and grows the flake with the load progress, and pumps manager.update(). Once
 * update() reports completion with loads queued, it starts the looping music, switches to "Menu"
 * and may show the resolver's ask prompt. dispose() removes the actors and frees the textures and
 * atlases that show() made.
 */
package pl.jalrelix.snowman.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import pl.jalrelix.snowman.Snowman;
import pl.jalrelix.snowman.content.Constants;

public class Splash implements Screen {

    private TextureAtlas atlas;
    private TextureAtlas menuAtlas;
    private Image background;
    private Texture backgroundTexture, fontTexture, titleTexture;
    private Label loadingText;

    private Image loading;
    /**
     * Set on the first completed frame so later frames, where update() still returns true, skip
     * the handover.
     */
    private boolean loaded = false;
    /**
     * Set only at the end of show(), so a manager that is already idle before this screen queued
     * anything cannot trigger the handover.
     */
    private boolean loadsQueued = false;
    private float offsetX = 0;
    private float offsetY = 0;
    private Snowman game;

    private Image title;

    private Stage stage;

    public Splash(Snowman game) {
        this.game = game;
        stage = game.stage;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);

        stage.draw();
        if (!loaded) {
            // Progress runs 0 to 1, so at 0.5 the flake is turned 180 degrees and drawn at 0.375
            // scale; it reaches a full turn and 0.75 scale at completion.
            loading.setRotation(game.manager.getProgress() * 360f);
            loading.setScale(game.manager.getProgress() * 0.75f);
        }

        if (game.manager.update()) {
            // The loaded flag makes the handover run once even though update() keeps returning
            // true on later frames; a closing game (Back while loading) does not hand over.
            if (!loaded && loadsQueued && !game.closing) {
                Gdx.app.log("TEST_LibGDX", "Done");
                // Resets the progress-driven transform so the flake is left upright at natural
                // size.
                loading.setRotation(0);
                loading.setScale(1f);

                loadsQueued = false;
                loaded = true;

                // The music asset must already be loaded in the manager, or get() fails;
                // musicIndex picks which file is used.
                game.music = game.manager.get("music/muzyczka" + game.musicIndex + Snowman.SOUNDS_EXT, Music.class);
                game.music.setLooping(true);

                game.setScreen(this, "Menu");

                // The ask prompt appears only if both load flags are set; show() sets load2, and
                // load1 is set outside this screen.
                if (game.actionResolver != null && game.load1 && game.load2) {
                    game.actionResolver.showAsk();
                }
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // Gutters are capped so the flake stays near the base area: a gutter width of 100 gives
        // offsetX 64, and a gutter height of 300 gives offsetY 212.5.
        offsetX = Snowman.gutterWidth;
        if (offsetX > 64) offsetX = 64;

        offsetY = Snowman.gutterHeight;
        if (offsetY > 212.5f) offsetY = 212.5f;

        // Puts the flake 5 units inside the top-right corner of the base-size area shifted by the
        // offsets. loading is created in show(), so this relies on show() running before resize().
        loading.setPosition(offsetX + Snowman.BASE_WIDTH - loading.getWidth() - 5, offsetY + Snowman.BASE_HEIGHT - loading.getHeight() - 5);
    }

    @Override
    public void show() {
        backgroundTexture = new Texture(Gdx.files.internal("backgrounds/tlo.png"));
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background = new Image(backgroundTexture);
        background.setPosition(-Constants.BACKGROUND_OFFSET_X, -Constants.BACKGROUND_OFFSET_Y);
        stage.addActor(background);

        atlas = new TextureAtlas(Gdx.files.internal("loading/loading.atlas"));
        loading = new Image(atlas.findRegion("platek"));
        // The origin is centred so the progress rotation spins the flake in place instead of
        // around its corner.
        loading.setOrigin(loading.getWidth() / 2, loading.getHeight() / 2);
        Color c = loading.getColor();
        // Alpha starts at 0 so the delayed fade-in below goes from invisible to opaque: 0.5 s of
        // waiting, then 1.5 s of fading.
        c.a = 0;
        loading.setColor(c);
        loading.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeIn(1.5f)));
        stage.addActor(loading);

        // Cleared here; resize() sets the real values from the current gutters.
        offsetX = offsetY = 0;

        // Only queued here; the actual loading happens step by step in render() through
        // manager.update().
        game.manager.load("decorating/decorating.atlas", TextureAtlas.class);
        game.manager.load("decorating2/decoratingSecond.atlas", TextureAtlas.class);
        game.manager.load("decorating3/decorating3.atlas", TextureAtlas.class);
        game.manager.load("menu/menu.atlas", TextureAtlas.class);
        game.manager.load("sharing/sharing.atlas", TextureAtlas.class);

        // A separate instance read straight from the file, independent of the manager's copy of
        // the same atlas, which is why dispose() frees it.
        menuAtlas = new TextureAtlas(Gdx.files.internal("menu/menu.atlas"));

        Gdx.app.log("TEST_LibGDX", "show");
        game.load2 = true;
        loadsQueued = true;

        // The true flag asks for mipmaps, which the MipMapLinearLinear minification filter needs.
        fontTexture = new Texture(Gdx.files.internal("font/font_christmas_3.png"), true);
        fontTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        Label.LabelStyle loadingStyle = new Label.LabelStyle();
        loadingStyle.font = new BitmapFont(Gdx.files.internal("font/font_christmas_3.fnt"), new TextureRegion(fontTexture), false);

        double d = game.actionResolver.checkSafeArea();

        loadingText = new Label("loading...", loadingStyle);
        // The label sits at the bottom of the visible area, lifted by the safe-area inset that the
        // resolver reports.
        loadingText.setPosition(0, (float) (-Snowman.gutterHeight + d));
        loadingText.setAlignment(Align.center, Align.center);
        stage.addActor(loadingText);

        titleTexture = new Texture(Gdx.files.internal("logo_snowman.png"));
        titleTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        title = new Image(titleTexture);
        // Centres the title horizontally on x = 320 and places it at height 750; it is not
        // touchable, so it does not block input to actors beneath it.
        title.setPosition(320f - title.getWidth() / 2f, 750);
        title.setTouchable(Touchable.disabled);
        stage.addActor(title);

        if (game.actionResolver != null && game.full == 1)
            game.actionResolver.hideBanner();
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
        // Releases what show() made: the background, the flake, the menu atlas copy, the font's
        // texture (the loading font draws from it) and the title.
        background.remove();
        backgroundTexture.dispose();

        loading.remove();
        atlas.dispose();
        menuAtlas.dispose();

        loadingText.remove();
        fontTexture.dispose();
        title.remove();
        titleTexture.dispose();
    }
}
