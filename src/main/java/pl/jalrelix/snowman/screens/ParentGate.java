/*
 * Shows a parental gate: a modal pop-up that asks for the sum of two random numbers from 1 to 3
 * and offers three answer buttons, exactly one of which holds the correct sum. setParentGate
 * builds the backdrop, the window and a quiz group, and adds them to the stage. A click on an
 * answer button or its number label stores in the public isComparison whether the right answer was
 * picked, then calls closeParentGate. closeParentGate removes those actors and disposes the
 * textures and font, so it must follow a setParentGate call.
 */
package pl.jalrelix.snowman.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

import pl.jalrelix.snowman.content.Constants;

/**
 * Keeps the gate's actors and textures in fields so that closeParentGate, called from the click
 * listeners, can remove and dispose what setParentGate created.
 */
public class ParentGate {
    public  TextureAtlas atlas;
    public  Image shadow;
    public  Window parentGateWindow;
    public  Group parentGateGroup;
    public  Image background, icon, table, btn1, btn2, btn3, btnExit;
    public  Texture fontTexture;
    /**
     * Built once per instance from the library's default font and used only for the window style;
     * closeParentGate disposes it.
     */
    BitmapFont font = new BitmapFont();
    // Made by setParentGate for this gate; closeParentGate disposes them.
    Texture shadowTexture, tableTexture, button1Texture, button2Texture, button3Texture, exitButtonTexture, questionFontTexture, answerFontTexture, titleFontTexture;

    /**
     * Folder prefix for the gate's image files in internal assets.
     */
    String path = "parentGate/";
    String titleString = "PARENTAL GATE";
    int number1 = 0;
    int number2 = 0;
    int result = 0;
    /**
     * Horizontal gap between neighbouring answer buttons; each button sits at -165, 0 or +165 from
     * the centre x of 320.
     */
    float offsetX = 165f;
    /**
     * Raises the button row and its labels 50 above the table's bottom edge, and places the title
     * 50 below its top edge.
     */
    float offsetY = 50f;

    /**
     * Result of the last answer click: true only when the clicked slot held the correct sum; the
     * exit button leaves it as it was.
     */
    public boolean isComparison = false;

