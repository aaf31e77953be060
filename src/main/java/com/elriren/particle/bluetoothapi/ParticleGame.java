/*
 * Boots and runs the libGDX application. create converts the design resolution to screen scale
 * factors, loads six bitmap fonts, builds the early singleton managers and shows a loading screen.
 * createManagers then builds the remaining managers and the game and menu screens into public
 * static fields that other code reads directly, so it must run before any of those fields are
 * used. render delegates to the current screen and every two seconds rechecks gamepad and
 * controller presence, rewriting the input mode flags in Settings. The other instance methods turn
 * Bluetooth state changes into info text on the host or client menu, acting only when that screen
 * is current.
 */
package com.elriren.particle.bluetoothapi;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.elriren.particle.achievements.Achievement;
import com.elriren.particle.achievements.AchievementDefinitions;
import com.elriren.particle.achievements.AchievementManager;
import com.elriren.particle.achievements.AchievementScreen;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.assets.LoadingScreen;
import com.elriren.particle.audio.MusicPlayer;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.effects.ParticlePools;
import com.elriren.particle.input.AnalogController;
import com.elriren.particle.enemy.ShipAtlas;
import com.elriren.particle.menu.CreditsScreen;
import com.elriren.particle.menu.MainMenuScreen;
import com.elriren.particle.menu.ShipShopScreen;
import com.elriren.particle.menu.StoreScreen;
import com.elriren.particle.menu2.ClientMenuScreen;
import com.elriren.particle.menu2.HostMenuScreen;
import com.elriren.particle.menu2.MultiplayerScreen;
import com.elriren.particle.screen.GameScreen;
import com.elriren.particle.settings.DebugOverlay;
import com.elriren.particle.settings.FlagSelectScreen;
import com.elriren.particle.settings.OptionsScreen;
import com.elriren.particle.settings.Settings;
import com.elriren.particle.settings.controls.ControlsScreen;

public class ParticleGame extends Game {
    /**
     * Time in milliseconds of the last controller check; starting at zero makes the first render
     * run a check at once.
     */
    private long lastCheckTime;
    //translation variables
    public static float designWidth = 1920f;
    public static float designHeight = 1080f;
	/**
	 * Design units per physical pixel on each axis, e.g. a 1280-pixel-wide screen gives 1920 /
	 * 1280 = 1.5, so a pixel coordinate times this factor is a design coordinate.
	 */
	public static float scaleX;
	public static float scaleY;
    //platform specific implementations
	public static PlatformServices platform;
    public static BluetoothControl bluetooth;
    //managers
    public static ParticleGame instance;
    public static MainMenuScreen menuScreen;
    public static GameScreen gameScreen;
    public static OptionsScreen optionsScreen;
    public static FlagSelectScreen flagSelectScreen;
    public static StoreScreen storeScreen;
    public static ShipShopScreen shipShopScreen;
    public static ControlsScreen controlsScreen;
    public static CreditsScreen creditsScreen;
    public static MultiplayerScreen multiplayerScreen;
    public static AchievementScreen achievementsScreen;
    public static LoadingScreen startScreen;
	//bitmap fonts
    public static BitmapFont logoFont, blueFont, redFont, blueFontLarge, highscoreFont, highscoreRedFont;
    //widely used instance of GlyphLayout used for formatting text
    public static GlyphLayout glyphLayout = new GlyphLayout();
    public static String separator = " ";
    public static boolean isDesktop;

	/**
	 * Only stores the two platform hooks; fonts, managers and screens are not built until libGDX
	 * calls create.
	 */
	public ParticleGame(PlatformServices platformServices,
                        BluetoothControl bluetoothControl) {
		// let platform specific code instantiate
		platform = platformServices;
		bluetooth = bluetoothControl;
	}

