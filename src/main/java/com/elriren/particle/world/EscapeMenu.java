/*
 * Builds and drives the in-game pause menu: a framed panel with three stacked buttons (resume,
 * achievements, main menu) on its own Stage, which Play sends input to while paused. Touch input
 * reaches the buttons through their listeners. With an external joystick, render polls the
 * upPress/downPress flags to move selectedButton, and selectButton restyles the buttons so the
 * chosen one shows the hover look. pressCurrentButton then calls the same press methods the touch
 * listeners call. The press methods hand control back to Play, the achievements screen or the main
 * menu through shared static instances.
 */
package com.elriren.particle.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.ColaMusic;
import com.elriren.particle.audio.ColaSound;
import com.elriren.particle.game.Pong;
import com.elriren.particle.options.Options;
import com.elriren.particle.particles.Particles;

public class EscapeMenu{
    private Pong game;
    private OrthographicCamera camStatic;
    private SpriteBatch batch;
    private Texture escFrame;

    private TextureAtlas atlas;
    private Skin skin;
    private BitmapFont font;
    public Stage escStage;

    private Sprite escFrameSprite;

    private TextButton resumeButton;
    private TextButton exitButton;
    private TextButton achievementButton;
    private TextButton.TextButtonStyle unhoverStyle;
    private TextButton.TextButtonStyle hoverStyle;

    /**
     * Top button's y; createButtons places the others below it, achievements at 850 - 110 = 740
     * and main menu at 850 - 110*4.5 = 355.
     */
    private int y = 850;

    private PostProcessorRenderer postProcess;

    /**
     * Doubles as an index into escStage's actors: 0 resume, 1 achievements, 2 main menu, matching
     * the order createButtons adds them.
     */
    public int selectedButton = 0;
    /**
     * render only reads these flags, so a flag that stays set steps the selection again after
     * every 180 ms gap.
     */
    public boolean upPress,downPress;
    /**
     * Millisecond timestamp of the last joystick step; it starts at 0, far behind
     * System.currentTimeMillis(), so the first press is accepted.
     */
    public long lastButtonSwitched;

    public EscapeMenu(Pong game){
        this.game = game;
        camStatic = new OrthographicCamera();
        // The batch and the stage's viewport both use this camera over the Pong.width by
        // Pong.height space, so the frame and the buttons share one coordinate system.
        camStatic.setToOrtho(false, Pong.width, Pong.height);
        batch = new SpriteBatch();
        batch.setProjectionMatrix(camStatic.combined);
        escFrame = Assets.manager.get("esc/escFrame.png");


        atlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");
        skin = new Skin();
        skin.addRegions(atlas);
        font = Pong.highscoreFont;


        escStage = new Stage(new ExtendViewport(Pong.width, Pong.height,camStatic));
        escFrameSprite = new Sprite(escFrame);
        escFrameSprite.setSize(escFrameSprite.getWidth(),escFrameSprite.getHeight());
        // Centres the frame horizontally on x = 960 with its bottom edge at y = 300; the buttons
        // are centred on the same x.
        escFrameSprite.setPosition( 960 - escFrameSprite.getWidth()/2,300);

        // The stage must exist before createButtons adds to it, and the buttons must exist before
        // selectButton restyles them.
        createButtons();
        if(Options.externJoystick){
            // Highlights the resume button at once, so a joystick user sees a selection before
            // pressing anything.
            selectButton(selectedButton);
        }

        /*POST PROCESSOR*/

        postProcess = new PostProcessorRenderer();
        // Bloom is used only in render, to make the joystick-selected button glow.
        postProcess.setBloom(true);
    }


    /**
     * Wraps out-of-range ids and writes the wrapped value back to selectedButton: -1 becomes 2 and
     * 3 becomes 0, so stepping past either end cycles round. Ids from 0 to 2 are not written back,
     * because the caller has already stored them. For any id, exactly one button ends up with
     * hoverStyle.
     */
    public void selectButton(int id){
        if (id < 0){
            id = 2;
            selectedButton = 2;
        }
        if (id > 2){
            id = 0;
            selectedButton = 0;
        }
        if(id == 0){
            resumeButton.setStyle(hoverStyle);
            achievementButton.setStyle(unhoverStyle);
            exitButton.setStyle(unhoverStyle);
        }
        else if(id == 1){
            resumeButton.setStyle(unhoverStyle);
            achievementButton.setStyle(hoverStyle);
            exitButton.setStyle(unhoverStyle);
        }
        else if(id == 2){
            resumeButton.setStyle(unhoverStyle);
            achievementButton.setStyle(unhoverStyle);
            exitButton.setStyle(hoverStyle);
        }
    }

    /**
     * Runs the same action as the selected button's touch listener, but plays none of the click
     * sounds.
     */
    public void pressCurrentButton(){
        if(selectedButton == 0){
            pressResume();
        }
        else if(selectedButton == 1){
            pressAchievement();
        }
        else if(selectedButton == 2){
            pressMenu();
        }
    }

