/*
 * Lists Bluetooth hosts found by discovery as buttons and connects to the one the user taps. show
 * starts discovery, and refreshHostList copies the discovered device names into hostNames and
 * rebuilds one button per name. showHostLabel replaces them with a single button for the connected
 * device. Tapping any host button stores its bare name in selectedHost and passes it to connect.
 * render hides the whole stage while a connection is in progress or established, and draws the
 * controller highlight, the B-button hint and two red debug strings set through the setters.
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class HostMenuScreen extends BaseScreen {

    private ParticleGame game;

    private PostProcessor viewportHelper;

    private String infoString = "";
    private String infoStringState = "";

    private List<String> hostNames;
    /**
     * This holds the host name of the last tapped host button and is passed to connect().
     */
    String selectedHost = "";

    /**
     * Every host button currently on the stage; each rebuild removes these from the stage before
     * clearing the list, so stale buttons are not left behind.
     */
    private List<TextButton> hostButtons = new ArrayList<TextButton>();

    /**
     * Shared by every host button made in addHostButton and set to smallFont.
     */
    private TextButton.TextButtonStyle buttonStyle;

    public HostMenuScreen(ParticleGame game) {

        // save game instance
        this.game = game;

        // create UI using Scene2D
        final TextureAtlas menuAtlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");
        final Skin skin = new Skin();
        skin.addRegions(menuAtlas);
        // This local shadows the buttonStyle field, so the Back button gets highscoreFont while
        // the field keeps the style built below.
        final TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = skin.getDrawable("MenuButtonUnhover");
        buttonStyle.down = skin.getDrawable("MenuButtonHover");
        buttonStyle.over = skin.getDrawable("MenuButtonHover");
        buttonStyle.font = ParticleGame.highscoreFont;
        final TextButton b1 = new TextButton("Back", buttonStyle);
        b1.setSize(b1.getWidth() * 0.95f, b1.getHeight() * 1f);
        b1.setX(ParticleGame.designWidth - 250f - b1.getWidth() / 2f);
        b1.setY(20f);
        b1.addListener(new InputListener() {

            // this is needed to react on touchUp
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                onBack();
            }
        });
        stage.addActor(b1);

        // create viewport helper
        viewportHelper = new PostProcessor();

        // set-up viewport helper
        viewportHelper.compositeBloom();

        // create list for names of hosts
        hostNames = new ArrayList<String>();

        // save host button style
        final TextureAtlas menuAtlas2 = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");
        final Skin skin2 = new Skin();
        skin2.addRegions(menuAtlas2);
        this.buttonStyle = new TextButton.TextButtonStyle();
        this.buttonStyle.up = skin2.getDrawable("MenuButtonUnhover");
        this.buttonStyle.down = skin2.getDrawable("MenuButtonHover");
        this.buttonStyle.over = skin2.getDrawable("MenuButtonHover");
        this.buttonStyle.font = smallFont;
    }

    /**
     * Places button number hostIndex in a column centred on designWidth/2, stepping 125 units down
     * from 350 above the vertical centre: index 0 sits at centre+350 and index 2 at centre+100.
     * Buttons keep their natural size, since the scale factor is 1.
     */
    private void addHostButton (final int hostIndex, final String buttonName) {

        final float firstHeight = (ParticleGame.designHeight / 2f) + 350f;
        final float firstX = ParticleGame.designWidth / 2f;

        final TextButton button = new TextButton(buttonName, buttonStyle);
        button.setSize(button.getWidth() * 1f, button.getHeight() * 1f);
        button.setX(firstX - button.getWidth() / 2f);
        button.setY(firstHeight - hostIndex * 125f);
        button.addListener(new InputListener() {

            // this is needed to react on touchUp
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int mouseButton) {

                // save host name
                final String text = button.getText().toString();
                // Strips the prefix that showHostLabel adds, so tapping "Host: X" connects to X;
                // plain discovered names pass through unchanged.
                selectedHost = text.startsWith("Host: ") ? text.substring("Host: ".length()) : text;

                // The connection starts on release and uses the name stored just above.
                connectToSelectedHost();
            }
        });
        hostButtons.add(button);
        stage.addActor(button);
    }

    @Override public final void setup() {

        // set background image
        backgroundTexture = Assets.manager.get("background/menubackground.png");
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

        // Only host buttons are removed; the Back button from the constructor stays on the stage
        // for the next visit.
        for (int i = 0; i < hostButtons.size(); i++) {

            hostButtons.get(i).remove();
        }
        hostButtons.clear();

        // play sound
        SoundEffects.instance.playBack();

        // Remove controller listener
        Controllers.removeListener(controllerListener);

        // set screen
        game.setScreen(ParticleGame.multiplayerScreen);
    }

    public final void refreshHostList() {

        // empty host list
        hostNames.clear();

        // refill host names list
        final Set<String> newSet = ParticleGame.bluetooth.getDiscoveredDevices();
        Iterator<String> it = newSet.iterator();
        while (it.hasNext()) {
            hostNames.add(it.next());
        }

        // delete old buttons
        for (int i = 0; i < hostButtons.size(); i++) {

            hostButtons.get(i).remove();
        }
        hostButtons.clear();

        // create new buttons
        for (int i = 0; i < hostNames.size(); i++) {

            addHostButton(i, hostNames.get(i));
        }
    }

    /**
     * Replaces the whole list with a single row-0 button labelled "Host: " plus the connected
     * device name.
     */
    public final void showHostLabel() {

        // delete old buttons
        for (int i = 0; i < hostButtons.size(); i++) {

            hostButtons.get(i).remove();
        }
        hostButtons.clear();

        // create new button with current host
        addHostButton(0, "Host: " + ParticleGame.bluetooth.getConnectedDeviceName());
    }

    public final void connectToSelectedHost() {

        // Uses whatever selectedHost holds; it is only assigned in a host button's touchUp.
        ParticleGame.bluetooth.connect(selectedHost);
    }

    @Override
    public final void render(float delta) {
        super.render(delta);

        // SpriteBatch stuff
        batch.begin();

        // draw background image
        backgroundSprite.setColor(WebColors.SKY_BLUE.getColor());
        backgroundSprite.draw(batch);
        backgroundSprite.setColor(Color.WHITE);

        batch.end();

        // Scene 2d stuff
        if ((!ParticleGame.bluetooth.isConnecting()) && (!ParticleGame.bluetooth.isConnected())) {
            batch.begin();
            stage.draw();
            batch.end();
        }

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

        // The selection goes back to the first actor whenever the screen is shown with a
        // controller in use.
        if((Settings.externJoystick) || (Settings.platformGamepadConnected)) {

            onVerticalStep(0);
            index = 0;
        }

        if (ParticleGame.bluetooth != null) {

            // Discovery starts on every show; the null check lets the screen appear when
            // ParticleGame.bluetooth is unset.
            ParticleGame.bluetooth.startDiscovery();
        }
    }
}
