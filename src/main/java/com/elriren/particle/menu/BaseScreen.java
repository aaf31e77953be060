/*
 * Provides the shared base for menu screens: cameras, stage, sprite batch and fonts, gamepad
 * navigation, and touch particle effects. show() wires the stage and an InputHandler into the
 * input chain and creates the InputState that render() polls. Each render() turns stick deflection
 * into increment or decrement flags, fires onFirePressed or onBack on button presses, and then
 * moves a shared index through the onVerticalStep and onHorizontalStep hooks at a throttled rate.
 * Subclasses fill the empty hooks, draw their own content after super.render(), and call
 * drawScene() to add the debug overlay and touch particles.
 */
package com.elriren.particle.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.elriren.particle.achievements.AchievementScreen;
import com.elriren.particle.audio.MusicPlayer;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.bluetoothapi.PlatformServices;
import com.elriren.particle.effects.ParticlePools;
import com.elriren.particle.input.ControllerInputListener;
import com.elriren.particle.input2.InputHandler;
import com.elriren.particle.input2.InputState;
import com.elriren.particle.settings.DebugOverlay;
import com.elriren.particle.settings.Settings;

/**
 * Subclasses implement setup() and override whichever hooks they need; every hook is empty by
 * default, so an unhandled input does nothing.
 */
public abstract class BaseScreen implements Screen {

    public abstract void setup();

    protected PooledEffect pressEffect;
    protected PooledEffect moveEffect;
    /**
     * Created anew on each show() and registered both as an input processor and as a controller
     * listener.
     */
    public InputHandler controllerListener;
    /**
     * Polled each frame by render(); it stays null until show() runs, so no gamepad input is
     * handled before then.
     */
    protected InputState axisHandler;
    /**
     * The four direction flags are set by render() from stick deflection and consumed by the key
     * step logic in the same method.
     */
    public boolean decrementV;
    public boolean incrementV;
    public boolean incrementH;
    public boolean decrementH;
    /**
     * Time in milliseconds of the last applied step; it throttles how fast the index moves.
     */
    public long lastStepTime;
    /**
     * Set in show(), and used to ignore button presses during the first 700 ms after a screen
     * appears.
     */
    public long showTime;
    public boolean pausedByFocus;
    protected float lastTouchX = 0;
    protected float lastTouchY = 0;

    /**
     * One counter shared by vertical and horizontal steps; it has no bounds here, so each screen's
     * step hooks must wrap or clamp it.
     */
    public int index = 0;
    public boolean verticalLocked = false;
    public boolean horizontalLocked = false;

    public void onVerticalStep(int index) {
    }

    public void onHorizontalStep(int index) {
    }

    public void onFirePressed() {
    }

    public void onBack() {
    }

    public void goToAchievements() {
    }

    public void onBackPressed() {
    }

    public void onLeftInput() {
    }

    //Camera
    public OrthographicCamera camera;
    public OrthographicCamera hudCamera;
    //Scene2D Root Element
    public Stage stage;
    //Graphics
    public SpriteBatch batch;
    public Sprite backgroundSprite;
    public Texture backgroundTexture;
    protected BitmapFont largeFont;
    protected BitmapFont smallFont;

    /**
     * setup() runs at the end of this constructor, before the subclass constructor body, so it
     * must not rely on fields that the subclass constructor assigns.
     */
    public BaseScreen() {
        camera = new OrthographicCamera();
        camera.setToOrtho(false, ParticleGame.designWidth, ParticleGame.designHeight);
        hudCamera = new OrthographicCamera();
        hudCamera.setToOrtho(false, ParticleGame.designWidth, ParticleGame.designHeight);

        // ExtendViewport keeps the whole design area visible and extends the world along one axis
        // when the window's aspect ratio differs.
        Viewport viewport = new ExtendViewport(ParticleGame.designWidth, ParticleGame.designHeight, camera);
        stage = new Stage(viewport);

        batch = new SpriteBatch();
        // The batch uses the camera's combined matrix as it stands here; resize() later changes
        // the camera, but this matrix is not set again.
        batch.setProjectionMatrix(camera.combined);

        largeFont = ParticleGame.logoFont;
        smallFont = ParticleGame.highscoreFont;

        setup();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);

        hudCamera.update();
        camera.update();

