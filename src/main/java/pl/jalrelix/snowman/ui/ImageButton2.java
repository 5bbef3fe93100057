/*
 * A scaled button group that swaps between a normal and a pressed image, or dims a single image
 * while held. Each click plays an optional sound, runs a short shrink-and-return "pop" around its
 * centre, and then runs the given command. The animating flag makes taps during the sequence have
 * no effect.
 */
package pl.jalrelix.snowman.ui;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.snowman.Snowman;

public class ImageButton2 extends WidgetGroup {

    private ImageButton button;
    private boolean singleImage = false;
    /**
     * When false, clicks stay silent and the owner can play sound itself.
     */
    public boolean autoPlaySound = true;
    public boolean animating = false;
    public boolean popOnClick = true;
    /**
     * The resting scale that the pop animation returns to; it is kept apart from the current
     * scale, which changes during the pop.
     */
    public float startScale;

    public Sound sound;

    public ImageButton2(final Snowman game, final Screen parent, TextureAtlas atlas, String region1, String region2, float x, float y, final float scale, String sound, final Runnable command) {

        Image img = new Image(atlas.findRegion(region1));
        this.startScale = scale;

        Image img2;
        if (region2 == null) {
            singleImage = true;
            // Without a second region, both states use the same image and the press feedback comes
            // from tinting instead.
            img2 = new Image(atlas.findRegion(region1));
        } else {
            img2 = new Image(atlas.findRegion(region2));
        }

        if (sound != null)
            this.sound = game.manager.get(sound);

        button = new ImageButton(img.getDrawable(),img2.getDrawable());
        this.addActor(button);
        this.setPosition(x,y);
        // The centred origin makes scaling shrink the button toward its middle rather than toward
        // its lower-left corner.
        this.setOrigin(button.getWidth()/2,button.getHeight()/2);

        // The group size is set from the inner button so the group gets the same hit area and
        // origin as the button.
        this.setSize(button.getWidth(),button.getHeight());

        this.setScale(scale);

        final ClickListener clickListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                //negacja klika

                if (singleImage) {
                    // Greys and half-fades the lone image while held; touchUp restores full white.
                    ImageButton2.this.button.setColor(0.6f, 0.6f, 0.6f, 0.5f);
                }

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
               //odniegacja klika

                if (singleImage) {
                    ImageButton2.this.button.setColor(1f, 1f, 1f, 1f);
                }

                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {

                //zapychanie
                if (animating) {
                    // Any click that arrives while the previous sequence is still running is
                    // dropped, so the command cannot be queued twice.
                    return;
                }

                animating = true;
                if (ImageButton2.this.sound != null && autoPlaySound)
                    ImageButton2.this.sound.play();

                // With startScale 1 the button shrinks to 0.85 in 0.2 s and returns to 1 in 0.2 s.
                // Empty sequences take the place of parts turned off, keeping the same order. The
                // command runs only after the pop, and the final step clears animating.
                ImageButton2.this.addAction(Actions.sequence((popOnClick ? Actions.scaleTo(startScale-0.15f, startScale-0.15f,0.2f, Interpolation.exp5) : Actions.sequence()),
                        (popOnClick ? Actions.scaleTo(startScale, startScale,0.2f, Interpolation.pow5) : Actions.sequence()),
                        (command != null ? Actions.run(command) : Actions.sequence()),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                animating = false;
                            }
                        })
                ));
            }
        };

        this.addListener(clickListener);
    }
}
