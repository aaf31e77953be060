/*
 * A ship shop screen with five ship slots. The player picks one by touch, by a horizontal
 * controller step or on entry from the saved "ship" preference; each pick goes through
 * setSelectedShip, which updates index and selectedShip and then refreshes the button styles and
 * the Unlock/Select pair. Unlocking takes energy (and red energy for the last two ships) from
 * SaveManager and saves the new balance and the unlock flag; selecting saves "ship" and returns to
 * the menu screen. The costs and the selection are static, show() rereads the selection and may
 * lower the costs, and render draws the background, stage, ship sprites, currency icons, balances
 * and per-ship stats each frame.
 */
package com.elriren.particle.menu;

import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.text.DecimalFormat;

import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.bluetoothapi.SaveManager;
import com.elriren.particle.zutils.WebColors;
import com.elriren.particle.screen.PostProcessor;
import com.elriren.particle.settings.Settings;

public final class ShipShopScreen extends BaseScreen {

    private ParticleGame game;
    /**
     * Assets.manager.get runs when the class is initialized, so these ship textures must already
     * be loaded in the AssetManager before ShipShopScreen is first referenced; libGDX's
     * AssetManager throws if an asset is not loaded.
     */
    public static Texture ship1Texture = Assets.manager.get("ships/ship1.png");
    public static Texture ship2Texture = Assets.manager.get("ships/ship2.png");
    public static Texture ship4Texture = Assets.manager.get("ships/ship4.png");
    public static Texture ship5Texture = Assets.manager.get("ships/ship5.png");
    public static Texture ship7Texture = Assets.manager.get("ships/ship7.png");

    /**
     * normalStyle highlights only on hover or press, while selectedStyle uses the hover image for
     * every state, so the selected slot looks highlighted all the time.
     */
    private TextButton.TextButtonStyle normalStyle, selectedStyle;
    /**
     * Slots are numbered from zero in the logic: selectedShip n maps to shipButton(n+1),
     * shipSprite(n+1), Settings.ship{n}Unlocked and ship{n}Cost, so selectedShip 2 is shipButton3,
     * costs ship2Cost and checks Settings.ship2Unlocked.
     */
    private TextButton shipButton1, shipButton2, shipButton3, shipButton4, shipButton5;
    private TextButton unlockButton, selectButton;


    private Sprite shipSprite1, shipSprite2, shipSprite3, shipSprite4, shipSprite5;

    /**
     * Unlike the static ship textures, these are fetched when each instance is created;
     * energySprite marks ordinary energy and energyHcSprite marks red energy wherever render draws
     * a balance or a price.
     */
    public Texture energyTexture = Assets.manager.get("ships/energy.png");
    public Sprite energySprite = new Sprite(energyTexture);

    public Texture energyHcTexture = Assets.manager.get("ships/energy_hc.png");
    public Sprite energyHcSprite = new Sprite(energyHcTexture);

    /**
     * A default DecimalFormat uses the default locale's grouping, so in a US English locale 150000
     * prints as "150,000"; balances and costs are both formatted through it.
     */
    public DecimalFormat priceFormat;

    /**
     * These costs are static and shared by every instance; show() overwrites them with half values
     * when Settings.showAds is false, and the lowered values then stay in the fields.
     */
    public static int
            discountLevel = 0,
            ship1Cost = 20000,
            ship2Cost = 50000,
            ship3Cost = 100000,
            ship3RedEnergyCost = 10000,
            ship4Cost = 150000,
            ship4RedEnergyCost = 20000;

    /**
     * selectedShip is the slot being browsed and can be a locked ship; equippedShip changes only
     * when an unlocked ship is confirmed in equipSelectedShip and written to the "ship"
     * preference.
     */
    public static int selectedShip = 0;
    public static int equippedShip = 0;

    /**
     * Copied once at construction and used to place the bottom buttons relative to the right edge
     * of the design area.
     */
    private float screenWidth = ParticleGame.designWidth;

    private PostProcessor backgroundEffect;

