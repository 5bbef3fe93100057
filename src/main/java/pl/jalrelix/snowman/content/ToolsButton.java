/*
 * Opens and closes a row of tool buttons on the decorating screen. Two stacked images serve as the
 * closed and the opened face. On a press the group's own listener dims both faces and then calls
 * click. click flips opened at once and queues a single sequence: an optional scale pop, showing
 * or hiding each tool, the optional command, and finally the face swap. The animating flag is set
 * when click starts and cleared only by the last step, so taps made during the sequence are
 * ignored.
 */
package pl.jalrelix.snowman.content;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.snowman.Snowman;
import pl.jalrelix.snowman.screens.Decorating;
import pl.jalrelix.snowman.ui.ImageButton2;

public class ToolsButton extends WidgetGroup {
    /**
     * click and hideAll loop over every entry, so the array must not be null; each tool grows back
     * to its own startScale.
     */
    public ImageButton2[] tools;
    public boolean autoPlaySound = true;
    /**
     * While true, click returns at once; its final queued action clears it.
     */
    public boolean animating = false;
    /**
     * When false, click uses empty sequences that finish immediately instead of the
     * shrink-and-regrow pop.
     */
    public boolean popOnClick = true;
    /**
     * Flipped before the animation is queued, so the later steps read the new state.
     */
    public boolean opened = false;
    public Sound sound;
    private Decorating parent;
    private Runnable command;
    private ImageButton button;
    private ImageButton button2;
    private float startScale;

