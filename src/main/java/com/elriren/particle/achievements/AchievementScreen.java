/*
 * Shows every achievement in a two-column scrolling list with a counter of unlocked ones, and
 * leaves the screen on back, on fire or on the Back button. show wires stage touches, camera
 * dragging and a controller listener, builds the buttons and starts a glitter effect whose
 * lifetime grows with the unlocked count. goBack undoes the listener and effect registration
 * before switching screens, with pendingScreen choosing the target. render draws the background
 * with the fixed camera, the list and title with the scrollable hudCamera, then the stage, bar and
 * counter, and finally moves and clamps hudCamera for the next frame.
 */
package com.elriren.particle.achievements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.effects.ParticlePools;
import com.elriren.particle.zutils.WebColors;
import com.elriren.particle.input2.InputHandler;
import com.elriren.particle.input2.InputState;
import com.elriren.particle.menu.BaseScreen;
import com.elriren.particle.menu.ButtonIcons;
import com.elriren.particle.menu.IconTextButton;
import com.elriren.particle.menu.MainMenuScreen;
import com.elriren.particle.settings.Settings;

public final class AchievementScreen extends BaseScreen
{
    boolean visible = true;
    /** Singleton instance */
    public static AchievementScreen instance;

    private ParticleGame game;
    protected PooledEffect effect;

    /**
     * Resolved as soon as the object is built, so this texture must already be loaded in
     * Assets.manager before construction, or AssetManager.get throws.
     */
    public Texture trophyTexture = Assets.manager.get("achievements/trophyMenu.png");
    /**
     * Read by goBack; while it holds neither target, goBack still clears effects and removes the
     * controller listener but switches to no screen.
     */
    public String pendingScreen = "";

    private Texture background;
    private Skin skin;
    private TextButtonStyle buttonStyle;
    private TextButton backButton;
    private IconTextButton placeholderButton;

    private Sprite backgroundSprite2,barSprite;
    private BitmapFont smallFont2;
    private BitmapFont titleFont;
    private TextureAtlas atlas;

    public AchievementScreen(ParticleGame game)
    {
        this.game = game;
        AchievementScreen.instance = this;
    }

    public static void reset()
    {
    }

    @Override
    public void setup()
    {
        this.background = Assets.manager.get("background/menubackground.png");
        this.backgroundSprite2 = new Sprite(background);
        this.backgroundSprite2.setSize(ParticleGame.designWidth,ParticleGame.designHeight);
        this.backgroundSprite2.setOrigin(backgroundSprite2.getWidth()/2, backgroundSprite2.getHeight()/2);
        this.backgroundSprite2.setPosition(0,0);
        Texture bar = Assets.manager.get("achievements/bar.png");
        this.barSprite = new Sprite(bar);
        // Top-right corner, 200 units in from the right edge and 100 down from the top; render
        // sets the same spot again each frame.
        barSprite.setPosition(ParticleGame.designWidth - 200, ParticleGame.designHeight - 100);
    }

    @Override
    public void onFirePressed()
    {
        this.goBack();
    }

    @Override
    public void onBack()
    {
        this.goBack();
    }

    public void goBack()
    {
        // Empties the shared click-effect list, which includes the glitter effect that show added.
        ParticlePools.clickEffects.clear();
        // Pairs with the addListener in show; each show registers a new InputHandler, so this
        // removal keeps earlier ones from lingering.
        Controllers.removeListener(controllerListener);

        // == compares references, so a branch matches only when pendingScreen holds the same
        // String instance as the literal, as it does when an identical literal was assigned, since
        // Java interns literals.
        if(pendingScreen == "Play")
        {
            game.setScreen(ParticleGame.gameScreen);
        }
        else if(pendingScreen == "MainMenu")
        {
            game.setScreen(ParticleGame.menuScreen);
        }
    }

    @Override
    public void dispose() {}

    @Override
    public void goToAchievements()
    {
        reset();
    }