    public ShipShopScreen(ParticleGame game) {
        this.game = game;

        Texture atlas = Assets.manager.get("highscore/highscoreSelectButton.png");
        Texture atlas2 = Assets.manager.get("highscore/highscoreSelectButtonHover.png");


        // The two textures are registered under names so getDrawable can return them as drawables
        // for the button styles below.
        Skin skin = new Skin();
        skin.add("unhover", atlas);
        skin.add("hover", atlas2);


        normalStyle = new TextButton.TextButtonStyle();
        normalStyle.up = skin.getDrawable("unhover");
        normalStyle.down = skin.getDrawable("hover");
        normalStyle.over = skin.getDrawable("hover");
        normalStyle.font = ParticleGame.highscoreFont;

        selectedStyle = new TextButton.TextButtonStyle();
        selectedStyle.up = skin.getDrawable("hover");
        selectedStyle.down = skin.getDrawable("hover");
        selectedStyle.over = skin.getDrawable("hover");
        selectedStyle.font = ParticleGame.highscoreFont;


        // The label is empty because the ship art is drawn over the button by render; the size is
        // 1.5 times the button's own preferred size.
        shipButton1 = new TextButton("", normalStyle);
        shipButton1.setSize(shipButton1.getWidth() * 1.5f, shipButton1.getHeight() * 1.5f);
        // The horizontal offsets -450, 0 and +450 around the centre line, at y 800 here and at y
        // 400 for the second row, lay the six slots out as a three by two grid.
        shipButton1.setPosition(ParticleGame.designWidth / 2f - shipButton1.getWidth() / 2f - 450f, 800f);
        // In scene2d a listener only gets touchUp for a touch whose touchDown returned true, so
        // this return is what lets the release select the ship.
        shipButton1.addListener(new InputListener() {

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Return true to indicate the event was handled
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setSelectedShip(0);
            }
        });

        stage.addActor(shipButton1);

