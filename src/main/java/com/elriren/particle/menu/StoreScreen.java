/*
 * Shows the upgrade offer: a tinted background, the offer text, an Upgrade button and a Back
 * button. The background is built in setup(), which the base constructor calls, and the buttons
 * are added to the stage in this class's constructor. Touching Upgrade, or the fire input from
 * BaseScreen's gamepad handling, calls openShoppingCart(). The Back button or the back input
 * returns to the shared menu screen.
 */
package com.elriren.particle.menu;

import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.elriren.particle.achievements.AchievementOverlay;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.zutils.WebColors;
import com.elriren.particle.settings.Settings;

public final class StoreScreen extends BaseScreen {

    private ParticleGame game;

    //Scene2D button skin and buttons
    private TextureAtlas buttonAtlas;
    private Skin skin;
    private TextButtonStyle buttonStyle;
    private TextButton backButton;
    private TextButton upgradeButton;

    //Sprites
    private Texture backgroundTexture3;
    private Sprite backgroundSprite3;



    public StoreScreen(ParticleGame game) {
        super();

        this.game = game;

        // The atlas must already be loaded by the asset manager; get() does not load it.
        buttonAtlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");
        skin = new Skin();
        skin.addRegions(buttonAtlas);
        buttonStyle = new TextButtonStyle();
        buttonStyle.up = skin.getDrawable("MenuButtonUnhover");
        buttonStyle.down = skin.getDrawable("MenuButtonHover");
        buttonStyle.over = skin.getDrawable("MenuButtonHover");
        buttonStyle.font = smallFont;

        //back button
        backButton = new TextButton("Back", buttonStyle);
        backButton.setSize(backButton.getWidth() * 1.0f, backButton.getHeight() * 1.0f);
        // Places the Back button so that its centre is 250 units from the right edge of the design
        // area, 20 units above the bottom.
        backButton.setX(ParticleGame.designWidth - 250.0f - backButton.getWidth()/2);
        backButton.setY(20.0f);
        backButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch; scene2d sends touchUp only to a listener whose
                // touchDown returned true, so the action runs on release.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                onBack();
            }
        });
        stage.addActor(backButton);

        upgradeButton = new TextButton("Upgrade", buttonStyle);
        // The Upgrade button is scaled to 1.2 times its width and 1.35 times its height. It is
        // then centred horizontally, with its centre 250 units below the middle of the design
        // area.
        upgradeButton.setSize(upgradeButton.getWidth() * 1.2f, upgradeButton.getHeight() * 1.35f);
        upgradeButton.setX(ParticleGame.designWidth /2f - upgradeButton.getWidth()/2);
        upgradeButton.setY(ParticleGame.designHeight /2f - upgradeButton.getHeight()/2 - 250.0f);

        //upgrade button listener
        upgradeButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The confirmation sound plays on press, while the cart opens only on release.
                if(Settings.sound) {
                    SoundEffects.instance.playOk();
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                openShoppingCart();
            }
        });
        stage.addActor(upgradeButton);
        upgradeButton.setStyle(buttonStyle);
    }

  /**
   * Static, so it can be called without a screen instance; it only asks the platform layer to show
   * a toast.
   */
  public static void openShoppingCart(){

      ParticleGame.platform.showToast("shoppingCart");
  }

    /**
     * Runs from BaseScreen's constructor, before this class's constructor body, so it uses only
     * assets and static design sizes, not the game field.
     */
    public final void setup() {
        //setup background sprite
        backgroundTexture3 = Assets.manager.get("background/menubackground.png");
        backgroundSprite3 = new Sprite(backgroundTexture3);
        backgroundSprite3.setSize(ParticleGame.designWidth, ParticleGame.designHeight);
        backgroundSprite3.setOrigin(backgroundSprite3.getWidth()/2, backgroundSprite3.getHeight()/2);
        backgroundSprite3.setPosition(0, 0);
    }

    @Override
    public void onFirePressed(){
        openShoppingCart();
    }

    @Override
    public void onBack() {
        if(Settings.sound) {
            SoundEffects.instance.playBack();
        }
        // The controller listener is removed before switching, so this screen no longer receives
        // gamepad events once the menu is shown.
        Controllers.removeListener(controllerListener);
        game.setScreen(ParticleGame.menuScreen);
    }

    public final void render(float deltaTime) {
        // The base render clears the frame and processes input, so everything below is drawn over
        // a cleared screen.
        super.render(deltaTime);
        //Main draw begin
        batch.begin();
        // The tint is applied only for this draw and reset to white afterwards, so the sprite's
        // stored colour does not carry into later draws.
        backgroundSprite3.setColor(WebColors.SKY_BLUE.getColor());
        backgroundSprite3.draw(batch);
        backgroundSprite3.setColor(Color.WHITE);
        batch.end();

        //UI Draw begin
        batch.begin();
        stage.draw();
        batch.end();

        // The fonts are shared through ParticleGame, so every scale and colour change below is
        // reset before the batch ends; otherwise other screens would draw with them. largeFont is
        // reassigned at the start of each frame because it is switched to highscoreFont further
        // down.
        largeFont = ParticleGame.logoFont;
        batch.begin();
        largeFont.getData().setScale(1.5f);
        largeFont.setColor(Color.YELLOW);
        ParticleGame.glyphLayout.setText(largeFont, "Full Version");
        // Each line is centred by subtracting half the measured glyph layout width from the design
        // centre; the title sits at y 970.
        largeFont.draw(batch, ParticleGame.glyphLayout, ParticleGame.designWidth/2f-ParticleGame.glyphLayout.width/2, 970);
        largeFont.setColor(Color.WHITE);
        largeFont.getData().setScale(1.0f);
        largeFont = ParticleGame.highscoreFont;
        largeFont.getData().setScale(1.2f);

        // The four feature lines are spaced 100 units apart, from y 750 down to 450.
        ParticleGame.glyphLayout.setText(largeFont, "Remove Ads");
        largeFont.draw(batch, ParticleGame.glyphLayout, ParticleGame.designWidth/2f-ParticleGame.glyphLayout.width/2, 750);

        ParticleGame.glyphLayout.setText(largeFont, "Unlock Hardcore Mode");
        largeFont.draw(batch, ParticleGame.glyphLayout, ParticleGame.designWidth/2f-ParticleGame.glyphLayout.width/2, 650);

        ParticleGame.glyphLayout.setText(largeFont, "Unlock ships for half the energy");
        largeFont.draw(batch, ParticleGame.glyphLayout, ParticleGame.designWidth/2f-ParticleGame.glyphLayout.width/2, 550);

        ParticleGame.glyphLayout.setText(largeFont, "Includes All Future Content");
        largeFont.draw(batch, ParticleGame.glyphLayout, ParticleGame.designWidth/2f-ParticleGame.glyphLayout.width/2, 450);

        largeFont.getData().setScale(1.0f);
        batch.end();

        // Particles and the debug overlay are drawn after the text so they appear above it, with
        // the achievement overlay drawn last on top.
        super.drawScene();

        AchievementOverlay.render(batch);
        // Button hints show only when a controller is connected or platformGamepadConnected is set.
        if(Controllers.getControllers().size>0 || Settings.platformGamepadConnected) {
            ButtonIcons.drawAButtonHigh(batch);
            ButtonIcons.drawBButtonLow(batch);
        }
    }
}
