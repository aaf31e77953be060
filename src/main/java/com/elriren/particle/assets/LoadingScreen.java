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
import com.elriren.particle.bluetoothapi.PlatformServices;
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
            // update() loads part of the queue on each call and returns true once everything
            // queued is loaded. Managers are created only then, so any get() made while creating
            // them finds its asset.
            Gdx.graphics.setVSync(true);

            // Create remaining managers
            this.game.createManagers();

            // Set menu screen
            this.game.setScreen(ParticleGame.menuScreen);
            PlatformServices platform = ParticleGame.platform;
            ParticleGame.platform.showToast("PlayJam");
        }

        // Interpolate progress value
        progressValue = Interpolation.linear.apply(progressValue, Assets.manager.getProgress(), 0.1f);

        // Update loading bar
        bar.setX(barX + barWidth * progressValue);
        // progressValue closes 10% of the gap to real progress each frame, e.g. 0, then 0.05, then
        // 0.095 toward 0.5, so the easing depends on frame rate. The hidden bar slides right by up
        // to barWidth (440) while barFrame shrinks from 450 to 0; at 0.4 it is 270 wide.
        // invalidate makes the image lay out again at the new width.
        barFrame.setX(bar.getX()+30); barFrame.setWidth(450-progressValue*450); barFrame.invalidate();

        // Draw scene
        stage.act();
        // The stage is drawn before the batch text so the title and notice appear over the bar
        // images.
        stage.draw();
        batch.begin();
        ParticleGame.glyphLayout.setText(font,"Particle Shooter");
        font.draw(batch, ParticleGame.glyphLayout, ParticleGame.designWidth / 2f - ParticleGame.glyphLayout.width / 2f, 665);

        // A zero firstStartTime marks the first run, which gets the extra notice.
        if(Settings.firstStartTime == 0)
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
        // The frame is centred in the stage and the other parts are offset from it: barFill by
        // (15, 5) from the frame, and bar by (35, -3) from barFill.
        frame.setY((stage.getHeight() - frame.getHeight()) / 2f);
        barFill.setX(frame.getX() + 15);
        barFill.setY(frame.getY() + 5);
        bar.setX(barFill.getX() + 35);
        bar.setY(barFill.getY() - 3);

        // Set loading bar properties
        barX = bar.getX();
        // barX is the bar's position at zero progress, and render offsets from it. These values
        // must be set before the first render; libGDX calls resize right after show.
        barWidth = 440F;

        // Uses the same 450 width and +30 offset that render recomputes each frame.
        barFrame.setSize(450, 50); barFrame.setX(bar.getX() + 30); barFrame.setY(bar.getY() + 3);
    }

    @Override
    public void resume() {}

    @Override
    public void hide()
    {
        // Frees the loading atlas. Game.setScreen calls hide on the outgoing screen.
        Assets.manager.unload("data/loading.pack");
    }

    @Override
    public void show()
    {
        // Load loading assets
        Assets.manager.load("data/loading.pack", TextureAtlas.class);
        // The loading atlas is loaded synchronously because the images built below need it
        // immediately. Everything queued after this loads gradually through update() in render.
        Assets.manager.finishLoading();

        this.font = ParticleGame.logoFont;
        // Camera
        this.camera = new OrthographicCamera();
        this.camera.setToOrtho(false, ParticleGame.designWidth, ParticleGame.designHeight);
        this.camera.update();

        // Stage
        this.stage = new Stage();
        this.batch = new SpriteBatch();
        // The projection is set once here and is used for the title and the first-start text.
        this.batch.setProjectionMatrix(camera.combined);

        // Loading screen UI
        TextureAtlas atlas = Assets.manager.get("data/loading.pack", TextureAtlas.class);
        this.frame             = new Image(atlas.findRegion("loading-frame"));
        this.bar               = new Image(atlas.findRegion("loading-bar-hidden"));
        this.background        = new Image(atlas.findRegion("screen-bg"));
        this.barFrame          = new Image(atlas.findRegion("loading-frame-bg"));
        this.barFill           = new Image(atlas.findRegion("loading-bar1"));
        // Actors are added back to front, so the frame, added last, draws over the bar pieces.
        this.stage.addActor(background);
        this.stage.addActor(barFill);
        this.stage.addActor(barFrame);
        this.stage.addActor(bar);
        this.stage.addActor(frame);

        // Load textures
        //<editor-fold desc="Loading resources...">
        Assets.manager.load("data/gradient-mapping.png", Texture.class, Assets.linearParams);
        Assets.manager.load("data/falloff.png", Texture.class, Assets.linearParams);
        Assets.manager.load("data/textFieldCursor.png", Texture.class, Assets.linearParams);
        Assets.manager.load("data/textFieldBackground.png", Texture.class, Assets.linearParams);

        // Only this texture uses nearest filtering; every other texture here is linear.
        Assets.manager.load("background/background.png", Texture.class, Assets.nearestParams);
        Assets.manager.load("background/darkLayer.png", Texture.class, Assets.linearParams);
        Assets.manager.load("background/menubackground.png", Texture.class, Assets.linearParams);
        Assets.manager.load("background/top.png", Texture.class, Assets.linearParams);

        Assets.manager.load("achievements/achievementBackground.png", Texture.class, Assets.linearParams);
        Assets.manager.load("achievements/trophyMenu.png", Texture.class, Assets.linearParams);
        Assets.manager.load("achievements/bar.png", Texture.class, Assets.linearParams);
        Assets.manager.load("achievements/progressInnenSmall.png", Texture.class, Assets.linearParams);
        Assets.manager.load("achievements/progressSmall.png", Texture.class, Assets.linearParams);

        Assets.manager.load("mainMenu/menuTemplate.png", Texture.class, Assets.linearParams);
        Assets.manager.load("mainMenu/menuTemplateRed.png", Texture.class, Assets.linearParams);
        Assets.manager.load("mainMenu/menuTemplateHover.png", Texture.class, Assets.linearParams);
        Assets.manager.load("mainMenu/ship.png", Texture.class, Assets.linearParams);
        Assets.manager.load("mainMenu/bluetooth.png", Texture.class, Assets.linearParams);
        Assets.manager.load("mainMenu/wifi.png", Texture.class, Assets.linearParams);
        Assets.manager.load("mainMenu/hc.png", Texture.class, Assets.linearParams);
        Assets.manager.load("mainMenu/lock.png", Texture.class, Assets.linearParams);
        Assets.manager.load("mainMenu/a.png", Texture.class, Assets.linearParams);
        Assets.manager.load("mainMenu/b.png", Texture.class, Assets.linearParams);
        Assets.manager.load("mainMenu/y.png", Texture.class, Assets.linearParams);
        Assets.manager.load("mainMenu/x.png", Texture.class, Assets.linearParams);
        Assets.manager.load("mainMenu/rb.png", Texture.class, Assets.linearParams);
        Assets.manager.load("mainMenu/lb.png", Texture.class, Assets.linearParams);
        Assets.manager.load("mainMenu/controller.png", Texture.class, Assets.linearParams);
        Assets.manager.load("mainMenu/banner.png", Texture.class, Assets.linearParams);
        Assets.manager.load("mainMenu/crown.png", Texture.class, Assets.linearParams);

        // Atlases are queued with default loader parameters, so no filter settings are passed.
        Assets.manager.load("mainMenu/mainMenuButtons/menuButton.atlas", TextureAtlas.class);
        Assets.manager.load("mainMenu/mainMenuButtons/button.pack", TextureAtlas.class);

        Assets.manager.load("esc/escFrame.png", Texture.class, Assets.linearParams);

        Assets.manager.load("highscore/highscoreFrameBig.png", Texture.class, Assets.linearParams);
        Assets.manager.load("highscore/highscoreButton.png", Texture.class, Assets.linearParams);
        Assets.manager.load("highscore/highscoreSelectButton.png", Texture.class, Assets.linearParams);
        Assets.manager.load("highscore/highscoreSelectButtonHover.png", Texture.class, Assets.linearParams);
        Assets.manager.load("highscore/textFieldBackground.png", Texture.class, Assets.linearParams);

        Assets.manager.load("options/MogaProFrame.png", Texture.class, Assets.linearParams);
        Assets.manager.load("options/MogaFrame.png", Texture.class, Assets.linearParams);
        Assets.manager.load("options/overview.png", Texture.class, Assets.linearParams);
        Assets.manager.load("options/config.png", Texture.class, Assets.linearParams);
        Assets.manager.load("options/optionsRightFrame.png", Texture.class, Assets.linearParams);
        Assets.manager.load("options/optionsWheel.png", Texture.class, Assets.linearParams);
        Assets.manager.load("options/checkboxOn.png", Texture.class, Assets.linearParams);
        Assets.manager.load("options/checkboxOff.png", Texture.class, Assets.linearParams);
        Assets.manager.load("options/a.png", Texture.class, Assets.linearParams);
        Assets.manager.load("options/b.png", Texture.class, Assets.linearParams);

        Assets.manager.load("powerups/cross.png", Texture.class, Assets.linearParams);
        Assets.manager.load("powerups/toad.png", Texture.class, Assets.linearParams);
        Assets.manager.load("powerups/light.png", Texture.class, Assets.linearParams);

        Assets.manager.load("ships/ships.atlas", TextureAtlas.class);
        Assets.manager.load("ships/interceptor.png", Texture.class, Assets.linearParams);
        Assets.manager.load("ships/stab.png", Texture.class, Assets.linearParams);
        Assets.manager.load("ships/ship1.png", Texture.class, Assets.linearParams);
        Assets.manager.load("ships/ship2.png", Texture.class, Assets.linearParams);
        Assets.manager.load("ships/ship4.png", Texture.class, Assets.linearParams);
        Assets.manager.load("ships/ship5.png", Texture.class, Assets.linearParams);
        Assets.manager.load("ships/ship7.png", Texture.class, Assets.linearParams);
        Assets.manager.load("ships/energy.png", Texture.class, Assets.linearParams);
        Assets.manager.load("ships/energy_hc.png", Texture.class, Assets.linearParams);
        Assets.manager.load("ships/preview.png", Texture.class, Assets.linearParams);

        Assets.manager.load("shapes/snaketail.png", Texture.class, Assets.linearParams);
        Assets.manager.load("shapes/circle.png", Texture.class, Assets.linearParams);
        Assets.manager.load("shapes/pinwheel.png", Texture.class, Assets.linearParams);
        Assets.manager.load("shapes/diamond.png", Texture.class, Assets.linearParams);
        Assets.manager.load("shapes/diamond_PURPLE.png", Texture.class, Assets.linearParams);
        Assets.manager.load("shapes/square.png", Texture.class, Assets.linearParams);
        Assets.manager.load("shapes/triangle.png", Texture.class, Assets.linearParams);

        Assets.manager.load("projectiles/projectile1.png", Texture.class, Assets.linearParams);
        Assets.manager.load("projectiles/projectile2.png", Texture.class, Assets.linearParams);
        Assets.manager.load("projectiles/projectile3.png", Texture.class, Assets.linearParams);
        Assets.manager.load("projectiles/projectile4.png", Texture.class, Assets.linearParams);
        Assets.manager.load("projectiles/projectile5.png", Texture.class, Assets.linearParams);

        Assets.manager.load("weapons/quadcannon.png", Texture.class, Assets.linearParams);

        // Load audio
        Assets.manager.load("audio/music/0.ogg", Music.class);
        Assets.manager.load("audio/music/1.ogg", Music.class);

        Assets.manager.load("audio/sound/ui/ok.ogg", Sound.class);
        Assets.manager.load("audio/sound/ui/back.ogg", Sound.class);
        Assets.manager.load("audio/sound/combat/ex1.ogg", Sound.class);
        Assets.manager.load("audio/sound/combat/ex2.ogg", Sound.class);
        Assets.manager.load("audio/sound/combat/ex3.ogg", Sound.class);

        Assets.manager.load("audio/sound/combat/shot1.ogg", Sound.class);
        Assets.manager.load("audio/sound/combat/shot2.ogg", Sound.class);
        Assets.manager.load("audio/sound/combat/shot3.ogg", Sound.class);
        Assets.manager.load("audio/sound/combat/shot4.ogg", Sound.class);

        Assets.manager.load("audio/sound/combat/powerup1.ogg", Sound.class);
        Assets.manager.load("audio/sound/combat/powerup2.ogg", Sound.class);
        Assets.manager.load("audio/sound/combat/powerup3.ogg", Sound.class);
        Assets.manager.load("audio/sound/combat/powerup4.ogg", Sound.class);

        Assets.manager.load("audio/sound/combat/collect1.ogg", Sound.class);
        Assets.manager.load("audio/sound/combat/collect2.ogg", Sound.class);
        //</editor-fold>
    }
}