        shipButton2 = new TextButton("", normalStyle);
        shipButton2.setSize(shipButton2.getWidth() * 1.5f, shipButton2.getHeight() * 1.5f);
        shipButton2.setPosition(ParticleGame.designWidth / 2f - shipButton2.getWidth() / 2f + 0f, 800f);
        shipButton2.addListener(new InputListener() {

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Return true to indicate the event was handled
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setSelectedShip(1);
            }
        });

        stage.addActor(shipButton2);


        shipButton3 = new TextButton("", normalStyle);
        shipButton3.setSize(shipButton3.getWidth() * 1.5f, shipButton3.getHeight() * 1.5f);
        shipButton3.setPosition(ParticleGame.designWidth / 2f - shipButton3.getWidth() / 2f + 450f, 800f);
        shipButton3.addListener(new InputListener() {

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Return true to indicate the event was handled
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setSelectedShip(2);
            }
        });

        stage.addActor(shipButton3);

        shipButton4 = new TextButton("", normalStyle);
        shipButton4.setSize(shipButton4.getWidth() * 1.5f, shipButton4.getHeight() * 1.5f);
        shipButton4.setPosition(ParticleGame.designWidth / 2f - shipButton4.getWidth() / 2f - 450f, 400f);
        shipButton4.addListener(new InputListener() {

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Return true to indicate the event was handled
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setSelectedShip(3);
            }
        });

        stage.addActor(shipButton4);

        shipButton5 = new TextButton("", normalStyle);
        shipButton5.setSize(shipButton5.getWidth() * 1.5f, shipButton5.getHeight() * 1.5f);
        shipButton5.setPosition(ParticleGame.designWidth / 2f - shipButton5.getWidth() / 2f + 0f, 400f);
        shipButton5.addListener(new InputListener() {

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Return true to indicate the event was handled
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setSelectedShip(4);
            }
        });

        stage.addActor(shipButton5);


        // The sixth grid cell is a placeholder; with Touchable.disabled it gets no touch events,
        // so its listener never runs.
        TextButton coming2Button = new TextButton("Coming soon", normalStyle);
        coming2Button.setSize(coming2Button.getWidth() * 1.5f, coming2Button.getHeight() * 1.5f);
        coming2Button.setPosition(ParticleGame.designWidth / 2f - coming2Button.getWidth() / 2f + 450f, 400f);
        coming2Button.setTouchable(Touchable.disabled);
        coming2Button.addListener(new InputListener() {

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Return true to indicate the event was handled
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setSelectedShip(4);
            }
        });

        stage.addActor(coming2Button);


        // The bottom row buttons use the main menu's button atlas, while the ship slots use the
        // highscore textures.
        TextureAtlas atlas3 = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");             // Get the atlas
        Skin skin3 = new Skin();                                       // Create a Skin object
        skin3.addRegions(atlas3);                                  // Add the atlas regions to the skin
        TextButton.TextButtonStyle style5 = new TextButton.TextButtonStyle();         // Create a button style
        style5.up = skin3.getDrawable("MenuButtonUnhover");           // Add the button's image(s) to the style
        style5.down = skin3.getDrawable("MenuButtonHover");
        style5.over = skin3.getDrawable("MenuButtonHover");
        style5.font = ParticleGame.highscoreFont;

        TextButton backButton = new TextButton("Back", style5);                          // Create a text button
        backButton.setSize(backButton.getWidth() * 1.0f, backButton.getHeight() * 1.0f);
        // Subtracting half the width centres the Back button 250 units left of the right edge at y
        // 20.
        backButton.setX(screenWidth - 250 - backButton.getWidth() / 2);
        backButton.setY(20f);
        backButton.addListener((new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Return true to indicate the event was handled

                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                onBack();
            }
        }));
        stage.addActor(backButton);                                          // Add the button to the stage to perform rendering and take input.


        unlockButton = new TextButton("Unlock", style5);
        unlockButton.setSize(unlockButton.getWidth() * 1.0f, unlockButton.getHeight() * 1.0f);
        // Unlock and Select share this position 750 units from the right edge; updateUnlockButton
        // makes only one of them visible at a time.
        unlockButton.setX(screenWidth - 750 - unlockButton.getWidth() / 2);
        unlockButton.setY(20f);


        unlockButton.addListener((new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Return true to indicate the event was handled
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                unlockShip();
            }
        }));
        stage.addActor(unlockButton);

        selectButton = new TextButton("Select", style5);
        selectButton.setSize(selectButton.getWidth() * 1.0f, selectButton.getHeight() * 1.0f);
        selectButton.setX(screenWidth - 750 - selectButton.getWidth() / 2);
        selectButton.setY(20f);
        // Hidden at first; updateUnlockButton shows it in place of Unlock once the selected ship
        // is unlocked.
        selectButton.setVisible(false);

        selectButton.addListener((new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Return true to indicate the event was handled
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                equipSelectedShip();
            }
        }));
        stage.addActor(selectButton);


        // new Sprite(Texture) puts the origin at the centre, so the 1.5 scale grows the first ship
        // around its middle and the centring in render still lines it up with its button.
        shipSprite1 = new Sprite(ship1Texture);
        shipSprite1.setScale(1.5f);


        shipSprite2 = new Sprite(ship2Texture);
        shipSprite2.setScale(1.0f);

        shipSprite3 = new Sprite(ship4Texture); //ship4!!!
        shipSprite3.setScale(1.0f);

        shipSprite4 = new Sprite(ship5Texture);
        shipSprite4.setScale(1.0f);


        shipSprite5 = new Sprite(ship7Texture);
        shipSprite5.setScale(1.0f);



        // Preferences.getInteger returns 0 when "ship" has never been saved, so a fresh save
        // starts on the first ship.
        selectedShip = SaveManager.instance.prefs.getInteger("ship");
        equippedShip = SaveManager.instance.prefs.getInteger("ship");

        priceFormat = new DecimalFormat();

        // The bloom setup is prepared once here; render calls finishBloom and beginCapture on it
        // each frame.
        backgroundEffect = new PostProcessor();
        backgroundEffect.compositeBloom();



    }

    /**
     * Two passes: the first chooses Unlock or Select from the selected ship's unlock flag, and the
     * second greys out and disables Unlock when the balance cannot cover the selected ship's
     * price.
     */
    private void updateUnlockButton()
    {

        unlockButton.setVisible(true);
        selectButton.setVisible(false);

        // The final else handles 4 and also any value outside 0 to 3.
        if (selectedShip == 0)
        {
            if (Settings.ship0Unlocked) {
                unlockButton.setVisible(false);
                selectButton.setVisible(true);
            }
        }
        else if (selectedShip == 1) {


            if (Settings.ship1Unlocked) {
                unlockButton.setVisible(false);
                selectButton.setVisible(true);
            }
        }
        else if (selectedShip == 2)
        {
            if (Settings.ship2Unlocked) {
                unlockButton.setVisible(false);
                selectButton.setVisible(true);
            }
        }
        else if (selectedShip == 3)
        {
            if (Settings.ship3Unlocked) {
                unlockButton.setVisible(false);
                selectButton.setVisible(true);
            }
        }
        else {
            if (Settings.ship4Unlocked) {
                unlockButton.setVisible(false);
                selectButton.setVisible(true);
            }
        }


        // The first ship is free, so its unlock button state is left unchanged
        if (selectedShip == 0)
        {

        }

        else if (selectedShip == 1)
        {
            // For example, with energy 15000 and ship1Cost 20000, 15000 < 20000, so Unlock turns
            // gray and stops taking touches; with 25000 it becomes white and touchable again.
            if (SaveManager.instance.energy < ship1Cost) {
                unlockButton.setTouchable(Touchable.disabled);
                unlockButton.setColor(Color.GRAY);

            }
            else {
                unlockButton.setTouchable(Touchable.enabled);
                unlockButton.setColor(Color.WHITE);
            }
        }

        else if (selectedShip == 2)
        {

            if (SaveManager.instance.energy < ship2Cost) {
                unlockButton.setTouchable(Touchable.disabled);
                unlockButton.setColor(Color.GRAY);

            }
            else {
                unlockButton.setTouchable(Touchable.enabled);
                unlockButton.setColor(Color.WHITE);
            }


        }
        else if (selectedShip == 3)
        {

            // Both currencies must be enough: energy 120000 with red energy 8000 against costs of
            // 100000 and 10000 still disables Unlock, because 8000 < 10000.
            if ((SaveManager.instance.energy < ship3Cost) || (SaveManager.instance.redEnergy < ship3RedEnergyCost)){
                unlockButton.setTouchable(Touchable.disabled);
                unlockButton.setColor(Color.GRAY);

            }
            else {
                unlockButton.setTouchable(Touchable.enabled);
                unlockButton.setColor(Color.WHITE);
            }


        }
        else if (selectedShip == 4)
        {

            if ((SaveManager.instance.energy < ship4Cost) || (SaveManager.instance.redEnergy < ship4RedEnergyCost)){
                unlockButton.setTouchable(Touchable.disabled);
                unlockButton.setColor(Color.GRAY);

            }
            else {
                unlockButton.setTouchable(Touchable.enabled);
                unlockButton.setColor(Color.WHITE);
            }


        }

    }

    /**
     * Exactly one slot gets selectedStyle; every other slot is reset to normalStyle, so a previous
     * highlight never lingers.
     */
    private void updateSelectionStyles()
    {
        if (selectedShip == 0)
        {
            shipButton1.setStyle(selectedStyle);
            shipButton2.setStyle(normalStyle);
            shipButton3.setStyle(normalStyle);
            shipButton4.setStyle(normalStyle);
            shipButton5.setStyle(normalStyle);
        }
        else if (selectedShip == 1)
        {
            shipButton1.setStyle(normalStyle);
            shipButton2.setStyle(selectedStyle);
            shipButton3.setStyle(normalStyle);
            shipButton4.setStyle(normalStyle);
            shipButton5.setStyle(normalStyle);
        }
        else if (selectedShip == 2)
        {
            shipButton1.setStyle(normalStyle);
            shipButton2.setStyle(normalStyle);
            shipButton3.setStyle(selectedStyle);
            shipButton4.setStyle(normalStyle);
            shipButton5.setStyle(normalStyle);
        }
        else if (selectedShip == 3)
        {
            shipButton1.setStyle(normalStyle);
            shipButton2.setStyle(normalStyle);
            shipButton3.setStyle(normalStyle);
            shipButton4.setStyle(selectedStyle);
            shipButton5.setStyle(normalStyle);
        }
        else
            {
            // Reached for 4 and for any other value, so an out-of-range selectedShip highlights
            // the fifth slot.
            shipButton1.setStyle(normalStyle);
            shipButton2.setStyle(normalStyle);
            shipButton3.setStyle(normalStyle);
            shipButton4.setStyle(normalStyle);
            shipButton5.setStyle(selectedStyle);
        }
    }

    @Override
    public void setup() {
        // The background is stretched to the full design size and its origin centred; render tints
        // it each frame.
        backgroundTexture = Assets.manager.get("background/menubackground.png");
        backgroundSprite = new Sprite(backgroundTexture);
        backgroundSprite.setSize(ParticleGame.designWidth, ParticleGame.designHeight);
        backgroundSprite.setOrigin(backgroundSprite.getWidth() / 2f, backgroundSprite.getHeight() / 2f);
        backgroundSprite.setPosition(0, 0);
    }

    @Override
    public void onHorizontalStep(int step) {
        // Wrap around at both ends
        if (step < 0) {
            index = 4;
            step = 4;
        }
        if (step > 4) {
            index = 0;
            step = 0;
        }

        // Each value from 0 to 4 is passed to setSelectedShip, which sets index again along with
        // selectedShip.
        if (step == 0)
        {
            setSelectedShip(0);
        }
        else if (step == 1)
            {
            setSelectedShip(1);
        }
        else if (step == 2)
        {
            setSelectedShip(2);
        }
        else if (step == 3)
            {
            setSelectedShip(3);
        }
        else if (step == 4)
        {
            setSelectedShip(4);
        }
    }

    @Override
    public void onFirePressed() {
        if (unlockButton.isTouchable() && unlockButton.isVisible()) {
            unlockShip();
        } else if (selectButton.isVisible()) {
            equipSelectedShip();
        }
    }

    public void setSelectedShip(int shipnum)
    {
        // index is shared with render, which redraws stage actor number index on top, so it must
        // stay equal to selectedShip.
        index = shipnum;
        selectedShip = index;

        // Styles are refreshed before the Unlock/Select state, and both read the selectedShip
        // value just set.
        updateSelectionStyles();
        updateUnlockButton();

    }

    @Override
    public void onBack() {
        // The back sound plays only when sound is enabled in Settings.
        if (Settings.sound) {
            SoundEffects.instance.playBack();
        }
        // Removing this screen's controllerListener before switching stops controller input from
        // still reaching the shop once the menu is showing.
        Controllers.removeListener(controllerListener);
        game.setScreen(ParticleGame.menuScreen);
    }

    /**
     * Performs no balance check itself; the shown callers reach it only through unlockButton,
     * which updateUnlockButton disables when the player cannot pay.
     */
    public void unlockShip()
    {


        if (selectedShip == 0)
        {

        }

        else if (selectedShip == 1)
        {
            Settings.ship1Unlocked = true;
            SaveManager.instance.putBoolean("ship1unlocked", true);
            // For example, energy 60000 minus ship1Cost 20000 leaves 40000, which is saved under
            // "energy" right away so the purchase survives a restart.
            SaveManager.instance.energy = SaveManager.instance.energy - ship1Cost;
            SaveManager.instance.putLong("energy", SaveManager.instance.energy);

            setSelectedShip(1);
            ParticleGame.platform.unlockAchievement("ship1unlocked");

        }
        else if (selectedShip == 2)
        {
            Settings.ship2Unlocked = true;
            SaveManager.instance.putBoolean("ship2unlocked", true);
            SaveManager.instance.energy = SaveManager.instance.energy - ship2Cost;
            SaveManager.instance.putLong("energy", SaveManager.instance.energy);

            setSelectedShip(2);
            ParticleGame.platform.unlockAchievement("ship2unlocked");


        }

        else if (selectedShip == 3)
        {
            Settings.ship3Unlocked = true;
            SaveManager.instance.putBoolean("ship3unlocked", true);
            SaveManager.instance.energy = SaveManager.instance.energy - ship3Cost;
            // The two higher tiers also take red energy, and each balance is saved under its own
            // key.
            SaveManager.instance.redEnergy = SaveManager.instance.redEnergy - ship3RedEnergyCost;
            SaveManager.instance.putLong("energy", SaveManager.instance.energy);
            SaveManager.instance.putLong("redEnergy", SaveManager.instance.redEnergy);

            setSelectedShip(3);
            ParticleGame.platform.unlockAchievement("ship3unlocked");

        }
        else
        {
            // Any selectedShip other than 0 to 3 takes this branch and unlocks ship 4.
            Settings.ship4Unlocked = true;
            SaveManager.instance.putBoolean("ship4unlocked", true);
            SaveManager.instance.energy = SaveManager.instance.energy - ship4Cost;
            SaveManager.instance.redEnergy = SaveManager.instance.redEnergy - ship4RedEnergyCost;
            SaveManager.instance.putLong("energy", SaveManager.instance.energy);
            SaveManager.instance.putLong("redEnergy", SaveManager.instance.redEnergy);

            setSelectedShip(4);
            ParticleGame.platform.unlockAchievement("ship4unlocked");

        }

        // Refreshes Unlock/Select again so the just-bought ship shows Select before the collect
        // sound plays.
        updateUnlockButton();
        SoundEffects.instance.playCollect();

    }

    /**
     * The choice is saved only when the selected ship's unlock flag is set; either way the OK
     * sound plays and the screen returns to the menu.
     */
    public void equipSelectedShip()
    {

        if (selectedShip == 4)
        {
            if (Settings.ship4Unlocked) {
                equippedShip = 4;
                SaveManager.instance.putInt("ship", equippedShip);
            }
        }
        else if (selectedShip == 3)
        {
            if (Settings.ship3Unlocked) {
                equippedShip = 3;
                SaveManager.instance.putInt("ship", equippedShip);
            }
        }
        else if (selectedShip == 2)
        {
            if (Settings.ship2Unlocked) {
                equippedShip = 2;
                SaveManager.instance.putInt("ship", equippedShip);
            }
        }
        else if (selectedShip == 1)
        {
            if (Settings.ship1Unlocked) {
                equippedShip = 1;
                SaveManager.instance.putInt("ship", equippedShip);
            }
        }

        else if (selectedShip == 0)
        {
            if (Settings.ship0Unlocked) {

                equippedShip = 0;
                SaveManager.instance.putInt("ship", equippedShip);

            }

        }

        if (Settings.sound) {
            SoundEffects.instance.playOk();
        }
        // As in onBack, the controller listener is removed before leaving so this screen stops
        // handling controller input.
        Controllers.removeListener(controllerListener);
        game.setScreen(ParticleGame.menuScreen);

    }

    @Override
    public void render(float delta) {
        // Draw order sets layering: the background first, then the stage, the selected button
        // redrawn, then sprites, icons and text on top.
        super.render(delta);

        batch.setProjectionMatrix(camera.combined);

        batch.begin();
        // The sprite keeps the sky-blue tint only for this draw; its colour is set back to white
        // straight after.
        backgroundSprite.setColor(WebColors.SKY_BLUE.getColor());
        backgroundSprite.draw(batch);
        backgroundSprite.setColor(Color.WHITE);
        batch.end();


        batch.begin();



        // The stage renders the ship buttons and the bottom buttons.
        stage.draw();

        batch.end();

        // The bloom step finishes after the stage draw and before the selected button is redrawn;
        // beginCapture follows that redraw, ahead of the ship sprites.
        backgroundEffect.finishBloom();

        // get(index) relies on actor order: the five ship buttons are the first actors this
        // constructor adds, so index 0 to 4 addresses them as long as the stage held no actors
        // before.
        batch.begin();

        // Draw the currently selected actor again on top
        stage.getActors().get(index).draw(batch, 1.0F);

        batch.end();

        backgroundEffect.beginCapture();

        batch.begin();

        // Centres each ship on its button: button x plus half the button width minus half the
        // sprite width, and the same for y, so a 200-wide button at x 100 with a 64-wide sprite
        // puts the sprite at x 268.
        shipSprite1.setPosition(shipButton1.getX() + shipButton1.getWidth() / 2 - shipSprite1.getWidth() / 2, shipButton1.getY() + shipButton1.getHeight() / 2 - shipSprite1.getHeight() / 2);
        shipSprite1.draw(batch);

        shipSprite2.setPosition(shipButton2.getX() + shipButton2.getWidth() / 2 - shipSprite2.getWidth() / 2, shipButton2.getY() + shipButton2.getHeight() / 2 - shipSprite2.getHeight() / 2);
        shipSprite2.draw(batch);

        shipSprite3.setPosition(shipButton3.getX() + shipButton3.getWidth() / 2 - shipSprite3.getWidth() / 2, shipButton3.getY() + shipButton3.getHeight() / 2 - shipSprite3.getHeight() / 2);
        shipSprite3.draw(batch);

        shipSprite4.setPosition(shipButton4.getX() + shipButton4.getWidth() / 2 - shipSprite4.getWidth() / 2, shipButton4.getY() + shipButton4.getHeight() / 2 - shipSprite4.getHeight() / 2);
        shipSprite4.draw(batch);

        shipSprite5.setPosition(shipButton5.getX() + shipButton5.getWidth() / 2 - shipSprite5.getWidth() / 2, shipButton5.getY() + shipButton5.getHeight() / 2 - shipSprite5.getHeight() / 2);
        shipSprite5.draw(batch);

        batch.end();



        batch.begin();

        // Additive blending for the energy icons
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

        // The 1.25 scale is kept by the sprites, so the price icons drawn later in this frame are
        // scaled too.
        energySprite.setScale(1.25F);
        energySprite.setPosition(1630 , 1000);
        energySprite.draw(batch);

        energyHcSprite.setScale(1.25F);
        energyHcSprite.setPosition(1632 , 970);
        energyHcSprite.draw(batch);

        // Standard alpha blending is restored before the batch ends so the next batches, fonts
        // included, are not drawn additively.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        batch.end();

        batch.begin();

        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

        // These price icons sit at fixed coordinates, not positions taken from the buttons, so
        // they must be moved by hand if the button layout changes.
        energySprite.setPosition(1065 , 586);
        energySprite.draw(batch);

        energySprite.setPosition(1515 , 586);
        energySprite.draw(batch);

        energySprite.setPosition(630 , 186);
        energySprite.draw(batch);

        energyHcSprite.setPosition(632 , 156);
        energyHcSprite.draw(batch);

        energySprite.setPosition(1080 , 186);
        energySprite.draw(batch);

        energyHcSprite.setPosition(1082 , 156);
        energyHcSprite.draw(batch);

        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        batch.end();


        batch.begin();


        // The font is the static shared ParticleGame.highscoreFont, so its scale is set back to
        // 1.0 after the balances to keep button labels and stats at normal size.
        ParticleGame.highscoreFont.getData().setScale(0.9f);
        ParticleGame.highscoreFont.draw(batch, " " + priceFormat.format(SaveManager.instance.energy), 1670 , 1037);
        ParticleGame.highscoreFont.draw(batch, " " + priceFormat.format(SaveManager.instance.redEnergy), 1670 , 997);
        ParticleGame.highscoreFont.getData().setScale(1.0f);

        batch.end();


        batch.begin();

        ParticleGame.highscoreFont.draw(batch, "Speed: 4" , shipButton1.getX() + 50 ,shipButton1.getY() - 25 );
        ParticleGame.highscoreFont.draw(batch, "Hitpoints: 110" , shipButton1.getX() + 50 ,shipButton1.getY() - 75 );
        ParticleGame.highscoreFont.draw(batch, "Weapon: Single" , shipButton1.getX() + 50 ,shipButton1.getY() - 125 );

        ParticleGame.highscoreFont.draw(batch, "Speed: 5" , shipButton2.getX() + 50 ,shipButton2.getY() - 25 );
        ParticleGame.highscoreFont.draw(batch, "Hitpoints: 90" , shipButton2.getX() + 50 ,shipButton2.getY() - 75 );
        ParticleGame.highscoreFont.draw(batch, "Weapon: Double" , shipButton2.getX() + 50 ,shipButton2.getY() - 125 );
        // Cost lines read the static fields, so halved prices from show() appear here without
        // other changes.
        ParticleGame.highscoreFont.draw(batch, "Cost: " + priceFormat.format(ship1Cost), shipButton2.getX() + 50 ,shipButton2.getY() - 175 );


        ParticleGame.highscoreFont.draw(batch, "Speed: 3" , shipButton3.getX() + 50 ,shipButton3.getY() - 25 );
        ParticleGame.highscoreFont.draw(batch, "Hitpoints: 200" , shipButton3.getX() + 50 ,shipButton3.getY() - 75 );
        ParticleGame.highscoreFont.draw(batch, "Weapon: Triple" , shipButton3.getX() + 50 ,shipButton3.getY() - 125 );
        ParticleGame.highscoreFont.draw(batch, "Cost: " + priceFormat.format(ship2Cost), shipButton3.getX() + 50 ,shipButton3.getY() - 175 );

        ParticleGame.highscoreFont.draw(batch, "Speed: 4" , shipButton4.getX() + 50 ,shipButton4.getY() - 25 );
        ParticleGame.highscoreFont.draw(batch, "Hitpoints: 60" , shipButton4.getX() + 50 ,shipButton4.getY() - 75 );
        ParticleGame.highscoreFont.draw(batch, "Weapon: Triple" , shipButton4.getX() + 50 ,shipButton4.getY() - 125 );
        ParticleGame.highscoreFont.draw(batch, "Cost: " + priceFormat.format(ship3Cost), shipButton4.getX() + 50 ,shipButton4.getY() - 175 );
        // The leading spaces push the red energy price to the right, below the energy figure
        // instead of under "Cost:".
        ParticleGame.highscoreFont.draw(batch, "      " + priceFormat.format(ship3RedEnergyCost), shipButton4.getX() + 50 ,shipButton4.getY() - 215 );


        ParticleGame.highscoreFont.draw(batch, "Speed: 6" , shipButton5.getX() + 50 ,shipButton5.getY() - 25 );
        ParticleGame.highscoreFont.draw(batch, "Hitpoints: 50" , shipButton5.getX() + 50 ,shipButton5.getY() - 75 );
        ParticleGame.highscoreFont.draw(batch, "Weapon: Double" , shipButton5.getX() + 50 ,shipButton5.getY() - 125 );
        ParticleGame.highscoreFont.draw(batch, "Cost: " + priceFormat.format(ship4Cost), shipButton5.getX() + 50 ,shipButton5.getY() - 175 );
        ParticleGame.highscoreFont.draw(batch, "      " + priceFormat.format(ship4RedEnergyCost), shipButton5.getX() + 50 ,shipButton5.getY() - 215 );


        batch.end();

        // Button hints are drawn only when a controller is connected or platformGamepadConnected is set.
        if (Controllers.getControllers().size > 0 || Settings.platformGamepadConnected) {
            ButtonIcons.drawAButtonLow(batch);
            ButtonIcons.drawBButtonLow(batch);
        }
    }

    @Override
    public void show() {
        // Entering the screen resets the browsing state from saved data, so a ship browsed earlier
        // but never equipped is not selected again.
        super.show();

        selectedShip = SaveManager.instance.prefs.getInteger("ship");
        // index follows selectedShip so that render's redraw of actor index highlights the saved
        // ship.
        index = selectedShip;
        equippedShip = SaveManager.instance.prefs.getInteger("ship");

        updateSelectionStyles();
        updateUnlockButton();

        // With a joystick or platform gamepad, onVerticalStep(0) runs and index is then set back
        // so it still matches selectedShip.
        if (Settings.externJoystick || Settings.platformGamepadConnected) {
            onVerticalStep(0);
            index = selectedShip;
        }

        // Discounted prices, a perk of the premium unlock
        if (!Settings.showAds) {
            // Each price becomes half of its field's initial value, for example ship4Cost 150000
            // becomes 75000; because the fields are static, the lower prices stay in effect after
            // this call.
            discountLevel = 0;
            ship1Cost = 10000;
            ship2Cost = 25000;
            ship3Cost = 50000;
            ship3RedEnergyCost = 5000;
            ship4Cost = 75000;
            ship4RedEnergyCost = 10000;

        }

        verticalLocked = true;
    }

}
