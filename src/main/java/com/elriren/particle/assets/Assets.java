/*
 * Holds the single AssetManager that screens read from, plus two texture filter presets. The
 * constructor must run first, since it creates the manager and presets that loadInitialAssets
 * uses. loadInitialAssets only queues files, and a loading screen must keep calling manager.update
 * until it reports completion before any queued asset can be fetched with get. Screens fetch
 * assets by the same path string used when queueing, so a path changed here has to change at every
 * get as well.
 */
package com.elriren.particle.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class Assets
{
    /** Shared asset manager */
    public static AssetManager manager;

    /**
     * Snapshot of the manager's progress taken once in the constructor, when nothing is queued
     * yet; nothing in this class refreshes it, and the loading screen asks the manager directly.
     */
    public static float progress;

    /**
     * Linear filtering blends neighboring texels when a texture is scaled, Nearest keeps hard
     * pixel edges; only background/background.png is queued with the nearest preset.
     */
    public static TextureParameter linearParams,nearestParams;

    /**
     * Each instance replaces the static manager and presets, so anything loaded through an earlier
     * manager is no longer reachable through Assets.manager.
     */
    public Assets()
    {
        manager = new AssetManager();
        progress = manager.getProgress();

        // This one parameter object is passed to every linear load, so changing it before loading
        // finishes affects all of them.
        linearParams = new TextureParameter();
        linearParams.minFilter = TextureFilter.Linear;
        linearParams.magFilter = TextureFilter.Linear;

        nearestParams = new TextureParameter();
        nearestParams.minFilter = TextureFilter.Nearest;
        nearestParams.magFilter = TextureFilter.Nearest;
    }

    /**
     * Queues everything both games load through the manager; their loading screens then update
     * the manager until it is done.
     */
    public static void loadInitialAssets()
    {
        //<editor-fold desc="Loading resources...">
        Assets.manager.load("data/gradient-mapping.png", Texture.class, Assets.linearParams);
        // load only adds to the manager's queue; nothing is read until update or finishLoading
        // runs.
        Assets.manager.load("data/falloff.png", Texture.class, Assets.linearParams);
        Assets.manager.load("data/textFieldCursor.png", Texture.class, Assets.linearParams);
        Assets.manager.load("data/textFieldBackground.png", Texture.class, Assets.linearParams);

        // The single texture queued with nearest filtering.
        Assets.manager.load("background/background.png", Texture.class, Assets.nearestParams);
        Assets.manager.load("background/darkLayer.png", Texture.class, Assets.linearParams);
        // AchievementScreen builds its full-screen background sprite from this file.
        Assets.manager.load("background/menubackground.png", Texture.class, Assets.linearParams);
        Assets.manager.load("background/top.png", Texture.class, Assets.linearParams);

        // trophyMenu.png and bar.png in this group are fetched by AchievementScreen, the trophy in
        // a field initializer, so they must be loaded before that screen is constructed.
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

        // Atlases are queued without texture parameters; their filtering comes from the atlas
        // file. AchievementScreen builds its button skin from menuButton.atlas, looking up the
        // MenuButtonUnhover and MenuButtonHover regions.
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

        // The ship atlas is queued next to separate ship textures; each is its own asset with its
        // own path and must be fetched by that path.
        Assets.manager.load("ships/ships.atlas", TextureAtlas.class);
        Assets.manager.load("ships/interceptor.png", Texture.class, Assets.linearParams);
        Assets.manager.load("ships/stab.png", Texture.class, Assets.linearParams);
        Assets.manager.load("ships/ship1.png", Texture.class, Assets.linearParams);
        Assets.manager.load("ships/ship2.png", Texture.class, Assets.linearParams);
        Assets.manager.load("ships/ship4.png", Texture.class, Assets.linearParams);
        Assets.manager.load("ships/ship5.png", Texture.class, Assets.linearParams);
        Assets.manager.load("ships/ship7.png", Texture.class, Assets.linearParams);
        Assets.manager.load("ships/ship8.png", Texture.class, Assets.linearParams);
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
        Assets.manager.load("projectiles/projectile6.png", Texture.class, Assets.linearParams);

        Assets.manager.load("weapons/quadcannon.png", Texture.class, Assets.linearParams);

        // Load audio
        Assets.manager.load("audio/music/0.ogg", Music.class);
        // Music assets are streamed from the file while playing, unlike Sound assets, which are
        // decoded into memory when loaded.
        Assets.manager.load("audio/music/1.ogg", Music.class);

        // These and the combat sounds below are fully decoded during loading, which adds to the
        // loading time but lets them start without delay.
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
        // Last item queued; getProgress reaches 1 only once every queued asset has finished
        // loading.
        Assets.manager.load("audio/sound/combat/collect2.ogg", Sound.class);
        //</editor-fold>
    }
}
