/*
 * Country picker that lays one flag button per CountryList.flagArray entry in a grid on flagStage,
 * which scrolls vertically through dragCam, while the Apply button and a preview of the chosen
 * flag sit on the inherited stage. Picking a flag, by touch or by stepping the highlight with keys
 * or controller flags, copies its style onto the preview and writes the country to preferences and
 * to Options.country. The constructor must load the textures before fillFlagStage, since the grid
 * and the preview are built from them. Each frame, render draws both stages, then polls navigation
 * at most once per 250 ms and clamps the camera.
 */
package com.elriren.particle.options;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.elriren.particle.achievements.AchievementInputProcessor;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.ColaSound;
import com.elriren.particle.game.Pong;
import com.elriren.particle.game.PreferencesClass;
import com.elriren.particle.mainMenu.MenuScreen;
import com.elriren.particle.zutils.CountryList;
import com.elriren.particle.zutils.WebColors;

import java.util.ArrayList;

public class CountryScreen extends MenuScreen{
    /**
     * Taken from OptionsScreen.instance when the screen is created, so that instance must already
     * exist.
     */
    public Skin defaultSkin = OptionsScreen.instance.defaultSkin;
    AchievementInputProcessor aInputHandler;

    private ArrayList<CountryButton> flagButtons = new ArrayList<CountryButton>();
    private ArrayList<Texture> flagTextures = new ArrayList<Texture>();
    /**
     * Size multiplier for every flag button and for the preview; it doubles the drawable's own
     * size.
     */
    private float scale = 2f;
    private TextureAtlas menuButtonAtlas;
    private Skin menuButtonSkin;
    private TextButton mainMenuButton;
    private TextButton.TextButtonStyle bottomButtonStyle;
    private Color highlightColor = WebColors.WHITE.get();
    /**
     * Alpha for flags that are not highlighted while an external joystick is in use.
     */
    private float hideAlpha = 0.5f;
    /**
     * Time in ms of the last accepted navigation step; it starts at 0, so the first frame is never
     * throttled.
     */
    private long lastPressed;
    /**
     * Index into flagButtons of the highlighted flag.
     */
    private int highlighted;

    /**
     * Preview of the chosen flag, assigned only in addSelectedFlagButton, which runs when a flag
     * name equals Options.country during fillFlagStage.
     */
    private TextButton selectedFlagButton;

    public Pong game;
    private Stage flagStage;

    public CountryScreen (Pong game){
        this.game = game;

        dragCam = new OrthographicCamera();
        dragCam.setToOrtho(false, Pong.width, Pong.height);
        dragCam.update();

        // ExtendViewport sized to the game's virtual size and using dragCam, so moving the camera
        // scrolls the flags.
        flagStage = new Stage(new ExtendViewport(Pong.width,Pong.height,dragCam));
        // Order matters: fillFlagStage reads flagTextures, so createFlagTextures must run first.
        createMenuButtons();
        createFlagTextures();
        fillFlagStage();
        setSpriteBackground();
    }

