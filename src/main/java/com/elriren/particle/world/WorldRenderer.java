/*
 * Draws one frame of the play screen per render call. It clears the screen, moves the follow
 * camera after the first player's first ship, then draws layers in a fixed order: background,
 * optional grid and lights, energy and units, projectiles, powerups, particles, the game-over
 * overlay, stages, stats, on-screen sticks, healthbar, achievements and optional hitboxes. Three
 * cameras share one SpriteBatch: camBackground for full-screen 1920x1080 layers and screen shake,
 * camFollow for world-space objects, and camStatic for the lose stage and game-over text. The
 * constructor builds the lose buttons and the border and healthbar particle effects, renderLose
 * does the once-per-loss bookkeeping, and dispose releases the GL objects created here.
 */
package com.elriren.particle.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.achievements.AchievementCreator;
import com.elriren.particle.achievements.AchievementRenderer;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.ColaMusic;
import com.elriren.particle.game.Pong;
import com.elriren.particle.game.PreferencesClass;
import com.elriren.particle.grid.TriangleStrip;
import com.elriren.particle.highscore.HighscoreTable;
import com.elriren.particle.mainMenu.GamepadButtons;
import com.elriren.particle.options.Options;
import com.elriren.particle.options.RenderStats;
import com.elriren.particle.particles.Particles;
import com.elriren.particle.units.DrawAtlas;
import com.elriren.particle.zutils.LightClass;
import com.elriren.particle.game.CameraShaker;

import java.text.DecimalFormat;

/**
 * The constructor stores each new renderer in the static instance field, so a newer renderer
 * replaces an older one there.
 */
public class WorldRenderer {

    public Stage playStage, loseStage;
    public OrthographicCamera camFollow, camStatic, camBackground;
    /**
     * Copied from Pong when the renderer is built, so both follow and static cameras get the same
     * size.
     */
    private float width = Pong.width;
    private float height = Pong.height;
    private SpriteBatch batch;
    //------------------------------------------------------------
    private float gameOverX = 1350;
    //------------------------------------------------------------
    public CameraShaker screenShakerSmall, screenShakerBig;
    /**
     * Used only to outline hitboxes and the quadtree when Options.hitboxRendering is on.
     */
    public ShapeRenderer sRenderer;
    public EscapeMenu escMenu;
    /**
     * Its rayHandler is drawn only when the grid option is on, and is disposed in dispose.
     */
    public LightClass lightClass;
    //------------------------------------------------------------
    public TextButton continueButton, backButton;
    //------------------------------------------------------------
    public static WorldRenderer instance;
    /**
     * Centre of the Pong-sized area at depth 0, set in the constructor.
     */
    public Vector3 screenMiddle ;
    //------------------------------------------------------------
    public StringBuilder stringBuilder;
    /**
     * Labels drawn by renderUIStats; multi sits just left of the combo count.
     */
    public static final String multi = "x";
    public static final String score = "Score";
    public static final String highscore = "Highscore";
    //------------------------------------------------------------
    public boolean shipOutOfControl;
    //------------------------------------------------------------
    public Texture borderTopTexture;
    /**
     * Shared by all four border particle emitters; its width is the x-scale for the top and bottom
     * edges.
     */
    public Sprite borderTopSprite;
    //------------------------------------------------------------
    public ParticleEffectPool.PooledEffect overlayParticles, healthbarOverlayParticles;
    /**
     * Created only when uiParticles is on at construction; renderHealthbar resizes it every frame
     * to match the life value.
     */
    public Sprite healthbarParticleSprite;
    public float time;
    //------------------------------------------------------------
    public World world;
    //------------------------------------------------------------

    public DecimalFormat currencyFormatter;
    public float finalHeightForBorderParticles;
    public Texture background;
    public HighscoreTable highscoreTable;
    /**
     * Guards the one-time lose block in renderLose and is cleared again by that method's else
     * branch.
     */
    public boolean setHighscoreTableVisibleOneTime;

    /**
     * Loaded from Assets.manager; the inner texture's size sets the healthbar particle sprite's
     * size.
     */
    public Texture progressInnenSmall;
    public Texture progressSmall;
    /**
     * Stick alphas start fully opaque and fade while a stick is shown and joystickVisible is off;
     * nothing in this class raises them back.
     */
    public float analogControllerAlpha = 1f;
    public float analogControllerWeaponAlpha = 1f;
    /**
     * Subtracted once per drawn frame; from 1 it takes about 99 frames to reach the 0.01 floor
     * where fading stops.
     */
    public float controllerAlphaFadeRate = 0.01F;
    //------------------------------------------------------------
    public TextureRegion backgroundGray;
    /**
     * Full-screen layer drawn under the game-over text.
     */
    public Texture darkLayer;
    /**
     * Region that drawLine stretches and rotates into a line.
     */
    public TextureRegion pixel;
    /**
     * Scratch vectors reused by drawLine so no vector is allocated per line.
     */
    public Vector2 endGrid = new Vector2();
    public Vector2 endCopy = new Vector2();
    /**
     * Tint for the triangle grid; its alpha of 0.6 matches the tint used by the sprite grid path
     * in render.
     */
    public Color triangleWhite = new Color(1, 1, 1, 0.6F);