    public void render(){
        escStage.act();

        batch.setProjectionMatrix(camStatic.combined);

        // Frame and buttons use additive blending so they brighten what lies beneath; the normal
        // alpha blend is restored afterwards for later drawing through this batch.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        batch.begin();
        escFrameSprite.draw(batch);
        batch.end();

        batch.begin();
        escStage.draw();
        batch.end();
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        if(Options.externJoystick){
            postProcess.begin();
            batch.begin();
            // Draws the selected button again inside the post-processor capture so bloom makes it
            // glow; this depends on actor indices matching selectedButton.
            escStage.getActors().get(selectedButton).draw(batch,1);
            batch.end();
            postProcess.end();
        }
        if(Options.externJoystick){
            long now = System.currentTimeMillis();
            // Allows at most one joystick step per 180 ms. If both flags are set, the down step
            // and then the up step both apply, so the selection ends where it started.
            if(now - lastButtonSwitched > 180){
                if(downPress){
                    // The pre-increment stores the new value before selectButton wraps it, e.g. 2
                    // becomes 3, which selectButton resets to 0.
                    selectButton(++selectedButton);
                    lastButtonSwitched = System.currentTimeMillis();
                }
                if(upPress){
                    selectButton(--selectedButton);
                    lastButtonSwitched = System.currentTimeMillis();
                }
            }
        }
    }
    public void pressResume(){
        // Undoes Play.setPaused: clears the shared paused flag and gives input back to Play's
        // gameplay multiplexer.
        Play.instance.paused = false;
        Gdx.input.setInputProcessor(Play.instance.inputMultiplexer);

        if(Options.music)
            ColaMusic.resumeGamePlayMusic();
    }
    public void pressAchievement(){
        // Play.show adds this listener every time it is shown, so removing it before leaving keeps
        // one registration per visit.
        Controllers.removeListener(Play.instance.inputHandler);
        game.achievementsScreen.previousScreen = "Play";
        game.setScreen(game.achievementsScreen);
    }
    public void pressMenu(){
        // Resets every effect, detaches the joystick listener, switches to the main menu, then
        // clears paused and sets the world's lose flag. Clearing paused matters because Play.show
        // builds a new world only when paused is false.
        Particles.resetAllEffects(true);
        Controllers.removeListener(Play.instance.inputHandler);
        Pong.instance.setScreen(Pong.mainMenuScreen);
        Play.instance.paused = false;
        World.instance.lose = true;
    }
    /**
     * The two styles share one font. unhoverStyle shows the hover drawable only when pressed or
     * pointed at, while hoverStyle always shows it, which is how selectButton marks a selection.
     * Each button is scaled to 90% of its default size and centred on x = 960.
     */
    public void createButtons(){
        unhoverStyle = new TextButton.TextButtonStyle();
        unhoverStyle.up = skin.getDrawable("MenuButtonUnhover");
        unhoverStyle.down = skin.getDrawable("MenuButtonHover");
        unhoverStyle.over = skin.getDrawable("MenuButtonHover");
        unhoverStyle.font = font;

        hoverStyle = new TextButton.TextButtonStyle();
        hoverStyle.up = skin.getDrawable("MenuButtonHover");
        hoverStyle.down = skin.getDrawable("MenuButtonHover");
        hoverStyle.over = skin.getDrawable("MenuButtonHover");
        hoverStyle.font = font;

        final float scale = 0.9F;
        final int yDistance = 110;

        resumeButton = new TextButton("Resume", unhoverStyle);
        resumeButton.setSize(resumeButton.getWidth()*scale, resumeButton.getHeight()*scale);
        resumeButton.setX(960 - resumeButton.getWidth()/2);
        resumeButton.setY(y);
        resumeButton.addListener(new InputListener() {
            // Returning true from touchDown makes the stage deliver the matching touchUp, so each
            // button's action fires on release.
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button){
                if(Options.sound)
                    ColaSound.instance.select.play(0.2f);

                return true;
            }
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                pressResume();
            }
        });
        escStage.addActor(resumeButton);

        achievementButton = new TextButton("Achievements", unhoverStyle);
        achievementButton.setSize(achievementButton.getWidth()*scale, achievementButton.getHeight()*scale);
        achievementButton.setX(960 - achievementButton.getWidth()/2);
        achievementButton.setY(y - yDistance *1);
        achievementButton.addListener(new InputListener() {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button){

                return true;
            }
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                ColaSound.instance.playBack();
                pressAchievement();
            }
        });
        escStage.addActor(achievementButton);

        exitButton = new TextButton("Main Menu", unhoverStyle);
        exitButton.setSize(exitButton.getWidth()*scale, exitButton.getHeight()*scale);
        exitButton.setX(960 - exitButton.getWidth()/2);
        exitButton.setY(y - yDistance *4.5f);
        exitButton.addListener(new InputListener() {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button){

                return true;
            }
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                ColaSound.instance.playBack();
                pressMenu();
            }
        });
        escStage.addActor(exitButton);
    }
}
