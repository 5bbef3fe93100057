/*
 * An image that acts as a link: a tap shrinks it, performs the link action, then grows it back. A
 * marker url value routes to the action resolver instead of opening a URI.
 */
package pl.jalrelix.snowman.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.snowman.Snowman;

public class LinkButton extends Image{
    public LinkButton(final Snowman game, final Screen parent, TextureAtlas atlas, String region, float x, float y, final float scale, final String url) {

        super(atlas.findRegion(region));

        this.setPosition(x, y);
        this.setScale(scale);

        // The centred origin makes the press shrink the image around its middle.
        this.setOrigin(getWidth() / 2, getHeight() / 2);

        this.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                // With scale 1 the image drops to 0.7 in 0.25 s, runs the link step, then returns
                // to 1 in 0.25 s, so the link opens at the smallest size.
                LinkButton.this.addAction(Actions.sequence(Actions.scaleTo(scale*0.7f,scale*0.7f,0.25f, Interpolation.pow2In), Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        if (url.equals("chartboost")) {
                            // This path does nothing when there is no action resolver.
                            if (game.actionResolver != null) {
                                game.actionResolver.showChartBoost();
                            }
                        } else {
                            Gdx.app.log("LinkButton", "Will open: " + url);
                            Gdx.net.openURI(url);
                        }
                    }
                }), Actions.scaleTo(scale,scale,0.25f, Interpolation.pow2Out)));
            }
        });
    }


}