	@Override
	public void create () {
		// Computed once from the window size at startup; resize is empty, so these factors keep
		// their startup values if the window later changes.
		scaleX = designWidth / Gdx.graphics.getWidth();
		scaleY = designHeight / Gdx.graphics.getHeight();
		// AnalogController keeps its own copy of the factors, so it has to be given them here.
		AnalogController.scaleX = scaleX;
		AnalogController.scaleY = scaleY;

		// Catches the Android back key so screens can handle it instead of the system closing the
		// app.
		Gdx.input.setCatchBackKey(true);

        isDesktop = Gdx.app.getType() == ApplicationType.Desktop;

        // Initialize fonts
        logoFont = new BitmapFont(Gdx.files.internal("data/logo.fnt"), Gdx.files.internal("data/logo.png"), false, true);
        logoFont.getRegion().getTexture().setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
		
		blueFont = new BitmapFont(Gdx.files.internal("data/newFontBlue.fnt"), Gdx.files.internal("data/newFontBlue.png"), false, true);
        blueFont.getRegion().getTexture().setFilter(TextureFilter.Nearest, TextureFilter.Nearest);

        blueFontLarge = new BitmapFont(Gdx.files.internal("data/newFontBlue2.fnt"), Gdx.files.internal("data/newFontBlue2.png"), false, true);
        blueFontLarge.getRegion().getTexture().setFilter(TextureFilter.Nearest, TextureFilter.Nearest);

        redFont = new BitmapFont(Gdx.files.internal("data/red.fnt"), Gdx.files.internal("data/red.png"), false, true);
        redFont.getRegion().getTexture().setFilter(TextureFilter.Nearest, TextureFilter.Nearest);

        highscoreFont = new BitmapFont(Gdx.files.internal("data/highscoreFont.fnt"), Gdx.files.internal("data/highscoreFont.png"), false, true);
        highscoreFont.getRegion().getTexture().setFilter(TextureFilter.Nearest, TextureFilter.Nearest);

        highscoreRedFont = new BitmapFont(Gdx.files.internal("data/highscoreFontRed.fnt"), Gdx.files.internal("data/highscoreFontRed.png"), false, true);
        highscoreRedFont.getRegion().getTexture().setFilter(TextureFilter.Nearest, TextureFilter.Nearest);

		// init static managers
		instance = this;
        new Settings();

        new SaveManager();

        //particle pools
        new ParticlePools();

        //debug tool
        new DebugOverlay();

		//assets
        new Assets();

		// Initialize screens
		startScreen = new LoadingScreen(this);

        // Only the loading screen exists at this point; the other screen fields stay null until
        // createManagers runs.
        setScreen(startScreen);

	}

    @Override
    public void dispose () {
        // super.dispose hides the current screen; the fonts are released afterwards because they
        // are static and shared by all screens.
        super.dispose();
        logoFont.dispose();
        blueFont.dispose();
        blueFontLarge.dispose();
        redFont.dispose();
        highscoreFont.dispose();
        highscoreRedFont.dispose();
    }

	@Override
	public void resize(int width, int height) {
		
	}
	
	@Override
	public void render () {
		// The current screen renders first; the controller check below runs after it in the same
		// frame.
		super.render();

        // check for controllers every 2 seconds
        if (System.currentTimeMillis() - lastCheckTime > 2000) {
            lastCheckTime = System.currentTimeMillis();

            // Both presence flags are cleared before each check so a disconnected device turns its
            // flag off at the next check.
            Settings.externJoystick = false;
            Settings.platformGamepadConnected = false;

			// Finding a device switches off the on-screen joystick and keyboard mode, but losing
			// it does not switch them back on here.
			if (ParticleGame.platform.isGamepadConnected()) {
				Settings.platformGamepadConnected = true;
				Settings.onscreenJoystick = false;
				Settings.keyboardMode = false;
			}

			// Devices seen by the libGDX controllers extension count as external joysticks,
			// checked separately from the platform's own gamepad detection, so both flags can be
			// true at once.
			if (Controllers.getControllers().size > 0) {
				Settings.externJoystick = true;
                Settings.onscreenJoystick = false;
				Settings.keyboardMode = false;
			}
		}

	}

	@Override
	public void pause () {
		super.pause();
	}

	@Override
	public void resume () {
		super.resume();
	}

	/**
	 * Updates the host menu when Bluetooth becomes enabled and reloads its device list; on any
	 * other screen the call does nothing.
	 */
	public void showEnabledMessage() {
		if (getScreen() instanceof HostMenuScreen) {
			((HostMenuScreen) getScreen()).setInfoString("Bluetooth is enabled! Select device to connect!");
			((HostMenuScreen) getScreen()).refreshHostList();
		}
	}

	public void showDiscoverableHint() {
		if (getScreen() instanceof ClientMenuScreen) {
			// Reports discoverability only while Bluetooth is listening.
			if (bluetooth.isListening()) {
				((ClientMenuScreen) getScreen()).setInfoString("Bluetooth is connectable and discoverable.");
			}
		}
	}

	public void showNotDiscoverableHint() {
		if (getScreen() instanceof ClientMenuScreen) {
			((ClientMenuScreen) getScreen()).setInfoString("Bluetooth only connectable from paired devices." +
					" No longer discoverable.");
		}
	}

	/**
	 * Unlike the other client hints this one also stops Bluetooth, and only when the client menu
	 * is current.
	 */
	public void showNoLongerConnectable() {
		if (getScreen() instanceof ClientMenuScreen) {
			((ClientMenuScreen) getScreen()).setInfoString("Bluetooth is no longer connectable nor discoverable.");
			bluetooth.stop();
		}
	}