    /**
     * Needs Assets.manager to hold every texture and atlas named here, and needs
     * DrawAtlas.instance and Play.instance to exist, since their fields are read directly. The
     * steps at the end run in order: border particles must be in Particles.borderParticleList
     * before manipulateBorderColors(0) tints them, and createContinueButton needs loseStage, which
     * is built above.
     */
    public WorldRenderer(World world, Pong game) {
        // Set first, before any other member is built.
        instance = this;

        screenMiddle = new Vector3(Pong.width / 2, Pong.height / 2, 0);
        backgroundGray = DrawAtlas.instance.backgroundGray;
        darkLayer = Assets.manager.get("background/darkLayer.png");
        this.world = world;
        // Fixed at 1920 by 1080 whatever Pong's size is. Both shakers move this camera, so shaking
        // affects only what is drawn with it: background, dark layer, healthbar and achievements.
        camBackground = new OrthographicCamera(1920, 1080);
        camBackground.setToOrtho(false, 1920, 1080);
        // Two shakers act on the same camera with arguments 10 and 20; render updates both every
        // frame while Options.screenShaker is on.
        screenShakerSmall = new CameraShaker(camBackground, 10);
        screenShakerBig = new CameraShaker(camBackground, 20);

        sRenderer = new ShapeRenderer();

        escMenu = new EscapeMenu(game);
        background = Assets.manager.get("background/background.png");
        stringBuilder = new StringBuilder();
        // Built for the mode Play.instance holds at construction time.
        highscoreTable = new HighscoreTable(Play.instance.modus, true);
        borderTopTexture = Assets.manager.get("background/top.png");
        borderTopSprite = new Sprite(borderTopTexture);
        // A default DecimalFormat groups digits by the default locale, so 1234567 prints as
        // "1,234,567" under an English locale.
        currencyFormatter = new DecimalFormat();


        lightClass = new LightClass();

        // Moved every frame in render to follow the ship.
        camFollow = new OrthographicCamera();
        camFollow.setToOrtho(false, width, height);

        // Never moved here, so the lose stage and game-over text stay fixed on screen.
        camStatic = new OrthographicCamera();
        camStatic.setToOrtho(false, width, height);

        // The lose buttons live on loseStage and the follow camera drives playStage, so
        // world-space actors scroll with the ship.
        loseStage = new Stage(new ExtendViewport(Pong.width, Pong.height, camStatic));
        playStage = new Stage(new ExtendViewport(Pong.width, Pong.height, camFollow));
        // The argument is how many sprites the batch buffers before it must flush; extreme mode
        // gets 1800 instead of 1000.
        if (Options.extremeMode) {
            batch = new SpriteBatch(1800);
        }
        else {
            batch = new SpriteBatch(1000);
        }
        // Only an initial value; render sets the projection again before each layer.
        batch.setProjectionMatrix(camFollow.combined);

        progressInnenSmall = Assets.manager.get("achievements/progressInnenSmall.png");
        progressSmall = Assets.manager.get("achievements/progressSmall.png");
        pixel = DrawAtlas.instance.pixel;

        // The health bar effect is created last and only when uiParticles is on.
        addBorderParticles();
        createContinueButton();
        addHealthbarOverlayParticles();

        // Mode 0 gives the border its starting tint.
        manipulateBorderColors(0);
    }

    // draws a stretched and rotated pixel from start to end; always uses the renderer's own batch
    public void drawLine(SpriteBatch spriteBatch, Vector2 start, Vector2 end, float thickness) {
        // Subtracting on the copy leaves the caller's end vector unchanged.
        endCopy.set(end);
        // endGrid now holds end minus start; its length becomes the x-scale and its angle the
        // rotation in degrees.
        endGrid.set(endCopy.sub(start));
        // The origin (0, 0.5) pivots the quad at its left edge, half a region pixel up. For start
        // (0,0) and end (3,4), len is 5 and angle about 53.13 degrees, so the region is scaled 5
        // times along a 53-degree line and thickness*2 across.
        batch.draw(pixel, start.x, start.y, 0, 0.5f, pixel.getRegionWidth(), pixel.getRegionHeight(), endGrid.len(), thickness * 2, endGrid.angle(), false);
    }

    /**
     * Clamps the follow camera zoom to the range 1 to 1.3: zoom 1.25 plus 0.1 gives 1.35, stored
     * as 1.3, and a negative step can lower it to 1 at most.
     */
    public void addZoomScale(float howmuch) {
        camFollow.zoom += howmuch;
        // Upper clamp; the lower clamp below also corrects any zoom that started under 1.
        if (camFollow.zoom > 1.3f) {
            camFollow.zoom = 1.3f;
        }
        if (camFollow.zoom < 1f) {
            camFollow.zoom = 1f;
        }
    }

