/*
 * Abstract base for menu screens: sets up cameras, a stage with an ExtendViewport, a SpriteBatch
 * and the shared fonts, then asks the subclass for its background. show() routes touch input to
 * the stage first and then to a MenuInputHandler, and registers that handler for controllers.
 * render() clears the screen, advances the stage, steps gamepad selection with a cooldown and
 * resumes paused music on touch; subclasses call it first and then draw. The empty press and
 * select methods are hooks that subclasses override for gamepad actions.
 */
package com.elriren.particle.mainMenu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.elriren.particle.audio.ColaMusic;
import com.elriren.particle.game.Pong;
import com.elriren.particle.input.menu.MenuInputHandler;
import com.elriren.particle.options.Options;
import com.elriren.particle.options.RenderStats;
import com.elriren.particle.particles.Particles;

public abstract class MenuScreen implements Screen {

    //Particle Stuff
    public Texture background;
    public boolean musicPaused;
    public long showTime;
    public Sprite spriteBackground;
    protected float lastX = 0;
    protected float lastY = 0;
    protected ParticleEffectPool.PooledEffect dragParticles;
    protected ParticleEffectPool.PooledEffect clickParticles;
    protected MenuInputHandler inputHandler;
    //Gamepad
    public int selectedButton = 0; //0 is the topmost button and up to n which is the bottommost
    public boolean verticalControl = true;
    public boolean horizontalControl = true;
    public boolean upPress;
    public boolean downPress;
    public boolean leftPress;
    public boolean rightPress;
    public long lastButtonSwitched;
    public OrthographicCamera cam = new OrthographicCamera();
    public OrthographicCamera dragCam;
    public Stage stage;
    public SpriteBatch batch;
    protected BitmapFont logoFont;
    protected BitmapFont font;

    public MenuScreen() {

        this.cam.setToOrtho(false, Pong.width, Pong.height);
        this.dragCam = new OrthographicCamera();
        this.dragCam.setToOrtho(false, Pong.width, Pong.height);
        // ExtendViewport keeps the aspect ratio and enlarges the world instead of stretching it.
        this.stage = new Stage(new ExtendViewport(Pong.width, Pong.height, cam));        //Create Batch and set the Batch to the viewport

        this.batch = new SpriteBatch();
        this.batch.setProjectionMatrix(this.cam.combined);

        this.logoFont = Pong.logoFont;
        this.font = Pong.highscoreFont;


        // This overridable call runs before the subclass's fields and constructor body are set, so
        // overrides may only use state that already exists at this point.
        setSpriteBackground();

    }

    public void selectButton(int id) {

    }

    public void selectButtonHorizontal(int id) {

    }

    public void pressCurrentButton() {

    }

    public void pressXButton() {

    }

    public void pressYButton() {

    }

    public void pressLeftButton() {

    }

    public void pressRightButton() {

    }

    public void pressBackButton() {

    }

    public void pressRTButton() {

    }

    public void pressLTButton() {

    }

    @Override
    public void show() {
        inputHandler = new MenuInputHandler(this);
        // InputMultiplexer stops at the first processor that returns true, so the stage's actors
        // get touches first and inputHandler gets only what they leave unhandled.
        InputMultiplexer inputMultiplexer = new InputMultiplexer(stage, inputHandler);//needs inputProcesors
        Gdx.input.setInputProcessor(inputMultiplexer);//punch that in
        // A new handler is made on each show; subclasses remove it before switching screens.
        Controllers.addListener(inputHandler);
        showTime = System.currentTimeMillis();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        this.stage.act(delta);

        this.dragCam.update();
        this.cam.update();

        // Cooldown in milliseconds: a held direction moves the selection at most once per 180 ms,
        // about five steps a second.
        long cd = 180L;

        //Scrolling between buttons
        if (Options.externJoystick) {
            long now = System.currentTimeMillis();
            if (now - lastButtonSwitched > cd) {

                if (verticalControl) {
                    if (downPress) {
                        // Vertical and horizontal moves change the same selectedButton; pressing
                        // down and up together leaves it unchanged but calls selectButton twice.
                        selectButton(++selectedButton);
                        // Resetting the timestamp restarts the cooldown after each step.
                        lastButtonSwitched = System.currentTimeMillis();
                    }
                    if (upPress) {
                        selectButton(--selectedButton);
                        lastButtonSwitched = System.currentTimeMillis();
                    }
                }

                if (horizontalControl) {
                    if (rightPress) {
                        selectButtonHorizontal(++selectedButton);
                        lastButtonSwitched = System.currentTimeMillis();
                    }

                    if (leftPress) {
                        selectButtonHorizontal(--selectedButton);
                        lastButtonSwitched = System.currentTimeMillis();
                    }
                }
            }
        }

        if (Options.music) {
            if (musicPaused) {
                // pause() sets musicPaused, so music comes back on the first touch after the app
                // resumes.
                if (Gdx.input.isTouched()) {
                    musicPaused = false;
                    ColaMusic.resumeMenuMusic();
                }
            }
        }
    }

