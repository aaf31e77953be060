/*
 * Drives asset loading behind a progress bar. show loads the small loading atlas synchronously,
 * builds the stage from its regions and queues all game assets. resize, which libGDX's Game calls
 * after show, positions the frame and bar and records where the bar starts. render then advances
 * loading one step per frame, eases the bar toward the real progress and, once everything is
 * loaded, creates the remaining managers and switches to the menu. hide releases the loading
 * atlas, stage and batch.
 */
package com.elriren.particle.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.settings.Settings;

/** Loading screen for loading assets and initializing game managers.
 *
 * @see Assets
 */
public final class LoadingScreen implements Screen
{
    // Game
    private ParticleGame game;

    // Graphics
    private OrthographicCamera camera;
    /**
     * The same object as ParticleGame.logoFont once show has run.
     */
    private BitmapFont font;
    private SpriteBatch batch;

    // UI
    private Stage stage;
    private Image background, frame;
    private Image bar,barFrame;
    private Actor barFill;

    // Loading bar properties
    private float barX;
    private float barWidth;
    /**
     * Displayed progress, eased toward the manager's 0 to 1 value rather than copied from it.
     */
    private float progressValue;

    public LoadingScreen(ParticleGame game)
    {
        this.game = game;
    }

    @Override
    public void dispose() {}

    @Override
    public void pause() {}

    @Override
    public void render(float delta)
    {
        // Clear screen
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Check if assets are loaded
        if(Assets.manager.update())
        {
            Gdx.graphics.setVSync(true);

            // Create remaining managers
            this.game.createManagers();

            // Set menu screen
            this.game.setScreen(ParticleGame.menuScreen);
            ParticleGame.platform.showToast("PlayJam");
            // setScreen has already called hide, which disposes the stage and batch, so returning
            // here keeps the rest of render from using them.
            return;
        }

        // Interpolate progress value
        progressValue = Interpolation.linear.apply(progressValue, Assets.manager.getProgress(), 0.1f);

        // Update loading bar
        bar.setX(barX + barWidth * progressValue);
        // Interpolation.linear moves progressValue 10% of the remaining gap each frame (0 toward
        // 0.5 gives 0.05, then 0.095), so the bar lags and eases. At 0.5 the bar sits 220 units
        // right of barX and barFrame is 225 wide, shrinking to 0 at 1.
        barFrame.setX(bar.getX()+30); barFrame.setWidth(450-progressValue*450); barFrame.invalidate();

        // Draw scene
        stage.act();
        stage.draw();
        batch.begin();
        ParticleGame.glyphLayout.setText(font,"Particle Shooter");
        font.draw(batch, ParticleGame.glyphLayout, ParticleGame.designWidth / 2f - ParticleGame.glyphLayout.width / 2f, 665);

        // A zero performanceTestScore marks the first run, which gets the extra notice.
        if(Settings.performanceTestScore == 0)
        {
            ParticleGame.glyphLayout.setText(ParticleGame.highscoreFont, "First start. Detecting device performance. Loading may take a few seconds.");
            ParticleGame.highscoreFont.draw(batch, ParticleGame.glyphLayout, ParticleGame.designWidth / 2f - ParticleGame.glyphLayout.width / 2f, 265);
        }
        batch.end();
    }

    @Override
    public void resize(int width, int height)
    {
        // Scale background
        background.setSize((int) ParticleGame.designWidth, (int) ParticleGame.designHeight);

        // Set UI position
        frame.setX((stage.getWidth()  - frame.getWidth())  / 2f);
        // Centers the frame on the stage; barFill and bar are then placed at fixed offsets from
        // it.
        frame.setY((stage.getHeight() - frame.getHeight()) / 2f);
        barFill.setX(frame.getX() + 15);
        barFill.setY(frame.getY() + 5);
        bar.setX(barFill.getX() + 35);
        bar.setY(barFill.getY() - 3);

        // Set loading bar properties
        barX = bar.getX();
        // Distance the bar travels; at full progress it sits 440 units right of its start.
        barWidth = 440F;

        barFrame.setSize(450, 50); barFrame.setX(bar.getX() + 30); barFrame.setY(bar.getY() + 3);
    }

    @Override
    public void resume() {}

    @Override
    public void hide()
    {
        // Releases the atlas loaded in show; the images built from its regions cannot be drawn
        // after this.
        Assets.manager.unload("data/loading.pack");
        stage.dispose();
        batch.dispose();
    }

    @Override
    public void show()
    {
        // Load loading assets
        Assets.manager.load("data/loading.pack", TextureAtlas.class);
        // Blocks until the atlas is ready, so the images below can be built from it at once.
        Assets.manager.finishLoading();

        this.font = ParticleGame.logoFont;
        // Camera
        this.camera = new OrthographicCamera();
        this.camera.setToOrtho(false, ParticleGame.designWidth, ParticleGame.designHeight);
        this.camera.update();

        // Stage
        this.stage = new Stage();
        this.batch = new SpriteBatch();
        this.batch.setProjectionMatrix(camera.combined);

        // Loading screen UI
        TextureAtlas atlas = Assets.manager.get("data/loading.pack", TextureAtlas.class);
        this.frame             = new Image(atlas.findRegion("loading-frame"));
        this.bar               = new Image(atlas.findRegion("loading-bar-hidden"));
        this.background        = new Image(atlas.findRegion("screen-bg"));
        this.barFrame          = new Image(atlas.findRegion("loading-frame-bg"));
        this.barFill           = new Image(atlas.findRegion("loading-bar1"));
        // Actors draw in the order added, so the background is at the back and the frame on top.
        this.stage.addActor(background);
        this.stage.addActor(barFill);
        this.stage.addActor(barFrame);
        this.stage.addActor(bar);
        this.stage.addActor(frame);

        // Load textures
        Assets.loadInitialAssets();
    }
}