    /**
     * Batch calls are not nested: each begin is matched by an end before the next begin, and
     * switching blend function between pairs keeps each mode to its own layer.
     */
    public void render(float delta) {
        // Clears to opaque black and resets the GL viewport to the full back buffer before any
        // layer is drawn.
        Gdx.gl.glClearColor(0f, 0f, 0f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl20.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Stages act before anything draws, so button visibility changes show in this frame's
        // draw.
        loseStage.act(delta);
        playStage.act(delta);

        // Needs at least one player with at least one ship. After a loss the camera is left where
        // it stopped.
        if (!world.lose) {
            float testZoom = 0.5f;
            float compMiddleX = (960 * testZoom);
            float compMiddleY = (540 * testZoom);

            // With testZoom 0.5 this is 480 + x/2: a ship at x 960 centres the camera at 960, x 0
            // gives 480 and x 1920 gives 1440, so the view moves half as far as the ship. Y
            // follows the same rule as 270 + y/2.
            camFollow.position.x = (960 - compMiddleX) + world.playerList.get(0).shipList.get(0).position.x * testZoom;
            camFollow.position.y = (540 - compMiddleY) + world.playerList.get(0).shipList.get(0).position.y * testZoom;
        }

        // Cameras must be updated before their combined matrices are handed to the batch below.
        camFollow.update();
        camStatic.update();
        camBackground.update();

        // Shakers act on camBackground after its update, so a shake offset applies to the
        // following frame's matrix.
        if (Options.screenShaker) {
            screenShakerSmall.update();
            screenShakerBig.update();
        }

        //rendering background
        batch.setProjectionMatrix(camBackground.combined);
        batch.begin();
        // The background is drawn with blending off.
        batch.disableBlending();
        batch.draw(background, 0, 0);
        // Without the grid the batch is closed here; with it, the batch stays open so the gray
        // layer joins the same begin/end pair.
        if (!Options.grid) {
            batch.end();
            batch.enableBlending();
        }

        // Changing the projection while the batch is open makes it flush the background with the
        // old matrix first.
        batch.setProjectionMatrix(camFollow.combined);
        if (Options.grid) {
            // Scale factors of 1920 and 1080 are applied about the region's own centre, so the
            // stretched layer spreads around its position at the world origin.
            batch.draw(backgroundGray, 0, 0, backgroundGray.getRegionWidth() / 2, backgroundGray.getRegionHeight() / 2, backgroundGray.getRegionWidth(), backgroundGray.getRegionHeight(), 1920, 1080, 0, false);
            batch.end();
            batch.enableBlending();

            // The batch was ended above because the triangle grid draws its own mesh outside the
            // batch.
            if (Options.triangleGrid) {
                Gdx.gl.glEnable(GL20.GL_BLEND);
                // Additive blending for the triangle mesh; the next call after the draw restores
                // standard alpha blending for later layers.
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                TriangleStrip.gradientTexture.bind();
                World.instance.testGrid.drawTriangle(camFollow, triangleWhite);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            }
            else {
                batch.begin();
                // Color.WHITE is only read, not changed; the batch tint alone carries the 0.6
                // alpha.
                Color farbe = Color.WHITE;
                batch.setColor(farbe.r, farbe.g, farbe.b, 0.6F);
                World.instance.testGrid.draw(batch);

                // The batch tint persists, so it goes back to opaque white before later layers
                // draw through it.
                batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, 1);

                batch.end();
            }
        }

        if (Options.grid) {
            // Lights use the follow camera's matrix so they line up with world objects, and are
            // drawn after the grid but before units.
            lightClass.rayHandler.setCombinedMatrix(camFollow.combined);
            lightClass.rayHandler.updateAndRender();
            lightClass.updateExplosionsLights();
        }

        //rendering Units
        if (Options.extremeMode || Options.androidPerformanceMode) {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            batch.begin();
            renderEnergyList(delta);
            renderUnitList(delta);
            batch.end();
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
        else {
            batch.begin();
            renderEnergyList(delta);
            renderUnitList(delta);
            batch.end();
        }

        //rendering Projectiles
        batch.begin();
        renderProjectileList(delta);
        batch.end();

        //rendering Pacifism Generator
        if (!Options.powerupAndGeneratorParticles) {
            if (world.modus == 2) {
                batch.begin();
                world.pacifismGenerator.renderSprite(batch, delta);
                batch.end();
            }
        }

        //rendering Powerups
        batch.begin();
        renderPowerupList(delta);
        batch.end();

        // Particles advance by Gdx.graphics.getDeltaTime() rather than by the delta argument.
        batch.begin();
        if (Options.unlimitedFPS) {
            Particles.render(batch, Gdx.graphics.getDeltaTime());
        }
        else {
            Particles.render(batch, Gdx.graphics.getDeltaTime());
        }
        batch.end();
        // The border and healthbar effects are set not to clean up their blend function, so the
        // standard blend is restored here after all particles are drawn.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Screen-space layers follow: renderLose, stats, healthbar and achievements are all drawn
        // with the background camera.
        batch.setProjectionMatrix(camBackground.combined);

        renderLose();

        batch.begin();
        // loseStage is drawn after playStage, so the lose buttons sit above any play actors.
        playStage.draw();
        loseStage.draw();
        batch.end();

        // With an external gamepad the lose menu gets an extra rendering pass for its buttons.
        if (World.instance.lose && Options.externJoystick) {
            GamepadButtons.renderLoseMenu(batch);
        }

        batch.begin();
        RenderStats.render(batch, delta);
        batch.end();

        // The HUD and on-screen sticks are drawn only while the game is running.
        if (!world.lose) {
            renderUIStats();
            if (Options.onscreenJoystick) {
                if (Play.instance.inputHandler.showMovementStick || Options.joystickVisible) {
                    batch.begin();
                    Play.instance.analogController.draw(batch, analogControllerAlpha);
                    // Fading applies only when the option to keep sticks visible is off.
                    if (!Options.joystickVisible) {
                        if (analogControllerAlpha > 0 + controllerAlphaFadeRate) {
                            analogControllerAlpha -= controllerAlphaFadeRate;
                        }
                    }
                    batch.end();
                }

                if (Play.instance.inputHandler.showWeaponStick || Options.joystickVisible && World.instance.modus != 2 && World.instance.modus != 5) {
                    batch.begin();
                    Play.instance.analogControllerWeapon.draw(batch, analogControllerWeaponAlpha);
                    if (!Options.joystickVisible) {
                        if (analogControllerWeaponAlpha > 0 + controllerAlphaFadeRate) {
                            analogControllerWeaponAlpha -= controllerAlphaFadeRate;
                        }
                    }
                    batch.end();
                }
            }
            else if (Options.acceleration){
                if (Play.instance.inputHandler.showWeaponStick) {
                    batch.begin();
                    Play.instance.analogControllerWeapon.draw(batch, analogControllerWeaponAlpha);
                    if (!Options.joystickVisible) {
                        if (analogControllerWeaponAlpha > 0 + controllerAlphaFadeRate) {
                            analogControllerWeaponAlpha -= controllerAlphaFadeRate;
                        }
                    }
                    batch.end();
                }
            }
        }

        batch.setProjectionMatrix(camBackground.combined);
        // Mode 2, whose score is stored under highscorePacifism, shows no health bar.
        if (world.modus != 2) {
            renderHealthbar();
        }
        AchievementRenderer.render(batch, true);

        // Debug view: outlines the hitboxes of players 1 and 0 and the quadtree in world space; it
        // reads playerList index 1.
        if (Options.hitboxRendering) {
            sRenderer.setProjectionMatrix(camFollow.combined);
            sRenderer.begin(ShapeRenderer.ShapeType.Line);
            // Every ship of player 1 is outlined first, then every ship of player 0.
            for (int i = 0; i < world.playerList.get(1).shipList.size; i++) {
                sRenderer.polygon(world.playerList.get(1).shipList.get(i).hitbox.getTransformedVertices());
            }
            for (int i = 0; i < world.playerList.get(0).shipList.size; i++) {
                sRenderer.polygon(world.playerList.get(0).shipList.get(i).hitbox.getTransformedVertices());
            }
            world.quadtree.render(sRenderer);
            sRenderer.end();
        }
    }

    /**
     * Caller must have the batch begun. Players draw before weapons, so weapons appear on top of
     * ships.
     */
    public void renderUnitList(float delta) {
        int i;
        for (i = 0; i < World.instance.playerList.size; i++) {
            World.instance.playerList.get(i).render(batch, delta);
        }
        // Reuses the same counter after the players loop.
        for (i = 0; i < World.instance.weaponList.size; i++) {
            World.instance.weaponList.get(i).render(batch, delta);
        }
    }

    /**
     * Caller must have the batch begun.
     */
    public void renderProjectileList(float delta) {
        // Walks from the last index down to 0, so projectiles added earlier are drawn last and
        // appear on top.
        for (int i = World.instance.projectileList.size; --i >= 0; ) {
            World.instance.projectileList.get(i).renderSprite(batch, delta);
        }
    }

    public void renderPowerupList(float delta) {
        for (int i = 0; i < World.instance.powerupList.size; i++) {
            World.instance.powerupList.get(i).renderSprite(batch, delta);
        }
    }

    public void renderEnergyList(float delta) {
        for (int i = 0; i < World.instance.energyList.size; i++) {
            World.instance.energyList.get(i).renderSprite(batch, delta);
        }
    }

    /**
     * Opens and closes its own batch pair and draws nothing when renderUIStats is off.
     */
    public void renderUIStats() {
        if (Options.renderUIStats) {
            BitmapFont statsFont = Pong.statsFont;

            batch.begin();
            statsFont.draw(batch, score, 100, Pong.height - 20);
            // The shared builder is overwritten from index 0 to its full length each time, so no
            // text from the previous value remains.
            stringBuilder.replace(0, stringBuilder.length(), currencyFormatter.format(World.instance.scoreCounter));
            statsFont.draw(batch, stringBuilder, 100, Pong.height - 70);

            // The multiplier sign at x 445 and the combo count at x 483 share the score label's
            // line.
            statsFont.draw(batch, multi, 445, Pong.height - 20);
            stringBuilder.replace(0, stringBuilder.length(), Long.toString(World.instance.comboCounter));
            statsFont.draw(batch, stringBuilder, 483, Pong.height - 20);

            statsFont.draw(batch, highscore, Pong.width - 400, Pong.height - 20);
            stringBuilder.replace(0, stringBuilder.length(), currencyFormatter.format(World.instance.highscore));
            statsFont.draw(batch, stringBuilder, Pong.width - 400, Pong.height - 70);

            if (Options.showAccelStats) {
                // Resets the shared font's scale before the accelerometer readout, each axis
                // divided by 15.
                statsFont.getData().setScale(1);
                statsFont.draw(batch, "Y: " + Gdx.input.getAccelerometerY() / 15f, Pong.width / 2 - 60, Pong.height - 700);
                statsFont.draw(batch, "X: " + Gdx.input.getAccelerometerX() / 15f, Pong.width / 2 - 60, Pong.height - 800);
                statsFont.draw(batch, "Z: " + Gdx.input.getAccelerometerZ() / 15f, Pong.width / 2 - 60, Pong.height - 900);
            }
            batch.end();
        }
    }

    public void renderHealthbar() {
        // Life is measured against a maximum of 100. Values below 0 are clamped in both paths
        // below; values above 100 are not capped and give a fill wider than the frame.
        float healthbarInBarValue = World.instance.life;
        float maxValue = 100;
        float offsetMax = Pong.width / 2;
        float offsetY = Pong.height - 55;
        float scaleX = 1.5F;
        float scaleY = 2;

        // The particle path needs healthbarParticleSprite and healthbarOverlayParticles, which
        // exist only if uiParticles was on when the renderer was built.
        if (Options.uiParticles) {
            // Width is life/100 times the texture width times 1.5: life 50 with a 200-pixel
            // texture gives 150.
            healthbarParticleSprite.setSize(healthbarInBarValue / maxValue * progressInnenSmall.getWidth() * scaleX, progressInnenSmall.getHeight() * scaleY);
            // Negative life would give a negative width, so the sprite is kept 1 pixel wide
            // instead.
            if (healthbarParticleSprite.getWidth() < 0) {
                healthbarParticleSprite.setSize(1, healthbarParticleSprite.getHeight());
            }
            // The emitter's x-scale follows the sprite width, so the particle fill stretches with
            // the current life.
            healthbarOverlayParticles.getEmitters().get(0).getXScale().setHigh(healthbarParticleSprite.getWidth());
            healthbarOverlayParticles.setPosition(offsetMax, offsetY + 20);
            batch.begin();
            // Advances with a fixed step of 0.008 regardless of frame time.
            Particles.renderHealthbar(batch, 0.008F);
            batch.end();
        }
        else {
            batch.begin();
            TextureRegion drawProgressSmall = DrawAtlas.instance.progressSmall;
            TextureRegion drawProgressInnenSmall = DrawAtlas.instance.progressInnenSmallHealthbar;
            // The frame is centred on x = width/2 and scaled 1.5 by 2 about its centre.
            batch.draw(drawProgressSmall, offsetMax - drawProgressSmall.getRegionWidth() / 2, offsetY, drawProgressSmall.getRegionWidth() / 2, progressSmall.getHeight() / 2, drawProgressSmall.getRegionWidth(), drawProgressSmall.getRegionHeight(), scaleX, scaleY, 0);
            // Fill width in region pixels: life 25 with a 200-pixel region gives 50, and negative
            // life gives 0.
            float v = healthbarInBarValue / maxValue * drawProgressInnenSmall.getRegionWidth();
            if (v < 0) {
                v = 0;
            }
            // The origin stays at half the full region width, so after scaling the fill's left
            // edge lines up with the frame's left edge and the fill shrinks from the right.
            batch.draw(drawProgressInnenSmall, offsetMax - drawProgressInnenSmall.getRegionWidth() / 2, offsetY, drawProgressInnenSmall.getRegionWidth() / 2, drawProgressInnenSmall.getRegionHeight() / 2, v, drawProgressInnenSmall.getRegionHeight(), scaleX, scaleY, 0);
            batch.end();
        }
    }

    /**
     * While lost, draws the dark layer, game-over text and highscore table every frame; otherwise
     * only resets the one-time state.
     */
    public void renderLose() {
        if (World.instance.lose) {
            // Runs once per loss. The flag, and the table's submitted state, are reset only while
            // the game is not lost, so the next game runs it again (submitted also when the send
            // fails, so a later press sends the score again).
            if (!setHighscoreTableVisibleOneTime) {
                // Achievements are checked before the score is submitted and stored.
                AchievementCreator.achieve.checkAchievements();
                highscoreTable.setVisible(true);
                continueButton.setVisible(true);
                backButton.setVisible(true);
                setHighscoreTableVisibleOneTime = true;
                // Submits the score through the table once per loss.
                highscoreTable.pressSubmitButton();

                // Each mode from 1 to 6 stores the score under its own preference key, and only
                // when it beats World's current highscore; other mode numbers store nothing.
                if (World.instance.modus == 1) {
                    if (World.instance.scoreCounter > World.instance.highscore) {
                        PreferencesClass.instance.setLongKey("highscoreChallenge", World.instance.scoreCounter);
                    }
                }
                else if (World.instance.modus == 3) {
                    if (World.instance.scoreCounter > World.instance.highscore) {
                        PreferencesClass.instance.setLongKey("highscoreHardcore", World.instance.scoreCounter);
                    }
                }
                else if (World.instance.modus == 2) {
                    if (World.instance.scoreCounter > World.instance.highscore) {
                        PreferencesClass.instance.setLongKey("highscorePacifism", World.instance.scoreCounter);
                    }
                }
                else if (World.instance.modus == 4) {
                    if (World.instance.scoreCounter > World.instance.highscore) {
                        PreferencesClass.instance.setLongKey("highscoreShapes", World.instance.scoreCounter);
                    }
                }
                else if (World.instance.modus == 5) {
                    if (World.instance.scoreCounter > World.instance.highscore) {
                        PreferencesClass.instance.setLongKey("highscorePacifismHC", World.instance.scoreCounter);
                    }
                }
                else if (World.instance.modus == 6) {
                    if (World.instance.scoreCounter > World.instance.highscore) {
                        PreferencesClass.instance.setLongKey("highscoreShapesHC", World.instance.scoreCounter);
                    }
                }

                AchievementCreator.saveCounterAchievements();
                if (Options.music) {
                    ColaMusic.playMenuMusic(true);
                }
            }

            // The dark layer is drawn with the background camera, so it shakes with the
            // background.
            batch.begin();
            // Set after begin, so the projection switch on the next lines flushes the dark layer
            // before the text switches to the static camera.
            batch.setProjectionMatrix(camBackground.combined);
            batch.draw(darkLayer, 0, 0);
            batch.setProjectionMatrix(camStatic.combined);
            // Text is centred on gameOverX by subtracting half the laid-out glyph width; rows step
            // down from height-170.
            Pong.fontGlyph.setText(Pong.newFontBlue2, "Game Over");
            Pong.continueButtonFont.getData().setScale(1.75f);
            Pong.continueButtonFont.draw(batch, Pong.fontGlyph, gameOverX - (Pong.fontGlyph.width / 2), Pong.height - 170);
            // The font is shared through Pong, so the 1.75 title scale is set back to 1 after
            // drawing.
            Pong.continueButtonFont.getData().setScale(1);
            Pong.fontGlyph.setText(Pong.newFontBlue2, "Score");
            Pong.newFontBlue2.draw(batch, Pong.fontGlyph, gameOverX - (Pong.fontGlyph.width / 2), Pong.height - 290);
            Pong.fontGlyph.setText(Pong.newFontBlue2, "" + currencyFormatter.format(World.instance.scoreCounter));
            Pong.newFontBlue2.draw(batch, Pong.fontGlyph, gameOverX - (Pong.fontGlyph.width / 2), Pong.height - 390);
            Pong.fontGlyph.setText(Pong.newFontBlue2, "Highscore");
            Pong.newFontBlue2.draw(batch, Pong.fontGlyph, gameOverX - (Pong.fontGlyph.width / 2), Pong.height - 520);
            // Shows the larger of this run's score and World's highscore, since World.highscore is
            // not updated here.
            if (World.instance.scoreCounter > World.instance.highscore) {
                Pong.fontGlyph.setText(Pong.newFontBlue2, "" + currencyFormatter.format(World.instance.scoreCounter));
            }
            else {
                Pong.fontGlyph.setText(Pong.newFontBlue2, "" + currencyFormatter.format(World.instance.highscore));
            }

            Pong.newFontBlue2.draw(batch, Pong.fontGlyph, gameOverX - (Pong.fontGlyph.width / 2), Pong.height - 620);

            if (Options.acceleration) {
                Pong.fontGlyph.setText(Pong.newFontBlue2, "Calibrating Accelerometer...");
                // The shared font's colour is set back to white after the red notice.
                Pong.highscoreFont.setColor(Color.RED);
                Pong.highscoreFont.draw(batch, Pong.fontGlyph, gameOverX - (Pong.fontGlyph.width / 2), Pong.height - 75);
                Pong.highscoreFont.setColor(Color.WHITE);
            }

            batch.end();

            // Centres the table on x 480: a table 600 wide gives an offset of 180.
            float offSet = 480 - (highscoreTable.getWidth() / 2f);
            highscoreTable.render(batch, (int) offSet, 725);
        }
        else {
            // Clearing submitted here is what lets pressSubmitButton send again after the next
            // loss.
            setHighscoreTableVisibleOneTime = false;
            highscoreTable.submitted = false;
        }
    }

    /**
     * Does nothing unless the game is lost; hides both lose buttons and sets clickedAfterLose, and
     * leaves the highscore table visible.
     */
    public void clickContinueButton() {
        if (World.instance.lose) {
            World.instance.clickedAfterLose = true;
            continueButton.setVisible(false);
            backButton.setVisible(false);
        }
    }

    /**
     * Leaves for the main menu: resets every particle effect, unpauses, and sets lose, which also
     * stops the follow camera and HUD if this renderer draws again.
     */
    public void clickMenuButton() {
        Particles.resetAllEffects(true);
        // Detaching the play input handler from Controllers keeps gamepad events from reaching it
        // after the screen switch.
        Controllers.removeListener(Play.instance.inputHandler);
        Pong.instance.setScreen(Pong.mainMenuScreen);
        Play.instance.paused = false;
        World.instance.lose = true;
    }

    /**
     * Builds both lose buttons on loseStage from the button atlas; both start hidden until
     * renderLose shows them.
     */
    public void createContinueButton() {
        TextureAtlas atlas = Assets.manager.get("mainMenu/mainMenuButtons/button.pack");
        Skin skin = new Skin();
        skin.addRegions(atlas);

        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        // The hover drawable serves as both the pressed and the hover look.
        textButtonStyle.up = skin.getDrawable("MenuButtonUnhover");
        textButtonStyle.down = skin.getDrawable("MenuButtonHover");
        textButtonStyle.over = skin.getDrawable("MenuButtonHover");
        textButtonStyle.font = Pong.continueButtonFont;

        float scaleX = 1.5f;
        float scaleY = 2f;

        continueButton = new TextButton("continue", textButtonStyle);
        // Each button is scaled 1.5 by 2 from its preferred size.
        continueButton.setSize(continueButton.getWidth() * scaleX, continueButton.getHeight() * scaleY);
        // Continue's left edge and Menu's right edge both sit on gameOverX, so the two buttons
        // touch at x 1350 at the same height.
        continueButton.setX(gameOverX);
        continueButton.setY(Pong.height / 2 - 280);
        continueButton.setVisible(false);
        EventListener continueListener = new InputListener() {
            // touchDown must return true for scene2d to send the matching touchUp, where the click
            // is handled.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                clickContinueButton();
            }
        };
        continueButton.addListener(continueListener);
        loseStage.addActor(continueButton);

        backButton = new TextButton("Menu", textButtonStyle);
        backButton.setSize(backButton.getWidth() * scaleX, backButton.getHeight() * scaleY);
        // Placed by its already scaled width, so it ends exactly where the continue button starts.
        backButton.setX(gameOverX - backButton.getWidth());
        backButton.setY(Pong.height / 2 - 280);
        backButton.setVisible(false);
        EventListener backListener = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                clickMenuButton();
            }
        };
        backButton.addListener(backListener);
        loseStage.addActor(backButton);
    }

    /**
     * Takes four effects from the purple overlay pool for the top, bottom, left and right edges,
     * each 5 units inside the screen, and adds them to Particles.borderParticleList. The field
     * ends up holding the last one, the right edge.
     */
    public void addBorderParticles() {
        boolean cleanUpBlendFunction = false;

        overlayParticles = Particles.energyPurpleOverlayPool.obtain();
        overlayParticles.getEmitters().get(0).setSprites(Array.with(borderTopSprite));
        overlayParticles.getEmitters().get(0).getXScale().setHigh(borderTopSprite.getWidth());
        Particles.rotate1(0, overlayParticles);
        overlayParticles.setPosition(960, Pong.height - 5);
        // False keeps the emitters from restoring the blend function after they draw; render
        // restores it after the particle pass.
        overlayParticles.setEmittersCleanUpBlendFunction(cleanUpBlendFunction);
        Particles.borderParticleList.add(overlayParticles);

        overlayParticles = Particles.energyPurpleOverlayPool.obtain();
        Particles.rotate1(0, overlayParticles);
        overlayParticles.getEmitters().get(0).setSprites(Array.with(borderTopSprite));
        overlayParticles.getEmitters().get(0).getXScale().setHigh(borderTopSprite.getWidth());
        overlayParticles.setPosition(960, 5);
        overlayParticles.setEmittersCleanUpBlendFunction(cleanUpBlendFunction);
        Particles.borderParticleList.add(overlayParticles);

        // The side effects are rotated 90 degrees.
        overlayParticles = Particles.energyPurpleOverlayPool.obtain();
        Particles.rotate1(90, overlayParticles);
        overlayParticles.getEmitters().get(0).setSprites(Array.with(borderTopSprite));
        // Side emitters are stretched by Pong.height, so they span the full screen height instead
        // of the sprite width.
        overlayParticles.getEmitters().get(0).getXScale().setHigh(Pong.height);
        overlayParticles.setPosition(5, Pong.height / 2);
        overlayParticles.setEmittersCleanUpBlendFunction(cleanUpBlendFunction);
        Particles.borderParticleList.add(overlayParticles);

        overlayParticles = Particles.energyPurpleOverlayPool.obtain();
        Particles.rotate1(90, overlayParticles);
        overlayParticles.getEmitters().get(0).setSprites(Array.with(borderTopSprite));
        overlayParticles.getEmitters().get(0).getXScale().setHigh(Pong.height);
        overlayParticles.setPosition(Pong.width - 5, Pong.height / 2);
        overlayParticles.setEmittersCleanUpBlendFunction(cleanUpBlendFunction);
        Particles.borderParticleList.add(overlayParticles);
    }

    /**
     * Sets the tint of emitter 0 in every effect in Particles.borderParticleList; the six floats
     * are read as two RGB triples. Values 1 and 2 differ only in the first triple's green, 0.35
     * against 0.25, and any other value leaves the tint unchanged.
     */
    public void manipulateBorderColors(int color) {
        if (color == 0) {
            // A fresh array per call, shared by every border emitter for that call.
            float[] colors = new float[6];
            colors[0] = 0.796f;
            colors[1] = 0.38039216f;
            colors[2] = 1;
            colors[3] = 0.48235294f;
            colors[4] = 0.003921569f;
            colors[5] = 0.7254902f;
            for (int i = 0; i < Particles.borderParticleList.size; i++) {
                Particles.borderParticleList.get(i).getEmitters().get(0).getTint().setColors(colors);
            }
        }
        else if (color == 1) {
            float[] colors = new float[6];
            colors[0] = 1;
            colors[1] = 0.35F;
            colors[2] = 0.25F;
            colors[3] = 1;
            colors[4] = 0;
            colors[5] = 0;
            for (int i = 0; i < Particles.borderParticleList.size; i++) {
                Particles.borderParticleList.get(i).getEmitters().get(0).getTint().setColors(colors);
            }
        }
        else if (color == 2) {
            float[] colors = new float[6];
            colors[0] = 1;
            colors[1] = 0.25F;
            colors[2] = 0.25F;
            colors[3] = 1;
            colors[4] = 0;
            colors[5] = 0;
            for (int i = 0; i < Particles.borderParticleList.size; i++) {
                Particles.borderParticleList.get(i).getEmitters().get(0).getTint().setColors(colors);
            }
        }
    }

    /**
     * Does nothing when uiParticles is off, leaving the sprite and effect null, so renderHealthbar
     * falls back to drawing textures.
     */
    public void addHealthbarOverlayParticles() {
        if (Options.uiParticles) {
            float offsetX = Pong.width / 2;
            float offsetY = Pong.height - 70;
            // The sprite starts at the inner texture's full size; renderHealthbar resizes it each
            // frame from life.
            healthbarParticleSprite = new Sprite(progressInnenSmall);
            healthbarOverlayParticles = Particles.energyHealthbarOverlayPool.obtain();
            // Only a starting position: renderHealthbar moves the effect to (width/2, height-35)
            // every frame.
            healthbarOverlayParticles.setPosition(offsetX - progressInnenSmall.getWidth() / 2, offsetY);
            healthbarOverlayParticles.getEmitters().get(0).setSprites(Array.with(healthbarParticleSprite));
            healthbarOverlayParticles.getEmitters().get(0).getXScale().setHigh(healthbarParticleSprite.getWidth());
            healthbarOverlayParticles.setEmittersCleanUpBlendFunction(false);
            Particles.rotate1(0, healthbarOverlayParticles);
            Particles.healthParticleList.add(healthbarOverlayParticles);
        }
    }

    /**
     * Releases only objects created in this class; textures obtained from Assets.manager are left
     * to the manager.
     */
    public void dispose() {
        batch.dispose();
        playStage.dispose();
        loseStage.dispose();
        sRenderer.dispose();
        lightClass.rayHandler.dispose();
    }
}