    @Override
    public void render(float delta)
    {
        super.render(delta);

        // Begin camera
        batch.setProjectionMatrix(camera.combined);

        batch.begin();
        this.backgroundSprite2.draw(this.batch);
        batch.end();

        batch.setProjectionMatrix(hudCamera.combined);
        batch.begin();
        // Two columns: odd-numbered entries start 600 units left of center and even ones at
        // center, and y drops by 215 after each even entry, so entries 1 and 2 sit at y 715, 3 and
        // 4 at 500, 5 and 6 at 285.
        int x = (int) (ParticleGame.designWidth / 2F - 600);
        int x2 = (int) (ParticleGame.designWidth / 2F);
        int y = 715; int c = 1;
        for (Achievement a : AchievementManager.achievements.values())
        {
            if(c%2==0)
            {
                a.draw(batch,x2,y,false,ParticleGame.highscoreFont,ParticleGame.glyphLayout,AchievementManager.goals);
                y-=215;
            }
            else
            {
                a.draw(batch,x,y,false,ParticleGame.highscoreFont,ParticleGame.glyphLayout,AchievementManager.goals);
            }
            ++c;
        }
        batch.end();
        batch.begin();
        // titleFont is the same object as ParticleGame.logoFont, so the layout on the next line is
        // measured at scale 1.5 and the centering uses the enlarged width; the scale goes back to
        // 1 because the font is shared.
        this.titleFont.getData().setScale(1.5F);
        ParticleGame.glyphLayout.setText(ParticleGame.logoFont,"Achievements");
        titleFont.draw(batch, ParticleGame.glyphLayout, ParticleGame.designWidth/ 2F - ParticleGame.glyphLayout.width/ 2F, 1020);
        this.titleFont.getData().setScale(1F);
        batch.end();

        // Stage, bar and counter use the fixed camera, so they stay put while the list scrolls.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        stage.draw();
        batch.end();

        batch.begin();
        float finalX = ParticleGame.designWidth - 200;
        float finalY = ParticleGame.designHeight - 100;
        barSprite.draw(batch);
        barSprite.setPosition(finalX,finalY);
        batch.setColor(WebColors.WHITE.getColor());
        // Draws the trophy at 75% size, scaled around its own center, just left of the bar.
        batch.draw(trophyTexture, finalX-33,finalY-10, trophyTexture.getWidth()/2, trophyTexture.getHeight()/2, trophyTexture.getWidth(), trophyTexture.getHeight(), 0.75F, 0.75F, 0, 0, 0, trophyTexture.getWidth(), trophyTexture.getHeight(), false, false);
        batch.setColor(WebColors.WHITE.getColor());
        ParticleGame.highscoreFont.getData().setScale(0.8F);
        // Prints unlocked over total, for example "3/10", with the shared font shrunk to 0.8 and
        // restored afterwards.
        ParticleGame.highscoreFont.draw(batch, AchievementManager.countUnlocked()+"/"+ AchievementManager.achievements.size(), finalX+56, finalY+32);
        ParticleGame.highscoreFont.getData().setScale(1.0F);
        this.batch.end();

        // A held scroll moves the list camera 4 units per frame; the change only shows on the next
        // frame because drawing is already done.
        if(incrementV)
        {
            hudCamera.position.sub(0, 4f, 0);
            hudCamera.update();
        }

        if(decrementV)
        {
            hudCamera.position.sub(0, -4f, 0);
            hudCamera.update();
        }

        // Keeps the camera's y between 0 and half the design height, the whole range the list can
        // scroll through.
        if(hudCamera.position.y > ParticleGame.designHeight/2f)
        {
            hudCamera.position.y = ParticleGame.designHeight/2f;
        }

        if(hudCamera.position.y < 0)
        {
            hudCamera.position.y = 0;
        }

        hudCamera.update();

        // Gamepad hints appear when libGDX sees a controller or the platform reports one; the Y
        // hint follows the same visible flag as the placeholder button.
        if(Controllers.getControllers().size > 0 || Settings.platformGamepadConnected)
        {
            if(visible)
            {
                ButtonIcons.drawYButtonHigh(batch);
            }
            ButtonIcons.drawBButtonLow(batch);
        }

        super.drawScene();
    }

    @Override
    public void show()
    {
        // The stage comes first in the multiplexer, so buttons get touches before the drag handler
        // can move hudCamera.
        CameraDragHandler cd = new CameraDragHandler(hudCamera, 0);
        InputMultiplexer input = new InputMultiplexer(stage,cd);
        Gdx.input.setInputProcessor(input);
        controllerListener = new InputHandler(this);
        Controllers.addListener(controllerListener);
        axisHandler = new InputState(this);
        showTime = System.currentTimeMillis();

        this.smallFont2 = ParticleGame.highscoreFont;
        this.titleFont = ParticleGame.logoFont;

        this.atlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");
        this.skin = new Skin();
        this.skin.addRegions(atlas);

        this.buttonStyle = new TextButtonStyle();
        this.buttonStyle.up = skin.getDrawable("MenuButtonUnhover");
        this.buttonStyle.down = skin.getDrawable("MenuButtonHover");
        this.buttonStyle.over = skin.getDrawable("MenuButtonHover");
        this.buttonStyle.font = smallFont2;

        backButton = new TextButton("Back", buttonStyle);
        backButton.setSize(backButton.getWidth() * 0.8F, backButton.getHeight()*1.0F);
        // Centers the button 185 units in from the right edge, 20 up from the bottom.
        backButton.setX(ParticleGame.designWidth - 185 - backButton.getWidth()/2);
        backButton.setY(20);
        backButton.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int p, int b)
            {
                SoundEffects.instance.playBack();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int p, int b)
            {
                goBack();
            }
        });
        stage.addActor(backButton);

        // Borrows a style and a texture from the main menu screen, so MainMenuScreen.instance must
        // exist before this screen is shown.
        placeholderButton = new IconTextButton(" ", MainMenuScreen.instance.cartButtonStyle, MainMenuScreen.instance.bannerTexture);
        placeholderButton.setSize(placeholderButton.getWidth() * 1F, placeholderButton.getHeight()*0.9F);
        placeholderButton.setX(1690);
        placeholderButton.setY(ParticleGame.designHeight/2F + 190);
        placeholderButton.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int p, int b)
            {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int p, int b)
            {
                reset();
            }
        });
        stage.addActor(placeholderButton);
        this.effect = ParticlePools.goldenGlitterPool.obtain();
        // Lifetime scales with progress: 3 unlocked gives a range of 3000 to 6000, and with none
        // unlocked both ends are 0.
        ParticlePools.setEmitterLifeRange(this.effect, AchievementManager.countUnlocked()*1000, 2*(AchievementManager.countUnlocked()*1000));
        this.effect.setPosition(ParticleGame.designWidth - 190, ParticleGame.designHeight - 48);
        // Putting it in clickEffects is what lets goBack clear it later.
        ParticlePools.clickEffects.add(this.effect);
        placeholderButton.setVisible(visible);
    }
}