	/**
	 * Shows an offline message and stops bluetooth
	 */

	public void showOfflineMessage() {
		// The host side also cancels a running device discovery before stopping; the two checks
		// are independent, but only one screen can be current.
		if (getScreen() instanceof HostMenuScreen) {
			((HostMenuScreen) getScreen()).setInfoString("Bluetooth is offline.");
			bluetooth.cancelDiscovery();
			bluetooth.stop();
		}
		if (getScreen() instanceof ClientMenuScreen) {
			((ClientMenuScreen) getScreen()).setInfoString("Bluetooth is offline.");
			bluetooth.stop();
		}
	}

	/**
	 * Refreshes the host device list
	 */

	public void refreshDeviceList() {
		if (getScreen() instanceof HostMenuScreen) {
			if (bluetooth.isEnabled()) {
				((HostMenuScreen) getScreen()).refreshHostList();
			}
		}
	}

	/**
	 * Shows a scanning message
	 */

	public void showScanning() {
		if (getScreen() instanceof HostMenuScreen) {
			((HostMenuScreen) getScreen()).setInfoString("Scanning, please wait...");
		}
	}

	/**
	 * Shows a scan completed message
	 */

	public void showScanCompleted() {
		if (getScreen() instanceof HostMenuScreen) {
			((HostMenuScreen) getScreen()).setInfoString("Scan completed. Select device to connect!");
		}
	}

	/**
	 * Updates connection status message
	 */

	public void updateConnectionStatus() {
		// States are tested in a fixed order, failed, listening, connecting, connected, so only
		// the first true one sets the text; on the host screen the listening state leaves the text
		// unchanged.
		if (getScreen() instanceof HostMenuScreen) {
			if (bluetooth.isConnectionFailed()) {
				((HostMenuScreen) getScreen()).setInfoStringState("Unable to connect. Please try again.");
			} else if (bluetooth.isListening()) {

			} else if (bluetooth.isConnecting()) {
				((HostMenuScreen) getScreen()).setInfoStringState("Connecting, please wait...");
			} else if (bluetooth.isConnected()) {
				((HostMenuScreen) getScreen()).showHostLabel();
				((HostMenuScreen) getScreen()).setInfoStringState("Waiting for host to start the game.");
			}
		} else if (getScreen() instanceof ClientMenuScreen) {
			if (bluetooth.isConnectionFailed()) {
				((ClientMenuScreen) getScreen()).setInfoStringState("There seems to be a problem. Please try again :)");
			} else if (bluetooth.isListening()) {
				((ClientMenuScreen) getScreen()).setInfoStringState("Game hosted!");
			} else if (bluetooth.isConnecting()) {
				((ClientMenuScreen) getScreen()).setInfoStringState("Someone is connecting...");
			} else if (bluetooth.isConnected()) {
				((ClientMenuScreen) getScreen()).updateClientLabel();
				((ClientMenuScreen) getScreen()).setInfoStringState("Touch screen or press A to start the game.");
			}
		}
	}

	/**
	 * Static, so it runs without a game instance once SaveManager and AchievementDefinitions
	 * exist: it hides ads, saves that choice, then sets the premium goal and reevaluates
	 * achievements.
	 */
	public static void unlockPremium() {
        Settings.showAds = false;
        SaveManager.instance.putBoolean("showAds", false);
        ParticleGame.platform.setAdsEnabled(false);

        AchievementDefinitions.manager.setGoalValue("premium", 1);
        AchievementDefinitions.manager.updateAchievements();

        // Writes each achievement's unlocked flag under its title and flushes once at the end, so
        // the premium unlock is saved together with the rest.
        for (Achievement achievement : AchievementManager.achievements.values()) {
            SaveManager.instance.prefs.putBoolean(achievement.title, achievement.unlocked);
        }
        SaveManager.instance.prefs.flush();
    }

    /**
     * Builds the managers create leaves out and every screen field except startScreen; the game
     * screen is created before the menu screens.
     */
    public void createManagers() {
        new ShipAtlas();
        new SoundEffects();
        new MusicPlayer();
        new AchievementDefinitions();

        gameScreen = new GameScreen(this);

        // Initialize screens
        optionsScreen = new OptionsScreen(this);
        menuScreen = new MainMenuScreen(this);
        creditsScreen = new CreditsScreen(this);
        achievementsScreen = new AchievementScreen(this);
        flagSelectScreen = new FlagSelectScreen(this);
        storeScreen = new StoreScreen(this);
        controlsScreen = new ControlsScreen(this);
        shipShopScreen = new ShipShopScreen(this);
        multiplayerScreen = new MultiplayerScreen(this);
    }
}
