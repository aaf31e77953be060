/*
 * Shows the client side of a Bluetooth multiplayer menu, with a Back button built once in the
 * constructor and a client label button rebuilt on every show. Each show also resets the Bluetooth
 * connection and starts listening. Each frame, render draws a sky-blue-tinted background and the
 * stage. When a controller is in use it adds a highlight pass through the PostProcessor and a
 * B-button hint. Two red debug lines follow, holding infoStringState and infoString, which outside
 * code sets through the setters. updateClientLabel needs show to have run first, and onBack undoes
 * show's button before returning to the multiplayer screen.
 */
package com.elriren.particle.menu2;

import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.zutils.WebColors;
import com.elriren.particle.menu.BaseScreen;
import com.elriren.particle.menu.ButtonIcons;
import com.elriren.particle.screen.PostProcessor;
import com.elriren.particle.settings.Settings;

import java.util.ArrayList;
import java.util.List;

public final class ClientMenuScreen extends BaseScreen {

    private ParticleGame game;

    private PostProcessor viewportHelper;

    private TextButton clientButton;

    private String infoString = "";
    private String infoStringState = "";

    private List<TextButton> buttons = new ArrayList<TextButton>();

    public ClientMenuScreen(ParticleGame game) {

        // save game instance
        this.game = game;

        // create UI using Scene2D
        final TextureAtlas menuAtlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");
        // The skin is built from the menu atlas already loaded in the shared AssetManager; get
        // fails if that atlas was not loaded beforehand.
        final Skin skin = new Skin();
        skin.addRegions(menuAtlas);
        final TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = skin.getDrawable("MenuButtonUnhover");
        buttonStyle.down = skin.getDrawable("MenuButtonHover");
        buttonStyle.over = skin.getDrawable("MenuButtonHover");
        buttonStyle.font = ParticleGame.highscoreFont;
        final TextButton b1 = new TextButton("Back", buttonStyle);
        // Width shrinks to 95 percent before positioning, so the X below uses the reduced width
        // and puts the button's centre 250 units left of the design width.
        b1.setSize(b1.getWidth() * 0.95f, b1.getHeight() * 1f);
        b1.setX(ParticleGame.designWidth - 250f - b1.getWidth() / 2f);
        b1.setY(20f);
        b1.addListener(new InputListener() {

            // this is needed to react on touchUp
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Returning true claims the touch so scene2d delivers touchUp to this listener.
                // Navigation and its sound happen on release.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                onBack();
            }
        });
        // Added in the constructor rather than in show, so the Back button stays on the stage
        // across show and onBack cycles, unlike the buttons in the buttons list.
        stage.addActor(b1);

        // create viewport helper
        viewportHelper = new PostProcessor();

        // set-up viewport helper
        viewportHelper.compositeBloom();
    }

    @Override public final void setup() {

        // set background image
        backgroundTexture = Assets.manager.get("background/menubackground.png");
        // The sprite covers the whole design area, with its origin at the centre so any scaling or
        // rotation pivots there.
        backgroundSprite = new Sprite(backgroundTexture);
        backgroundSprite.setSize(ParticleGame.designWidth, ParticleGame.designHeight);
        backgroundSprite.setOrigin(backgroundSprite.getWidth() / 2f, backgroundSprite.getHeight() / 2f);
        backgroundSprite.setPosition(0, 0);
    }

    public final void setInfoString(final String infoString) {

        this.infoString = infoString;
    }

    public final void setInfoStringState(final String infoStringState) {

        this.infoStringState = infoStringState;
    }

    @Override public final void onBack() {

        // show adds a fresh clientButton on every visit, so removing and clearing here keeps
        // repeated visits from stacking duplicate labels on the stage.
        for (int i = 0; i < buttons.size(); i++) {

            buttons.get(i).remove();
        }
        buttons.clear();

        // play sound
        SoundEffects.instance.playBack();

        // Remove controller listener
        Controllers.removeListener(controllerListener);

        // set screen
        game.setScreen(ParticleGame.multiplayerScreen);
    }

    public final void updateClientLabel() {

        // Reads the connected device name at call time; clientButton is only assigned in show, so
        // this must not run before the screen has been shown.
        clientButton.setText("Client: " + ParticleGame.bluetooth.getConnectedDeviceName());
    }

    @Override
    public final void render(float delta) {
        super.render(delta);

        // SpriteBatch stuff
        batch.begin();

        // draw background image
        backgroundSprite.setColor(WebColors.SKY_BLUE.getColor());
        backgroundSprite.draw(batch);
        // Reset to white so the sky-blue tint applies only to this draw and is not left on the
        // sprite.
        backgroundSprite.setColor(Color.WHITE);

        batch.end();

        // Scene 2d stuff
        batch.begin();
        stage.draw();
        batch.end();

        // draw post screen processing stuff
        if (Settings.externJoystick || Settings.platformGamepadConnected) {

            // Finish bloom capture
            viewportHelper.finishBloom();

            // SpriteBatch stuff
            batch.begin();

            // draw selected actor
            final Actor selectedActor = stage.getActors().get(index);
            selectedActor.draw(batch, 1f);

            batch.end();

            // Begin capture
            viewportHelper.beginCapture();
        }

        // Super stuff
        super.drawScene();

        // draw buttons for controller
        if ((Controllers.getControllers().size > 0) || Settings.platformGamepadConnected) {
            ButtonIcons.drawBButtonLow(batch);
        }

        // SpriteBatch stuff
        batch.begin();

        // draw strings
        ParticleGame.glyphLayout.setText(ParticleGame.highscoreRedFont, "InfoStringState: " + infoStringState);
        ParticleGame.highscoreRedFont.draw(batch, ParticleGame.glyphLayout, 25, 100);
        ParticleGame.glyphLayout.setText(ParticleGame.highscoreRedFont, "InfoString: " + infoString);
        ParticleGame.highscoreRedFont.draw(batch, ParticleGame.glyphLayout, 25, 50);

        batch.end();
    }

    @Override
    public final void show() {
        super.show();

        // create UI using Scene2D
        final TextureAtlas menuAtlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");
        final Skin skin = new Skin();
        skin.addRegions(menuAtlas);
        final TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = skin.getDrawable("MenuButtonUnhover");
        buttonStyle.down = skin.getDrawable("MenuButtonHover");
        buttonStyle.over = skin.getDrawable("MenuButtonHover");
        buttonStyle.font = smallFont;
        final float firstHeight = (ParticleGame.designHeight / 2f) + 220f;
        final float firstX = ParticleGame.designWidth / 2f;

        clientButton = new TextButton("no client connected", buttonStyle);
        // Scaled by 1.3, then centred with the new width: a button 200 units wide becomes 260
        // wide, and its X is firstX minus 130.
        clientButton.setSize(clientButton.getWidth() * 1.3f, clientButton.getHeight() * 1.3f);
        clientButton.setX(firstX - clientButton.getWidth() / 2f);
        clientButton.setY(firstHeight - 0f);
        clientButton.addListener(new InputListener() {

            // this is needed to react on touchUp
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });
        buttons.add(clientButton);
        stage.addActor(clientButton);

        // With a controller in use, the selection goes back to the first actor every time the
        // screen appears.
        if((Settings.externJoystick) || (Settings.platformGamepadConnected)) {
            onVerticalStep(0);
            index = 0;
        }

        if (ParticleGame.bluetooth != null) {

            // The connection is reset before listening, so each visit listens from a reset
            // connection; the null check lets the screen show when ParticleGame.bluetooth is
            // unset.
            ParticleGame.bluetooth.resetConnection();
            ParticleGame.bluetooth.startListening();
        }
    }
}