        //Branch for activated analog flag
        long keySteps = 180;
        // The step delay starts at 180 ms and becomes 240 ms when the platform gamepad flag is
        // set.
        if (Settings.platformGamepadConnected) {

            if (axisHandler != null) {

                // inputState.game is the screen that InputState holds, so the flags and lock
                // checks below act on that screen.
                InputState inputState = axisHandler;
                PlatformServices platform = ParticleGame.platform;
                //Axis
                float y = platform.getAxisValue(1);
                float x = platform.getAxisValue(0);
                //Buttons
                boolean abutton = platform.isButtonPressed(96);
                boolean bbutton = platform.isButtonPressed(97);

                // A deflection beyond 0.9 in either direction sets one flag and clears the other;
                // inside the dead zone both flags are cleared, so releasing the stick stops
                // stepping. For example, y = 0.95 sets incrementV, and y = 0.5 clears both.
                if (!inputState.game.verticalLocked) {
                    if (y > 0.9f) {
                        inputState.game.decrementV = false;
                        inputState.game.incrementV = true;
                    } else if (y < -0.9f) {
                        inputState.game.decrementV = true;
                        inputState.game.incrementV = false;
                    } else {
                        inputState.game.incrementV = false;
                        inputState.game.decrementV = false;
                    }
                }

                if (!inputState.game.horizontalLocked) {
                    if (x > 0.9f) {
                        inputState.game.incrementH = true;
                        inputState.game.decrementH = false;
                    } else if (x < -0.9f) {
                        inputState.game.incrementH = false;
                        inputState.game.decrementH = true;
                    } else {
                        inputState.game.incrementH = false;
                        inputState.game.decrementH = false;
                    }
                }

                long keyStepLock = 700;

                long currentTime = System.currentTimeMillis();
                // Presses are ignored until 700 ms after show(), and then at most once every 300
                // ms. InputState.lastInput is static, so this gap also applies across screens.
                if (currentTime - inputState.game.showTime > keyStepLock) {
                    if (currentTime - InputState.lastInput > 300) {
                        // abutton does nothing while an AchievementScreen is the active screen.
                        if (abutton && !(inputState.game instanceof AchievementScreen)) {
                            inputState.game.onFirePressed();
                            InputState.lastInput = System.currentTimeMillis();
                        }
                        if (bbutton) {
                            inputState.game.onBack();
                            InputState.lastInput = System.currentTimeMillis();
                        }
                    }
                }

                //debug flag
                if (Settings.debugMode) {
                    float h = ParticleGame.platform.getAxisValue(0);
                    float v = ParticleGame.platform.getAxisValue(1);
                    float l = ParticleGame.platform.getAxisValue(2);
                    float r = ParticleGame.platform.getAxisValue(3);
                    // The squared value tests the magnitude without regard to sign; 0.2 means an
                    // absolute value of about 0.447. If several axes pass, the last one checked
                    // overwrites axisDebug, so axis 3 wins.
                    if ((h * h) > 0.2f) ControllerInputListener.axisDebug = "Axis: 0     value: "+h;
                    if ((v * v) > 0.2f) ControllerInputListener.axisDebug = "Axis: 1     value: "+v;
                    if ((l * l) > 0.2f) ControllerInputListener.axisDebug = "Axis: 2     value: "+l;
                    if ((r * r) > 0.2f) ControllerInputListener.axisDebug = "Axis: 3     value: "+r;
                    ControllerInputListener.controllerDebug = "" + ParticleGame.platform.isGamepadConnected();
                }
            }

            //Add a controller logic step to the keyboard key delay
            keySteps = keySteps + 60;

        } //End analog processing logic

        //Handle key step logic (for both analog/digital)
        if (Settings.platformGamepadConnected || Settings.externJoystick){
            // Only one step can happen per delay window, but within one window both an increment
            // and a decrement flag, or a vertical and a horizontal flag, can each move the index.
            // If incrementV and incrementH are both set, the index rises by 2 in that frame.
            if (System.currentTimeMillis() - lastStepTime > keySteps) {

                if (!verticalLocked) {
                    if (incrementV) {
                        index++;
                        onVerticalStep(index);
                        lastStepTime = System.currentTimeMillis();
                    }
                    if (decrementV) {
                        index--;
                        onVerticalStep(index);
                        lastStepTime = System.currentTimeMillis();
                    }
                }
                if (!horizontalLocked) {
                    if (incrementH) {
                        index++;
                        onHorizontalStep(index);
                        lastStepTime = System.currentTimeMillis();
                    }
                    if (decrementH) {
                        index--;
                        onHorizontalStep(index);
                        lastStepTime = System.currentTimeMillis();
                    }
                }
            }
        }

