/*
 * An image that flips between two states on each tap, showing region2 when on and region1 when
 * off. With only one region, it dims the image to mark the on state. A tap inverts toogled,
 * refreshes the look, plays an optional sound and queues the optional command as an action.
 * refreshToogle() and userClick() are public, so code can apply an outside change to toogled or
 * act like a tap.
 */
package pl.jalrelix.snowman.ui;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.snowman.Snowman;

public class ToogleImageButton extends Image{

    private Image buttonOff;
    private Image buttonOn;
    private boolean singleImage = false;

    /**
     * Current state; after changing it directly, call refreshToogle() so the image matches.
     */
    public boolean toogled;
    private Runnable command;

    private Sound sound;

    public ToogleImageButton(final Snowman game, final Screen parent, TextureAtlas atlas, String region1, String region2, float x, float y, float scale, String sound, boolean toogled, final Runnable command) {

        // The super call needs a drawable before the fields exist; refreshToogle() later replaces
        // it with the one for the current state.
        super((new Image(atlas.findRegion(region1))).getDrawable());

        Image img = new Image(atlas.findRegion(region1));
        Image img2;
        if (region2 == null) {
            singleImage = true;
            img2 = new Image(atlas.findRegion(region1));
        } else {
            img2 = new Image(atlas.findRegion(region2));
        }

        this.toogled = toogled;
        this.command = command;

        if (sound != null)
            this.sound = game.manager.get(sound);

        buttonOff = img;
        buttonOn = img2;

        this.setPosition(x, y);

        this.setOrigin(buttonOff.getWidth() / 2, buttonOff.getHeight() / 2);

        this.setScale(scale);

        //update options
        refreshToogle();

        final ClickListener clickListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                //negacja klika

                if (singleImage) {
                    ToogleImageButton.this.setColor(0.6f, 0.6f, 0.6f, 0.5f);
                } else if (ToogleImageButton.this.toogled) {
                    // With two images the press shows the current state's image, so holding the
                    // button does not preview the other state.
                    ToogleImageButton.this.setDrawable(buttonOn.getDrawable());
                } else {
                    ToogleImageButton.this.setDrawable(buttonOff.getDrawable());
                }

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                //odniegacja klika

                if (singleImage) {
                    // A single image returns to the tint of its current state, dimmed if on,
                    // instead of always going back to full white.
                    ToogleImageButton.this.refreshToogle();
                } else if (ToogleImageButton.this.toogled) {
                    ToogleImageButton.this.setDrawable(buttonOn.getDrawable());
                } else {
                    ToogleImageButton.this.setDrawable(buttonOff.getDrawable());
                }

                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The flip happens only on a full click, so a touch dragged off and released does
                // not change state.
                ToogleImageButton.this.userClick();
            }
        };

        this.addListener(clickListener);
    }
    /**
     * Only the look is set, from toogled; the sound and command are left alone, so code can call
     * it freely.
     */
    public void refreshToogle() {

        //zmiana ikonki
        if (singleImage) {
            if (toogled) {
                ToogleImageButton.this.setColor(0.6f, 0.6f, 0.6f, 0.5f);
            } else {
                ToogleImageButton.this.setColor(1f, 1f, 1f, 1f);
            }
        } else if (toogled) {
            ToogleImageButton.this.setDrawable(buttonOn.getDrawable());
        } else {
            ToogleImageButton.this.setDrawable(buttonOff.getDrawable());
        }
    }

    public void userClick() {
        // The flip comes first, so refreshToogle() and the command both see the new state.
        toogled = !toogled;

        refreshToogle();

        if (sound != null)
            sound.play(); //jesli dzwiek wlaczony

        //odpal komende jesli jest
        if (command != null) {
            // Wrapped in an action, the command runs on the next act() of this actor instead of
            // inside the input handler.
            ToogleImageButton.this.addAction(Actions.run(command));
        }
    }
}
