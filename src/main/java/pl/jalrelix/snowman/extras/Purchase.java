/*
 * Builds and shows the unlock dialog on the decorating screen. Each call rebuilds the grey shadow.
 * The window, its layout group and its buttons are created only on the first call and stored on
 * the Decorating object, so later calls add the same window back on top. The buy button opens a
 * parent gate. The close button hides the dialog and may show an ad. The restore button asks the
 * game to restore purchases and unlocks every item when a full-version id comes back.
 */
package pl.jalrelix.snowman.extras;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.snowman.Snowman;
import pl.jalrelix.snowman.content.Item;
import pl.jalrelix.snowman.interfaces.PurchaseCallback;
import pl.jalrelix.snowman.screens.Decorating;
import pl.jalrelix.snowman.screens.ParentGate;
import pl.jalrelix.snowman.ui.ImageButton2;

public class Purchase {
    /**
     * Created inside purchase on its first run; until then both are null, so the getters return
     * null and the setters fail.
     */
    public Image btnVideo, btnFree;

    public void purchase(final Decorating decorating) {
        // Detaches any earlier window and shadow from the stage; the window reference is kept for
        // reuse, while the shadow is rebuilt.
        if (decorating.purchaseWindow != null) decorating.purchaseWindow.remove();
        if (decorating.shadow != null) decorating.shadow.remove();

        Texture greyTexture = new Texture(Gdx.files.internal("backgrounds/cien.png"));
        greyTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        decorating.shadow = new Image(greyTexture);
        decorating.shadow.setPosition(-64f, -266.5f);
        decorating.shadow.setVisible(true);
        decorating.stage.addActor(decorating.shadow);
        // Layout is built only once; later calls go straight to the show steps at the end.
        if (decorating.purchaseWindow == null) {
            Image newWindow = new Image(greyTexture);

            // The window background reuses the grey texture, and its empty title uses
            // decorating.font in black.
            Window.WindowStyle windowStyle = new Window.WindowStyle(decorating.font, Color.BLACK, newWindow.getDrawable());
            decorating.purchaseWindow = new Window("", windowStyle);

            decorating.purchaseWindow.setSize(newWindow.getWidth(), newWindow.getHeight());
            decorating.purchaseWindow.setPosition(0, 0);
            // Modal keeps touches from reaching actors behind the window; movable false stops it
            // from being dragged.
            decorating.purchaseWindow.setModal(true);
            decorating.purchaseWindow.setMovable(false);

            decorating.purchaseGroup = new Group();
            decorating.purchaseGroup.setSize(decorating.shadow.getWidth(), decorating.shadow.getHeight());
            decorating.purchaseGroup.setPosition(0f,0f);
            Texture yellow1Texture = new Texture(Gdx.files.internal("btn_yellow.png"));
            yellow1Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Image btnYellow1 = new Image(yellow1Texture);

            // Half the yellow button's height, doubled again below, so the second row sits one
            // full button height under y 480.
            float yellowHeight = btnYellow1.getHeight()/2;

            float newY = 480;
            // Layout assumes a 640-wide frame: 640/2 is the integer 320, subtracting half an image
            // width centres it, and the gutter values shift the frame. For a 200-pixel-high yellow
            // button, the first sits at y 480 and the second at 280, each plus the gutter height.
            btnYellow1.setPosition(640/2 - btnYellow1.getWidth()/2 + Snowman.gutterWidth, 480+Snowman.gutterHeight);
            Texture yellow2Texture = new Texture(Gdx.files.internal("btn_yellow.png"));
            yellow2Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Image btnYellow2 = new Image(yellow2Texture);
            btnYellow2.setPosition(640/2 - btnYellow2.getWidth()/2 + Snowman.gutterWidth, newY - yellowHeight*2 + Snowman.gutterHeight);
            
            // Writes the x, y, width and height of both yellow buttons to standard output.
            System.out.println (btnYellow1.getX() + ", " + btnYellow1.getY() + ", " + btnYellow1.getWidth() + ", " + btnYellow1.getHeight());
            System.out.println (btnYellow2.getX() + ", " + btnYellow2.getY() + ", " + btnYellow2.getWidth() + ", " + btnYellow2.getHeight());

            Texture btnVideoTexture = new Texture(Gdx.files.internal("btn_video.png"));
            btnVideoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            btnVideo = new Image(btnVideoTexture);
            // The video button sits two of its own heights above y 480, while btnFree shares y 480
            // with the first yellow button.
            btnVideo.setPosition(640/2 - btnVideo.getWidth()/2 + Snowman.gutterWidth, btnVideo.getHeight()*2 + 480+Snowman.gutterHeight);
            Texture btnFreeTexture = new Texture(Gdx.files.internal("btn_free.png"));
            btnFreeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            btnFree = new Image(btnFreeTexture);
            btnFree.setPosition(640/2 - btnFree.getWidth()/2 + Snowman.gutterWidth,480+Snowman.gutterHeight);


            Texture iconTexture = new Texture(Gdx.files.internal("Icon-72@2x.png"));
            iconTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Image icon = new Image(iconTexture);
            // The icon sits one and a half icon heights above the lower yellow button.
            icon.setPosition(640/2 - icon.getWidth()/2 + Snowman.gutterWidth,newY - yellowHeight*2 + icon.getHeight()*3/2 + Snowman.gutterHeight);

            // Loaded with mipmaps, which the MipMapLinearLinear minifying filter uses; the bitmap
            // font takes its glyphs from this texture.
            Texture buyTexture = new Texture(Gdx.files.internal("font/font_christmas_3.png"), true);
            buyTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);

            Label.LabelStyle myStyle = new Label.LabelStyle();
            myStyle.font = new BitmapFont(Gdx.files.internal("font/font_christmas_3.fnt"), new TextureRegion(buyTexture), false);

            Label noadsText = new Label("Play ad\nand unlock\ndecorations\nfor two hours", myStyle);
            // The value 1 is libGDX's centre alignment, used for both the label and its lines.
            noadsText.setAlignment(1, 1);
            // Placed 10 pixels left of centre; the vertical position depends on the label's own
            // height, so changing the text moves it.
            noadsText.setPosition(640/2 - noadsText.getWidth()/2 - 10 + Snowman.gutterWidth, noadsText.getHeight()/1.5f  + 480 - 50+Snowman.gutterHeight);
            
            Label buyNoads = new Label("Unlock all and\nremove ads!", myStyle);
            buyNoads.setAlignment(1, 1);
            buyNoads.setPosition(640/2 - buyNoads.getWidth()/2 - 10 + Snowman.gutterWidth, newY - yellowHeight*2 + buyNoads.getHeight() + 10+Snowman.gutterHeight);

            decorating.purchaseGroup.addActor(btnYellow1);
            decorating.purchaseGroup.addActor(btnYellow2);
            decorating.purchaseGroup.addActor(btnVideo);
            decorating.purchaseGroup.addActor(btnFree);
            decorating.purchaseGroup.addActor(icon);
            decorating.purchaseGroup.addActor(buyNoads);
            decorating.purchaseGroup.addActor(noadsText);

            // Both start hidden; setBtnFree and setBtnVideo show them.
            btnFree.setVisible(false);
            btnVideo.setVisible(false);
            final Image finalBtnVideo = btnVideo;
            final Image finalBtnFree = btnFree;
            btnFree.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Hides both offers before the rewarded ad is requested, so neither can be
                    // tapped again after the request.
                    finalBtnFree.setVisible(false);
                    finalBtnVideo.setVisible(false);
                    decorating.game.actionResolver.showRewardAds();
                }
            });

            // Buy button, left of centre on the lower row, at the same height as the restore
            // button.
            decorating.purchaseYes = new ImageButton2(decorating.game, decorating, decorating.atlas3, "btn_buy", null, 640/2 - icon.getWidth()*2/2 - 27 + Snowman.gutterWidth, newY - yellowHeight*2 + Snowman.gutterHeight + 44, 1f, "sounds/przycisk-naprzod"+Snowman.SOUNDS_EXT, new Runnable() {
                public void run() {
                    // While decorating.isWatch is set, this button and the other two dialog
                    // buttons do nothing.
                    if (decorating.isWatch) return;
                    // buying goes through the parent gate first
                    decorating.parentGate = new ParentGate();
                    decorating.parentGate.setParentGate(decorating.stage);
                }
            });
            // Close button near the top right of the frame, at x 540 and y 860 before the gutters.
            decorating.purchaseNo = new ImageButton2(decorating.game, decorating, decorating.atlas2, "btn_x2", null,540+Snowman.gutterWidth, 960+Snowman.gutterHeight - 100, 1f, "sounds/przycisk-naprzod"+Snowman.SOUNDS_EXT, new Runnable() {
                public void run() {
                    if (decorating.isWatch) return;
                    // Removes the shadow and the window from the stage but keeps the references,
                    // so the next purchase call reuses the window.
                    decorating.shadow.setVisible(false);
                    decorating.shadow.remove();
                    decorating.purchaseWindow.setVisible(false);
                    decorating.purchaseWindow.remove();
                    // The kids ad is requested only while full is 0. The rewarded-ad flag is reset
                    // whenever a resolver exists.
                    if(decorating.game.actionResolver != null && decorating.game.full == 0) {
                        decorating.game.actionResolver.showAd4Kids();
                    }
                    if (decorating.game.actionResolver != null) {
                        decorating.game.actionResolver.actionSetIsRewardedAdWatched(false);
                    }
                }
            });
            decorating.purchaseRestore = new ImageButton2(decorating.game, decorating, decorating.atlas3, "btn_restore", null, 640/2 + icon.getWidth()/2 - 54 + Snowman.gutterWidth,  newY - yellowHeight*2 + Snowman.gutterHeight + 44, 1f, "sounds/przycisk-naprzod"+Snowman.SOUNDS_EXT, new Runnable() {
                public void run() {
                    if (decorating.isWatch) return;

                    // Without an action resolver the button simply closes the dialog.
                    if (decorating.game.actionResolver == null) {
                        decorating.shadow.setVisible(false);
                        decorating.shadow.remove();
                        decorating.purchaseWindow.setVisible(false);
                        decorating.purchaseWindow.remove();
                    } else {
                        // Only the two ids checked below cause an unlock; any other product id
                        // leaves the dialog open, and a cancelled restore closes it.
                        decorating.game.restorePurchases(new PurchaseCallback() {
                            @Override
                            public void purchasedItem(String productId, String orderId) {
                                if (productId.equals("full") || productId.equals("com.rosapp.snowman.full")) {
                                    decorating.game.full = 1;
                                    // Stores the hash of the device string from
                                    // Utilities.generateUniqueDeviceString under fullId, tying the
                                    // unlock record to this device; flush writes it out at once.
                                    decorating.game.prefs.putInteger("fullId", Utilities.generateUniqueDeviceString(decorating.game).hashCode());
                                    decorating.game.prefs.flush();

                                    if (decorating.game.actionResolver != null) {
                                        decorating.game.actionResolver.hideBanner();
                                    }

                                    // Unlocking and closing run as an action on the background
                                    // actor, so they happen in the next stage update rather than
                                    // inside the callback.
                                    decorating.background.addAction(Actions.run(new Runnable() {
                                        public void run() {
                                            // Rechecks full and skips a null item list; each item
                                            // is unlocked and its lock actor removed.
                                            if (decorating.game.full == 1 && decorating.items != null) {
                                                for (Item item : decorating.items) {
                                                    item.locked = false;
                                                    item.lock.remove();
                                                }
                                            }

                                            decorating.shadow.setVisible(false);
                                            decorating.shadow.remove();
                                            decorating.purchaseWindow.setVisible(false);
                                            decorating.purchaseWindow.remove();
                                        }
                                    }));
                                }
                            }

                            @Override
                            public void purchaseCancelled() {
                                decorating.background.addAction(Actions.run(new Runnable() {
                                    public void run() {
                                        decorating.shadow.setVisible(false);
                                        decorating.shadow.remove();
                                        decorating.purchaseWindow.setVisible(false);
                                        decorating.purchaseWindow.remove();
                                    }
                                }));
                            }
                        });
                    }
                }
            });

            decorating.purchaseGroup.addActor(decorating.purchaseYes);
            decorating.purchaseGroup.addActor(decorating.purchaseNo);
            decorating.purchaseGroup.addActor(decorating.purchaseRestore);

            // The window is a table, so the group goes into a single cell.
            decorating.purchaseWindow.add(decorating.purchaseGroup);
            decorating.shadow.setVisible(true);
        }

        // Runs on every call; because the window is added after the shadow, it draws above the
        // shadow.
        decorating.shadow.setVisible(true);
        decorating.purchaseWindow.setVisible(true);
        decorating.stage.addActor(decorating.purchaseWindow);
    }

    public Image getBtnFree() {
        return btnFree;
    }

    public Image getBtnVideo() {
        return btnVideo;
    }

    public void setBtnFree(boolean _b) {
        btnFree.setVisible(_b);
    }

    public void setBtnVideo(boolean _b) {
        btnVideo.setVisible(_b);
    }

}