        //Reset background music after returning from focus lost (touch screen)
        if (Settings.music) {
            // pausedByFocus is set only by pause(), so the music resumes on the first touch after
            // the app regains focus, not on its own.
            if (pausedByFocus) {
                if (Gdx.input.isTouched()) {
                    pausedByFocus = false;
                    MusicPlayer.menuMusic.play();
                }
            }
        }
    }

    public void onRightInput() {
    }

    public void showAllTimeScores() {
    }

    public void showWeeklyScores() {
    }

    /**
     * Spawns particle effects at the pointer, converted from window pixels to design coordinates.
     * The Y axis is flipped because input Y grows downward. For example, with a design height of
     * 1080 and a window 540 pixels tall, heightRatio is 2, so a touch at y = 100 maps to 1080 -
     * 200 = 880.
     */
    private void updateTouchEffects(boolean isDrag) {

        float maxDesignX = ParticleGame.designWidth;
        float maxDesignY = ParticleGame.designHeight;
        float widthRatio = maxDesignX / Gdx.graphics.getWidth();
        float heightRatio = maxDesignY / Gdx.graphics.getHeight();

        //Create effect
        if (isDrag) {
            if (Gdx.input.justTouched()) {
                pressEffect = ParticlePools.noxClickRedPool.obtain();
                pressEffect.setPosition(Gdx.input.getX() * widthRatio, maxDesignY - Gdx.input.getY() * heightRatio);
                ParticlePools.dragEffects.add(pressEffect);
            }
        } else {
            //Create effect
            if (Gdx.input.justTouched()) {
                pressEffect = ParticlePools.noxClickPool.obtain();
                pressEffect.setPosition(Gdx.input.getX() * widthRatio, maxDesignY - Gdx.input.getY() * heightRatio);
                ParticlePools.clickEffects.add(pressEffect);
            }
        }

        //Trail effect
        if (isDrag) {
            // A trail effect is spawned on each frame where the reported pointer position differs
            // from the last spawn position; this check does not test whether the screen is
            // touched.
            if (Gdx.input.getX() != lastTouchX || Gdx.input.getY() != lastTouchY) {
                lastTouchX = Gdx.input.getX();
                lastTouchY = Gdx.input.getY();
                moveEffect = ParticlePools.noxDragRedPool.obtain();
                moveEffect.setPosition(widthRatio * Gdx.input.getX(), maxDesignY - heightRatio* Gdx.input.getY());
                ParticlePools.dragEffects.add(moveEffect);
            }
        } else {
            //Trail effect
            if (Gdx.input.getX() != lastTouchX || Gdx.input.getY() != lastTouchY) {
                lastTouchX = Gdx.input.getX();
                lastTouchY = Gdx.input.getY();
                moveEffect = ParticlePools.noxDragPool.obtain();
                moveEffect.setPosition(widthRatio * Gdx.input.getX(), maxDesignY - heightRatio * Gdx.input.getY());
                ParticlePools.clickEffects.add(moveEffect);
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // The camera is re-centred on the design area, and the stage viewport is updated with
        // centring enabled, so both views stay aligned after a size change.
        camera.position.set(ParticleGame.designWidth / 2f, ParticleGame.designHeight / 2f, 0);
        camera.update();
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {

        //set input listener(s)
        controllerListener = new InputHandler(this);
        // The stage comes first in the multiplexer, so UI actors get the first chance to handle an
        // event before controllerListener sees it.
        InputMultiplexer multi = new InputMultiplexer(stage, controllerListener);

        Gdx.input.setInputProcessor(multi);
        Controllers.addListener(controllerListener);

        axisHandler = new InputState(this);

        showTime = System.currentTimeMillis();
    }

    @Override
    public void hide() {
        // Only the controller listener is removed here; the input processor set in show() stays in
        // place until another screen's show() replaces it.
        Controllers.removeListener(controllerListener);
    }

    @Override
    public void pause() {
        //TODO: this assumes menuMusic
        if(Settings.music) {
            MusicPlayer.menuMusic.pause();
            pausedByFocus = true;
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        stage.dispose();
        batch.dispose();
    }

    /**
     * Subclasses call this after drawing their own content, so the debug overlay and the particles
     * appear on top of it; because it is final, every screen draws these layers in the same order.
     */
    public final void drawScene() {

        //debug
        if(Settings.debugMode) {
            batch.begin();
            DebugOverlay.draw(batch);
            batch.end();
        }

        // Particles advance by a fixed step rather than the frame delta: 16 ms per frame, or 8 ms
        // when the frame rate is above 70, which keeps their speed roughly steady at higher frame
        // rates.
        float dTime = 0.016f;
        if (Gdx.graphics.getFramesPerSecond() > 70)  {
            dTime = 0.008f;
        }
        if (Settings.particlesEnabled) {
            // Reads hardcoreMode from the shared menu screen, so every screen shows the same
            // effect style.
            if(ParticleGame.menuScreen.hardcoreMode) {
                updateTouchEffects(true);
                batch.begin();
                ParticlePools.drawDragEffects(batch, dTime);
                batch.end();
            } else {
                updateTouchEffects(false);
                batch.begin();
                ParticlePools.drawClickEffects(batch, dTime);
                batch.end();
            }
        }
    }
}