    /**
     * scale is the resting scale that pulse and click return to; soundPath may be null for a
     * silent button, and tools must not be null.
     */
    public ToolsButton(Snowman snowman, Decorating decorating, TextureAtlas atlas, String region1, String region2, float x, float y, float scale, String soundPath, Runnable command, ImageButton2[] tools) {
        Image img = new Image(atlas.findRegion(region1));
        Image img2 = new Image(atlas.findRegion(region2));
        this.tools = tools;
        opened = false;
        parent = decorating;
        this.command = command;
        startScale = scale;
        if (soundPath != null) {
            sound = snowman.manager.get(soundPath);
        }

        button = new ImageButton(img.getDrawable());
        button2 = new ImageButton(img2.getDrawable());

        addActor(button);
        addActor(button2);

        // the inner buttons take no touches; the group's listener handles them
        button.setTouchable(Touchable.disabled);
        button2.setTouchable(Touchable.disabled);

        // Starts on the closed face; click and hideAll always leave exactly one of the two faces
        // visible.
        button2.setVisible(false);

        this.setPosition(x, y);
        // Origin at the centre of the closed face, so scaling shrinks around the middle; size
        // comes from the closed face only.
        this.setOrigin(button.getWidth()/2, button.getHeight()/2);
        this.setSize(button.getWidth(), button.getHeight());
        this.setScale(scale);

        addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The parameter named button hides the field, so the outer instance is named
                // explicitly. A press dims both faces to 60 percent grey at half alpha, and
                // touchUp restores them before super.touchUp can fire clicked.
                ToolsButton.this.button.setColor(0.6f, 0.6f, 0.6f, 0.5f);
                button2.setColor(0.6f, 0.6f, 0.6f, 0.5f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ToolsButton.this.button.setColor(1f, 1f, 1f, 1f);
                button2.setColor(1f, 1f, 1f, 1f);
                super.touchUp(event, x, y, pointer, button);
            }
            
            @Override
            public void clicked(InputEvent event, float x, float y) {
                click();
            }

        });
    }

    /**
     * Closes at once without animation. If the tools were open, the last decoration drops the
     * endless pulse that click added, returns to scale 1 and gets its image animation back. This
     * also hides the button itself, which click never does, and leaves animating untouched.
     */
    public void hideAll() {
        if (opened) {
            if (parent.lastDecoration != null) {
                parent.lastDecoration.clearActions();
                parent.lastDecoration.setScale(1);
                parent.lastDecoration.addAction(parent.lastDecoration.image.anim);
            }
        }
        for (final ImageButton2 b : tools) {
            b.setVisible(false);
        }
        this.setVisible(false);
        opened = false;
        button.setVisible(true);
        button2.setVisible(false);
    }

    /**
     * Runs three cycles of 0.5 s down to 75 percent of startScale and 0.5 s back, 3 s in all;
     * clearActions keeps an earlier pulse from overlapping this one.
     */
    public void pulse() {
        clearActions();
        Action a1 = Actions.scaleTo(startScale*0.75f, startScale*0.75f, 0.5f, Interpolation.exp5);
        Action a2 = Actions.scaleTo(startScale, startScale, 0.5f, Interpolation.pow5);
        addAction(Actions.repeat(3, Actions.sequence(a1, a2)));
    }

    public void click() {
        if (animating) return;

        animating = true;
        this.clearActions();
        opened = !opened;
        if (sound != null && autoPlaySound) sound.play();

        // With startScale 1 the pop goes to 0.85 over 0.2 s and back over 0.2 s, so the tools
        // start moving 0.4 s after the tap.
        Action basicAction;
        if (popOnClick)
            basicAction = Actions.scaleTo(startScale-0.15f, startScale-0.15f, 0.2f, Interpolation.exp5);
        else
            basicAction = Actions.sequence();
        
        Action basicAction2;
        if (popOnClick)
            basicAction2 = Actions.scaleTo(startScale, startScale, 0.2f, Interpolation.pow5);
        else
            basicAction2 = Actions.sequence();
        
        // Tool animations go onto each tool's own actions, so this step does not wait for them.
        Action a3 = Actions.run(new Runnable() {
            public void run() {
                for (final ImageButton2 b : tools) {
                    if (opened) {
                        b.addAction(
                                Actions.sequence(
                                        Actions.scaleTo(0, 0),
                                        Actions.run(new Runnable() {
                                            public void run() {
                                                b.setVisible(true);
                                            }
                                        }),
                                        Actions.scaleTo(b.startScale, b.startScale, 0.2f, Interpolation.exp5)
                                ));
                        // This runs inside the tool loop, once per tool; each pass clears the
                        // previous actions, leaving one endless 0.75-to-1 pulse plus the image
                        // animation.
                        if (parent.lastDecoration != null) {
                            parent.lastDecoration.clearActions();
                            parent.lastDecoration.addAction(Actions.forever(Actions.sequence(
                                    Actions.scaleTo(.75f, .75f, .5f, Interpolation.exp5),
                                    Actions.scaleTo(1f, 1f, .5f, Interpolation.pow5)
                                )));
                            parent.lastDecoration.addAction(parent.lastDecoration.image.anim);
                        }
                    } else {
                        if (parent.lastDecoration != null) {
                            parent.lastDecoration.clearActions();
                            parent.lastDecoration.setScale(1f);
                            parent.lastDecoration.addAction(parent.lastDecoration.image.anim);
                        }
                        // Snaps to full size first so the shrink starts from the tool's size, then
                        // hides it at zero and restores the scale while hidden.
                        b.addAction(
                                Actions.sequence(
                                        Actions.scaleTo(b.startScale, b.startScale),
                                        Actions.scaleTo(0, 0, 0.2f, Interpolation.exp5),
                                        Actions.run(new Runnable() {
                                            public void run() {
                                                b.setVisible(false);
                                            }
                                        }),
                                        Actions.scaleTo(b.startScale, b.startScale)
                                ));
                    }
                }
            }
        });
        // A null command becomes an empty sequence so the sequence below keeps its shape.
        Action a4;
        if (command != null) {
            a4 = Actions.run(command);
        } else {
            a4 = Actions.sequence();
        }
        // Clearing animating here lets the next tap through, even while the tools may still be
        // within their 0.2 s animation.
        Action a5 = Actions.run(new Runnable() {
            public void run() {
                if (!opened) {
                    button.setVisible(true);
                    button2.setVisible(false);
                } else {
                    button.setVisible(false);
                    button2.setVisible(true);
                }
                animating = false;
            }
        });
        addAction(Actions.sequence(basicAction, basicAction2, a3, a4, a5));
    }
}
