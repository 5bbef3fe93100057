/*
 * A menu button group that plays a sound on a tap, wobbles, and then asks the game to change
 * screens with a transition. It swaps between a pressed and a normal image, or tints a single
 * image while held. It can also carry an overlaid, untouchable animated image whose frames come
 * from region3 and are driven by FrameAction.
 */
package pl.jalrelix.snowman.ui;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Random;

import pl.jalrelix.snowman.Snowman;
import pl.jalrelix.snowman.actions.FrameAction;

public class MenuButton extends WidgetGroup {

    public ImageButton button;
    public Image image;
    private boolean singleImage = false;
    private Sound sound;

    public MenuButton(final Snowman game, final Screen parent, TextureAtlas atlas, String region1, String region2, String[] region3, int xFrame, int yFrame, float x, float y, float scale, String sound, final String destScreen) {

        Image img = new Image(atlas.findRegion(region1));



        Image img2;
        if (region2 == null) {
            singleImage = true;
            img2 = new Image(atlas.findRegion(region1));
        } else {
            img2 = new Image(atlas.findRegion(region2));
        }

        // sound is an asset path that must already be loaded in the manager.
        this.sound = game.manager.get(sound);

        button = new ImageButton(img.getDrawable(),img2.getDrawable());
        this.addActor(button);
        this.setPosition(x,y);
        // The centred origin makes the wobble rotate the button around its middle.
        this.setOrigin(button.getWidth()/2,button.getHeight()/2);

        this.setScale(scale);

        // The overlay is optional and is placed at the given coordinates inside the group. Being
        // untouchable, it lets taps pass through to the button under it.
        if (region3 != null) {
            image = new Image(atlas.findRegion(region3[0]));
            image.setPosition(xFrame, yFrame);
            image.setTouchable(Touchable.disabled);

            // Frame drawables follow the order of region3, so region3[0] is both the initial image
            // and frame 0.
            TextureRegionDrawable[] frameDrawables = new TextureRegionDrawable[region3.length];

            int index = 0;
            for (String part : region3) {
                frameDrawables[index] = new TextureRegionDrawable(atlas.findRegion(part));
                index++;
            }

            // Each of the two durations is nextFloat() / 2 + 0.5, which falls in [0.5, 1.0).
            // Separate buttons therefore animate out of step.
            image.addAction(new FrameAction(frameDrawables, image, new int[]{0, 1}, new float[]{(new Random().nextFloat() / 2) + 0.5f, (new Random().nextFloat() / 2) + 0.5f}, -1));

            this.addActor(image);
        }

        final ClickListener clickListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                //negacja klika

                if (singleImage) {
                    // Greys and half-fades the lone image while held; touchUp restores full white.
                    MenuButton.this.button.setColor(0.6f, 0.6f, 0.6f, 0.5f);
                }

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
               //odniegacja klika

                if (singleImage) {
                    MenuButton.this.button.setColor(1f, 1f, 1f, 1f);
                }

                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (MenuButton.this.sound != null)
                    MenuButton.this.sound.play();

                // wobble the button, then switch screens
                MenuButton.this.addAction(Actions.sequence(
                        Actions.repeat(2,Actions.sequence(Actions.rotateBy(10f,0.04f, Interpolation.pow2Out), Actions.rotateBy(-10f,0.04f, Interpolation.pow2In), Actions.rotateBy(-10f,0.04f, Interpolation.pow2Out), Actions.rotateBy(10f,0.04f, Interpolation.pow2In))),
                        Actions.repeat(2,Actions.sequence(Actions.rotateBy(5f,0.04f, Interpolation.pow2Out), Actions.rotateBy(-5f,0.04f, Interpolation.pow2In), Actions.rotateBy(-5f,0.04f, Interpolation.pow2Out), Actions.rotateBy(5f,0.04f, Interpolation.pow2In))),
                        Actions.repeat(1,Actions.sequence(Actions.rotateBy(3f,0.04f, Interpolation.pow2Out), Actions.rotateBy(-3f,0.04f, Interpolation.pow2In), Actions.rotateBy(-3f,0.04f, Interpolation.pow2Out), Actions.rotateBy(3f,0.04f, Interpolation.pow2In))),

                        Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // parent is the screen being left, and destScreen names the target for the
                        // game's transition.
                        game.setScreenWithTransition(parent, destScreen);
                    }
                })));
            }
        };

        this.addListener(clickListener);
    }
}