    public void renderParticles(float delta) {
        if (Options.renderStats) {
            batch.begin();
            RenderStats.render(batch, delta);
            batch.end();
        }
        if (Options.noxGlow) {
            // Reads hardcoreMenu from the shared main menu screen to choose the red particle set,
            // so Pong.mainMenuScreen must exist whenever noxGlow is on.
            if (Pong.mainMenuScreen.hardcoreMenu) {
                noxGlow(true);
                batch.begin();
                Particles.renderRedNox(batch, delta);
                batch.end();
            } else {
                noxGlow(false);
                batch.begin();
                Particles.renderNox(batch, delta);
                batch.end();
            }
        }
    }

    public void createVersionsLabel() {
        Label.LabelStyle labelStyle = new Label.LabelStyle(Pong.highscoreFont, Color.WHITE);

        Label versionsLabel = new Label(Pong.VERSION, labelStyle);
        versionsLabel.setPosition(5, 1);
        if (!Pong.isDesktop) {
            // Scales the label against a 1080-high reference, e.g. a 2160-pixel-high screen gives
            // 0.5; on desktop the font keeps its size.
            versionsLabel.setFontScale(1080f / Gdx.graphics.getHeight());
        }
        stage.addActor(versionsLabel);
    }

    public void noxGlow(boolean hc) {
        Vector3 test = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
        // Screen input has y pointing down; unproject turns it into world coordinates with y up,
        // matching where the particles are drawn.
        cam.unproject(test);
        if (hc) {
            // justTouched is true only on the frame a touch begins, so each tap adds one click
            // burst.
            if (Gdx.input.justTouched()) {
                clickParticles = Particles.clickRedParticlePool.obtain();
                clickParticles.setPosition(test.x, test.y);
                Particles.noxRedList.add(clickParticles);
            }
        } else {
            if (Gdx.input.justTouched()) {
                clickParticles = Particles.clickParticlePool.obtain();
                clickParticles.setPosition(test.x, test.y);
                Particles.noxList.add(clickParticles);
            }
        }
        if (hc) {
            // lastX and lastY hold raw screen pixels, so a drag burst is added on every frame the
            // pointer moves, whether or not it is pressed.
            if (Gdx.input.getX() != lastX || Gdx.input.getY() != lastY) {
                lastX = Gdx.input.getX();
                lastY = Gdx.input.getY();
                dragParticles = Particles.dragRedParticlePool.obtain();
                dragParticles.setPosition(test.x, test.y);
                Particles.noxRedList.add(dragParticles);
            }
        } else {
            if (Gdx.input.getX() != lastX || Gdx.input.getY() != lastY) {
                lastX = Gdx.input.getX();
                lastY = Gdx.input.getY();
                dragParticles = Particles.dragParticlePool.obtain();
                dragParticles.setPosition(test.x, test.y);
                Particles.noxList.add(dragParticles);
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        cam.position.set(Pong.width / 2.0f, Pong.height / 2.0f, 0);
        cam.update();
        // Passing true recentres the camera on the viewport's world; the batch takes the camera's
        // matrix afterwards, so that line must follow this update.
        this.stage.getViewport().update(width, height, true);
        this.batch.setProjectionMatrix(this.cam.combined);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {
        // musicPaused is set only when music is enabled, so render() never resumes music that was
        // off.
        if (Options.music) {
            ColaMusic.pauseMenuMusic();
            musicPaused = true;
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        this.stage.dispose();
        this.batch.dispose();
    }

    /**
     * Called from the constructor, before the subclass's constructor body runs.
     */
    public abstract void setSpriteBackground();
}