    @Override
    public void show(){
        super.show();
        // Created anew on each show, with dragCam and the same -800 lower limit that checkBorder
        // uses.
        aInputHandler = new AchievementInputProcessor(dragCam, -800f);
        // Events go to aInputHandler first, then to the flag grid, then to the inherited stage;
        // each later processor sees only what the earlier ones leave unhandled.
        InputMultiplexer in = new InputMultiplexer(aInputHandler, flagStage, stage);
        Gdx.input.setInputProcessor(in);

        // With an external joystick the flags start dimmed so the highlighted one stands out; with
        // touch input all flags are fully opaque.
        for (int i = 0; i < flagButtons.size(); i++) {
            if (Options.externJoystick == true) {
                flagButtons.get(i).setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, hideAlpha);
            } else {
                flagButtons.get(i).setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, 1f);
            }
        }

        // Resets the scroll to the top, where the first flag sits, and highlights that flag
        // without selecting it.
        dragCam.position.y = Pong.height/2f;
        flagButtons.get(0).setColor(highlightColor);
        highlighted = 0;
    }

    /**
     * Returns the index of the flag last given the highlight, 0 until a flag is highlighted.
     */
    public int getCurrentHighlighted(){
        return highlighted;
    }

    /**
     * Shared by the four highlight methods: it shows the flag on the preview and stores its
     * country both in preferences and in Options.country. The touch listener in fillFlagStage
     * repeats the same steps.
     */
    public void selectFlagButton(CountryButton flagButton2){
        selectedFlagButton.setStyle(flagButton2.getStyle());

        PreferencesClass.instance.setStringKey("country", flagButton2.countryString);
        Options.country = flagButton2.countryString;
    }

    /**
     * Moves the highlight one flag forward and selects it; past the last flag it wraps to index 0
     * and scrolls back to the top.
     */
    public void highlightNextFlag(){
        int currenthighlight = getCurrentHighlighted();
        // Dims the old flag to hideAlpha whatever the input mode.
        flagButtons.get(currenthighlight).setColor(Color.WHITE.r,Color.WHITE.g,Color.WHITE.b, hideAlpha);
        currenthighlight += 1;
        if(currenthighlight > flagButtons.size()-1){
            currenthighlight = 0;
            dragCam.position.y = Pong.height/2f;
        }
        flagButtons.get(currenthighlight).setColor(highlightColor);
        highlighted = currenthighlight;
        selectFlagButton(flagButtons.get(currenthighlight));
    }

    /**
     * Moves 16 places, one row down, because fillFlagStage puts 16 flags in each row; for example,
     * index 20 goes to 36. If the result passes the last index, it wraps to 0 and not to the same
     * column.
     */
    public void highlightNextColumn(){
        int currenthighlight = getCurrentHighlighted();
        flagButtons.get(currenthighlight).setColor(Color.WHITE.r,Color.WHITE.g,Color.WHITE.b, hideAlpha);
        currenthighlight += 16;
        if(currenthighlight > flagButtons.size()-1){
            currenthighlight = 0;
            dragCam.position.y = Pong.height/2f;
        }
        flagButtons.get(currenthighlight).setColor(highlightColor);
        highlighted = currenthighlight;
        selectFlagButton(flagButtons.get(currenthighlight));
    }

    /**
     * Moves 16 places, one row up; below 0 it jumps to the last flag and scrolls to the lowest
     * camera position, -800, which matches checkBorder.
     */
    public void highlightLastColumn(){
        int currenthighlight = getCurrentHighlighted();
        flagButtons.get(currenthighlight).setColor(Color.WHITE.r,Color.WHITE.g,Color.WHITE.b, hideAlpha);
        currenthighlight -= 16;
        if(currenthighlight < 0){
            currenthighlight = flagButtons.size() - 1;
            dragCam.position.y = -800f;
        }
        flagButtons.get(currenthighlight).setColor(highlightColor);
        highlighted = currenthighlight;
        selectFlagButton(flagButtons.get(currenthighlight));
    }

    /**
     * Steps one flag back; from index 0 it wraps to the last flag and scrolls to the bottom.
     */
    public void highlightLastFlag(){
        int currenthighlight = getCurrentHighlighted();
        flagButtons.get(currenthighlight).setColor(Color.WHITE.r,Color.WHITE.g,Color.WHITE.b, hideAlpha);
        currenthighlight -= 1;
        if(currenthighlight < 0){
            currenthighlight = flagButtons.size() - 1;
            dragCam.position.y = -800f;
        }
        flagButtons.get(currenthighlight).setColor(highlightColor);
        highlighted = currenthighlight;
        selectFlagButton(flagButtons.get(currenthighlight));
    }

    @Override
    public void pressBackButton(){
        // Plays the back sound only when sound is on, detaches the inherited inputHandler from
        // controller events, then returns to the main menu.
        if(Options.sound){
            ColaSound.instance.playBack();
        }
        Controllers.removeListener(inputHandler);
        game.setScreen(Pong.mainMenuScreen);
    }

    /**
     * Loads one texture per flagArray entry, in order, so index i of flagTextures matches
     * flagArray[i], which fillFlagStage relies on. Textures are created straight from internal
     * files, not through Assets.manager.
     */
    public void createFlagTextures() {
        for (int i = 0; i < CountryList.flagArray.length; i++) {

            Texture flagTexture = new Texture(Gdx.files.internal("highscore/flags/" + CountryList.flagArray[i]));

            flagTextures.add(flagTexture);
        }
    }

    /**
     * Builds the preview from the same texture as the matching flag, with one drawable for up,
     * down and over, so pressing it does not change its look.
     */
    public void addSelectedFlagButton(Texture texture){
        Skin skinLeftFrameButton = new Skin();
        skinLeftFrameButton.add("button", new Sprite(texture));
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = skinLeftFrameButton.getDrawable("button");
        style.down = skinLeftFrameButton.getDrawable("button");
        style.over = skinLeftFrameButton.getDrawable("button");
        style.font = font;

        selectedFlagButton = new TextButton("", style);
        selectedFlagButton.setSize(selectedFlagButton.getWidth() * scale, selectedFlagButton.getHeight() * scale);
        // Centres the preview horizontally on Pong.width - 140, the same centre that render uses
        // for the Selected label.
        selectedFlagButton.setPosition(Pong.width - 140f - selectedFlagButton.getWidth()/2f, 900);

        stage.addActor(selectedFlagButton);
    }

    /**
     * Lays the flags out left to right, 100 apart. x starts at -60 and gains 100 before each
     * placement, so the first flag is at 40. The 17th would land at 1640, which is over 1600, so
     * it drops one row of 100 and x becomes 40 again, giving 16 flags per row.
     */
    public void fillFlagStage(){
        float x = -60;
        float y = Pong.height - 250f;
        int zeile = 100;

        for (int i = 0; i < flagTextures.size(); i++) {
            int arrayPlace = i;
            x += 100;

            if(x > 1600){
                y -= zeile;
                x -= 1600;
            }

            // Options.country must be set, since equals is called on it; it is compared with the
            // flag file name without .png.
            if(Options.country.equals(CountryList.flagArray[arrayPlace].replace(".png", ""))){
                addSelectedFlagButton(flagTextures.get(i));
            }

            Skin skinLeftFrameButton = new Skin();
            skinLeftFrameButton.add("button", new Sprite(flagTextures.get(i)));
            TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
            style.up = skinLeftFrameButton.getDrawable("button");
            style.down = skinLeftFrameButton.getDrawable("button");
            style.over = skinLeftFrameButton.getDrawable("button");
            style.font = font;

            final String countryString = CountryList.flagArray[arrayPlace].replace(".png", "");

            final CountryButton flagButton = new CountryButton(countryString, style);
            flagButton.setPosition(x,y);
            flagButton.setSize(flagButton.getWidth() * scale, flagButton.getHeight() * scale);
            // Same dimming rule as in show.
            if (Options.externJoystick == true) {
                flagButton.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, hideAlpha);
            } else {
                flagButton.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, 1f);
            }

            flagButton.addListener(new InputListener(){
                // Returning true claims the touch, so scene2d delivers touchUp to this listener.
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                    return true;
                }

                // Same steps as selectFlagButton, but the highlight index is not changed.
                public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                    selectedFlagButton.setStyle(flagButton.getStyle());

                    PreferencesClass.instance.setStringKey("country", flagButton.countryString);
                    Options.country = flagButton.countryString;
                }
            });
            flagStage.addActor(flagButton);
            // flagButtons keeps the flagArray order, so the highlight indices line up with the
            // grid positions.
            flagButtons.add(flagButton);
        }
    }

    @Override
    public void render (float delta) {
        super.render(delta);
        flagStage.act(delta);

        // The background and the inherited stage are drawn before the flags, so the grid appears
        // on top.
        batch.setProjectionMatrix(cam.combined);
        batch.begin();
        spriteBackground.draw(batch);
        batch.end();

        stage.draw();

        // The title uses dragCam, so it scrolls away with the flags.
        batch.setProjectionMatrix(dragCam.combined);
        batch.begin();
        // logoFont is shared, so its scale is set before each draw; it is left at 0.8 after this
        // frame.
        logoFont.getData().setScale(1.5f);
        Pong.fontGlyph.setText(logoFont,"Flags");
        logoFont.draw(batch, Pong.fontGlyph, Pong.width/2f - Pong.fontGlyph.width/2 - 135, 1020);
        batch.end();

        // The Selected label uses the fixed camera, centred on Pong.width - 140 like the preview
        // button.
        batch.setProjectionMatrix(cam.combined);
        batch.begin();
        logoFont.getData().setScale(0.8f);
        Pong.fontGlyph.setText(logoFont, "Selected");
        logoFont.draw(batch, Pong.fontGlyph, Pong.width - Pong.fontGlyph.width/2 - 140, 1025);
        batch.end();

        flagStage.draw();

        long now = System.currentTimeMillis();
        // Allows at most one round of navigation per 250 ms; keys held at the same time all act in
        // that round.
        if(now - lastPressed > 250) {
            // Keyboard: D/A step through flags, S/W jump a row
            if(Gdx.input.isKeyPressed(Keys.D)){
                highlightNextFlag();
                lastPressed = System.currentTimeMillis();
            }

            if(Gdx.input.isKeyPressed(Keys.A)){
                highlightLastFlag();
                lastPressed = System.currentTimeMillis();
            }

            if(Gdx.input.isKeyPressed(Keys.S)){
                highlightNextColumn();
                lastPressed = System.currentTimeMillis();
            }

            if(Gdx.input.isKeyPressed(Keys.W)){
                highlightLastColumn();
                lastPressed = System.currentTimeMillis();
            }

            // Controller down moves the highlight first and then scrolls down 90, so a wrap to the
            // top is followed by the scroll. Up scrolls first and then moves the highlight, so a
            // wrap in highlightLastColumn overrides the scroll with -800.
            if(downPress){
                highlightNextColumn();
                dragCam.position.sub(0, 90f, 0);
                dragCam.update();
                lastPressed = System.currentTimeMillis();
            }

            if(upPress){
                dragCam.position.sub(0, -90f, 0);
                dragCam.update();
                highlightLastColumn();
                lastPressed = System.currentTimeMillis();
            }

            if(leftPress){
                highlightLastFlag();
                lastPressed = System.currentTimeMillis();
            }

            if(rightPress){
                highlightNextFlag();
                lastPressed = System.currentTimeMillis();
            }

            // Runs only in a round that passed the throttle.
            checkBorder();
        }
    }

    /**
     * Clamps dragCam's y to the range from -800 up to Pong.height/2, the top where the grid
     * starts. For example, an up scroll of 90 while at the top is put back to Pong.height/2.
     */
    public void checkBorder(){
        float camY = dragCam.position.y;

        if(camY > Pong.height/2f){
            dragCam.position.y = Pong.height/2f;
        }

        if(camY < -800){
            dragCam.position.y = -800;
        }

        // update() is needed so the clamped position reaches the projection matrix.
        dragCam.update();
    }

    /**
     * Creates the Apply button from the menu atlas, which Assets.manager must already have loaded.
     */
    public void createMenuButtons(){
        menuButtonAtlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");
        menuButtonSkin = new Skin();
        menuButtonSkin.addRegions(menuButtonAtlas);

        bottomButtonStyle = new TextButton.TextButtonStyle();
        bottomButtonStyle.up = menuButtonSkin.getDrawable("MenuButtonUnhover");
        bottomButtonStyle.down = menuButtonSkin.getDrawable("MenuButtonHover");
        bottomButtonStyle.over = menuButtonSkin.getDrawable("MenuButtonHover");
        bottomButtonStyle.font = Pong.highscoreFont;

        float scaleX = 0.6f;
        float scaleY = 1f;

        mainMenuButton = new TextButton("Apply", bottomButtonStyle);
        mainMenuButton.setX(Pong.width + 170f - mainMenuButton.getWidth());
        mainMenuButton.setY(35);
        // Sized after positioning, so its x was computed from the unscaled width.
        mainMenuButton.setSize(mainMenuButton.getWidth() *scaleX, mainMenuButton.getHeight()*scaleY);
        mainMenuButton.addListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                return true;
            }

            // Returns to the options screen; the country was stored when it was selected, so
            // nothing is saved here.
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                ColaSound.instance.playBack();
                Controllers.removeListener(inputHandler);
                Pong.instance.setScreen(Pong.optionsScreen);
            }
        });
        stage.addActor(mainMenuButton);
    }

    @Override
    public void setSpriteBackground (){
        background = Assets.manager.get("background/menubackground.png");
        spriteBackground = new Sprite(background);
        spriteBackground.setSize(Pong.width,Pong.height);
        spriteBackground.setOrigin(spriteBackground.getWidth()/2, spriteBackground.getHeight()/2);
        spriteBackground.setPosition(0,0);

    }
}