    /**
     * Builds a modal "a + b = ?" quiz over the stage and adds its actors directly to the stage.
     * Each call creates new textures and fonts, which closeParentGate disposes. Each of the three
     * answer buttons, and the number label on it, sets isComparison and then closes the gate. The
     * exit button closes it without changing isComparison, so a caller should read isComparison
     * only after an answer was picked.
     */
    public void setParentGate(Stage stage) {
        Random generator = new Random();
        // Chooses which of the three slots (0, 1 or 2) holds the correct sum.
        int correctSlot = generator.nextInt(3);
        // Each operand is 1 to 3, so the sum is 2 to 6.
        int number1 = generator.nextInt(3)+1;
        int number2 = generator.nextInt(3)+1;
        int result = number1 + number2;

        int result1 = 0;
        int result2 = 0;
        int result3 = 0;
        // In every branch below, the three buttons get the shifts -offsetX, 0 and +offsetX in some
        // order, and the button holding the correct sum always gets 0, so it is drawn in the
        // middle.
        float buttonMove1 = 0f;
        float buttonMove2 = 0f;
        float buttonMove3 = 0f;

        // one button holds the correct sum, the other two hold distinct wrong answers
        if(correctSlot == 0) {
            result1 = result;
            // One wrong answer is always above the sum: result + r + 1 with r from 0 to 2 gives
            // result+1 to result+3.
            result2 = result + generator.nextInt(3)+1;
            // The other wrong answer is result - r + 1, so each draw is result+1, result or
            // result-1.
            result3 = result - generator.nextInt(3)+1;
            // Redraws until the value differs from the sum and from the other wrong answer and is
            // not negative; for 2 + 1 = 3 with result2 = 4, only 2 is accepted.
            while((result3 == result2) || (result3 < 0) || (result3 == result)) {
                result3 = result - generator.nextInt(3)+1;
            }
            buttonMove1 = 0f;
            buttonMove2 = offsetX;
            buttonMove3 = -offsetX;
        }
        else if(correctSlot == 1) {
            result2 = result;
            // Same scheme with the slots swapped: the first button gets the redrawn near answer
            // and the third gets the higher one.
            result1 = result - generator.nextInt(3)+1;
            result3 = result + generator.nextInt(3)+1;
            while((result1 == result3) || (result1 < 0) || (result1 == result)) {
                result1 = result - generator.nextInt(3)+1;
            }
            buttonMove1 = -offsetX;
            buttonMove2 = 0f;
            buttonMove3 = offsetX;
        }
        else if(correctSlot == 2) {
            result3 = result;
            // Same scheme again: the first button gets the higher answer and the second gets the
            // redrawn near one.
            result1 = result + generator.nextInt(3)+1;
            result2 = result - generator.nextInt(3)+1;
            while((result2 == result1) || (result2 < 0) || (result2 == result)) {
                result2 = result - generator.nextInt(3)+1;
            }
            buttonMove1 = offsetX;
            buttonMove2 = -offsetX;
            buttonMove3 = 0f;
        }

        // The backdrop texture; its image size also sets the size of the window and of both
        // groups.
        shadowTexture = new Texture(Gdx.files.internal(path+"cien.png"));
        shadowTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        shadow = new Image(shadowTexture);
        // The window draws the backdrop as its background, with the default font and a black title
        // colour; it is created with an empty title.
        Window.WindowStyle ws = new Window.WindowStyle(font, Color.BLACK, shadow.getDrawable());
        parentGateWindow = new Window("", ws);
        parentGateWindow.setSize(shadow.getWidth(), shadow.getHeight());
        // Centres the window on x 320 and puts its top edge at y 480.
        parentGateWindow.setPosition(320f-parentGateWindow.getWidth()/2, 480f-parentGateWindow.getHeight());
        // Modal, so touches outside the window are taken by the window instead of reaching actors
        // behind it.
        parentGateWindow.setModal(true);
        parentGateWindow.setMovable(false);

        parentGateGroup = new Group();
        parentGateGroup.setSize(shadow.getWidth(), shadow.getHeight());

        // The backdrop is placed at the negative background offset and added straight to the
        // stage, outside the window.
        shadow.setPosition(-Constants.BACKGROUND_OFFSET_X, -Constants.BACKGROUND_OFFSET_Y);
        shadow.setVisible(true);
        stage.addActor(shadow);

        // Holds the table, buttons, labels and exit button, so closeParentGate can remove them all
        // together.
        final Group quizGroup = new Group();
        quizGroup.setSize(shadow.getWidth(), shadow.getHeight());

        tableTexture = new Texture(Gdx.files.internal(path+"tlo_pg.png"));
        tableTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


        table = new Image(tableTexture);
        // Centres the table on (320, 480).
        table.setPosition(320f - table.getWidth()/2, 480f - table.getHeight()/2);
        table.clearListeners();
        // Each button gets its own texture from the same file, and closeParentGate disposes each
        // one separately.
        button1Texture = new Texture(Gdx.files.internal(path+"btn_pg.png"));
        button1Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


        btn1 = new Image(button1Texture);
        // All three buttons share one y; only their x shift from buttonMove differs.
        btn1.setPosition(320f - btn1.getWidth()/2+(buttonMove1), 480f - table.getHeight()/2+offsetY);

        button2Texture = new Texture(Gdx.files.internal(path+"btn_pg.png"));
        button2Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


        btn2 = new Image(button2Texture);
        btn2.setPosition(320f - btn2.getWidth()/2+(buttonMove2), 480f - table.getHeight()/2+offsetY);

        button3Texture = new Texture(Gdx.files.internal(path+"btn_pg.png"));
        button3Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


        btn3 = new Image(button3Texture);
        btn3.setPosition(320f - btn3.getWidth()/2+(buttonMove3), 480f - table.getHeight()/2+offsetY);

        exitButtonTexture = new Texture(Gdx.files.internal(path+"btn_exit_pg.png"));
        exitButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        btnExit = new Image(exitButtonTexture);
        // Puts the exit button in the table's top-right corner, 3 pixels past the table's right
        // edge.
        btnExit.setPosition(320f + table.getWidth()/2 - btnExit.getWidth() + 3.0f, 480f + table.getHeight()/2 - btnExit.getHeight());


        // Copied into final locals so the anonymous listeners can read them.
        final int finalResult1 = result1;
        final int finalResult2 = result2;
        final int finalResult3 = result3;

        // Compares this button's value with the local sum, sets isComparison, then closes the
        // gate; the label listeners further down repeat this, so a click on the number counts the
        // same as a click on the button.
        btn1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                System.out.println("START 1");
                if(finalResult1 == result) {
                    isComparison = true;
                }
                else {
                    isComparison = false;
                }
                System.out.println("END 1: "+ isComparison);
                closeParentGate();
            }
        });
        btn2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                System.out.println("START 2");
                if(finalResult2 == result) {
                    isComparison = true;
                }
                else {
                    isComparison = false;
                }

                System.out.println("END 2: "+ isComparison);
                closeParentGate();
            }
        });
        btn3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                System.out.println("START 3");
                if(finalResult3 == result) {
                    isComparison = true;
                }
                else {
                    isComparison = false;
                }

                System.out.println("END 3: "+ isComparison);
                closeParentGate();
            }
        });

        // Closes without touching isComparison, so it keeps the value of any earlier answer, or
        // false if there was none.
        btnExit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                System.out.println("exit");
                closeParentGate();
            }
        });

        Label.LabelStyle myLabelStyle = new Label.LabelStyle();

        // Loaded with mipmaps (true) so the MipMapLinearLinear minification filter set next has
        // levels to sample.
        questionFontTexture = new Texture(Gdx.files.internal("font/font_christmas_1.png"), true);
        questionFontTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);

        Label.LabelStyle questionStyle = new Label.LabelStyle();
        // The label font draws its glyphs from this texture, so the texture must stay alive until
        // the gate closes.
        questionStyle.font = new BitmapFont(Gdx.files.internal("font/font_christmas_1.fnt"), new TextureRegion(questionFontTexture), false);

        Label questionLabel = new Label((Integer.toString(number1)) + " + " + (Integer.toString(number2)) + " = ?", questionStyle);

        // Centred on x 320 with 5 extra pixels to the left, at y 485, just above the table's
        // centre.
        questionLabel.setPosition(320f - (questionLabel.getWidth())/2 - 5f, 485f);

        myLabelStyle.fontColor = Color.WHITE;
        answerFontTexture = new Texture(Gdx.files.internal("font/font_christmas_4.png"), true);
        answerFontTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);

        Label.LabelStyle answerStyle = new Label.LabelStyle();
        answerStyle.font = new BitmapFont(Gdx.files.internal("font/font_christmas_4.fnt"), new TextureRegion(answerFontTexture), false);

        Label answerLabel1 = new Label(Integer.toString(result1), answerStyle);
        // x is 320 minus the label's full width, plus the button's shift and 10, so the number
        // lands over its own button; y lifts it a quarter of its height plus 5 above the button
        // row.
        answerLabel1.setPosition(320f - answerLabel1.getWidth() + (buttonMove1)+10f, 480f - table.getHeight()/2+offsetY + answerLabel1.getHeight()/4 + 5f);
        answerLabel1.setAlignment(Align.center, Align.center);

        Label answerLabel2 = new Label(Integer.toString(result2), answerStyle);
        answerLabel2.setPosition(320f - answerLabel2.getWidth() + (buttonMove2)+10f, 480f - table.getHeight()/2+offsetY + answerLabel2.getHeight()/4 + 5f);
        answerLabel2.setAlignment(Align.center, Align.center);

        Label answerLabel3 = new Label(Integer.toString(result3), answerStyle);
        answerLabel3.setPosition(320f - answerLabel3.getWidth() + (buttonMove3)+10f, 480f - table.getHeight()/2+offsetY + answerLabel3.getHeight()/4 + 5f);
        answerLabel3.setAlignment(Align.center, Align.center);

        answerLabel1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                System.out.println("START 1");
                if(finalResult1 == result) {
                    isComparison = true;
                }
                else {
                    isComparison = false;
                }
                System.out.println("END 1: "+ isComparison);
                closeParentGate();
            }
        });
        answerLabel2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                System.out.println("START 2");
                if(finalResult2 == result) {
                    isComparison = true;
                }
                else {
                    isComparison = false;
                }

                System.out.println("END 2: "+ isComparison);
                closeParentGate();
            }
        });
        answerLabel3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                System.out.println("START 3");
                if(finalResult3 == result) {
                    isComparison = true;
                }
                else {
                    isComparison = false;
                }

                System.out.println("END 3: "+ isComparison);
                closeParentGate();
            }
        });

        titleFontTexture = new Texture(Gdx.files.internal("font/font_christmas_5.png"), true);
        titleFontTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);

        Label.LabelStyle titleStyle = new Label.LabelStyle();
        titleStyle.font = new BitmapFont(Gdx.files.internal("font/font_christmas_5.fnt"), new TextureRegion(titleFontTexture), false);

        Label titleLabel = new Label(titleString, titleStyle);
        // Centres the title on x 320, with its centre offsetY below the table's top edge.
        titleLabel.setPosition(320f - titleLabel.getWidth()/2, 480f+table.getHeight()/2-offsetY-titleLabel.getHeight()/2);
        titleLabel.setAlignment(Align.center, Align.center);

        // Actors are added in this order so the buttons draw over the table, the labels over the
        // buttons, and the exit button on top of everything.
        quizGroup.addActor(table);

        quizGroup.addActor(btn1);
        quizGroup.addActor(btn2);
        quizGroup.addActor(btn3);

        quizGroup.addActor(answerLabel1);
        quizGroup.addActor(answerLabel2);
        quizGroup.addActor(answerLabel3);
        quizGroup.addActor(questionLabel);
        quizGroup.addActor(titleLabel);
        quizGroup.addActor(btnExit);

        parentGateWindow.setVisible(true);

        // The window is added before quizGroup, so the quiz group draws above the window's dimming
        // background.
        stage.addActor(parentGateWindow);
        stage.addActor(quizGroup);

        // Stored so closeParentGate removes the quiz group; the empty group made earlier in this
        // method is dropped.
        parentGateGroup = quizGroup;
    }
        /**
         * Hides and detaches the shadow, the window and the quiz group, and disposes the textures
         * and the font created by setParentGate (the label fonts draw from those textures).
         */
        public void closeParentGate() {
        shadow.setVisible(false);
        shadow.remove();
        parentGateWindow.setVisible(false);
        parentGateWindow.remove();
        parentGateGroup.setVisible(false);
        parentGateGroup.remove();
        // Disposes all nine textures made by setParentGate; each one must exist, so this must
        // follow a setParentGate call.
        for (Texture texture : new Texture[] { shadowTexture, tableTexture, button1Texture, button2Texture, button3Texture, exitButtonTexture, questionFontTexture, answerFontTexture, titleFontTexture })
            texture.dispose();
        // Also disposes the instance's window font.
        font.dispose();
    }
}
