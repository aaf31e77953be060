/*
 * Sets up and restores the game's saved state in a libGDX Preferences store named "particlePrefs".
 * The constructor checks the "alreadyOpened", "patchOne" and "patchTwo" flags to choose one of
 * four start paths: first run, migration from before patch one, migration from before patch two,
 * or a normal load. Defaults are written by applyDefaults and applyShipDefaults, and stored values
 * are copied into the static Settings and KeyBindings fields by loadFromPrefs. Every single-value
 * put helper flushes straight away, while saveControls writes all axis bindings and flushes once.
 */
package com.elriren.particle.bluetoothapi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Input.Peripheral;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.controllers.Controllers;
import com.elriren.particle.settings.Settings;
import com.elriren.particle.settings.controls.KeyBindings;

import java.util.Locale;

public final class SaveManager
{
	/**
	 * Static handle assigned in the constructor to the most recently built SaveManager; it stays
	 * null until one is constructed.
	 */
	public static SaveManager instance;

	// Get the preferences file for modifying
	public Preferences prefs = Gdx.app.getPreferences("particlePrefs");

	/**
	 * Read from the "id" key at the end of the constructor whichever start path ran; on first run
	 * that stored id comes from System.nanoTime().
	 */
	public long playerId;
	public String playerName;
	/**
	 * Filled from "energy" by loadFromPrefs; on first run loadFromPrefs is not called, so this
	 * keeps the field default 0.
	 */
	public long energy;
	public long redEnergy;
	/**
	 * Only the normal start path increments this; the first-run path sets it to 1 and the two
	 * migration paths leave the stored count unchanged.
	 */
	public int appStarts;

	// Ctor
	public SaveManager()
	{
		instance = this;

		// If this is the first time the app was opened, set the default values
		if (!prefs.getBoolean("alreadyOpened"))
		{
			// Setting both patch flags together with alreadyOpened means the next start skips both
			// migrations and takes the normal load branch.
			putBoolean("alreadyOpened", true);

			putBoolean("patchOne", true);

			putBoolean("patchTwo", true);

			// First-run defaults also write the name, id, energy, country and showAds keys, which
			// the migration path leaves untouched by passing false.
			applyDefaults(true);

			applyShipDefaults();
		}
		else
		// If app was opened before, but the update wasnt patched
		// Do migration to new update
		if (!prefs.getBoolean("patchOne"))
		{
			// Prevent additional patching
			putBoolean("patchOne", true);

			// Also marks patch two as done, because applyShipDefaults below already does
			// everything the patchTwo branch would do.
			putBoolean("patchTwo", true);

			// Add default values to prefs that werent
			// saved in prefs yet
			applyDefaults(false);

			applyShipDefaults();

			// Reload corrected prefs file
			loadFromPrefs();
		}
		else
		if (!prefs.getBoolean("patchTwo"))
		{
			// Users who already have patch one only get the ship and particle reset; their other
			// settings are kept and then reloaded.
			putBoolean("patchTwo", true);

			applyShipDefaults();

			// Reload corrected prefs file
			loadFromPrefs();
		}
		// There is already a saved Preferences file
		else
		{
			loadFromPrefs();
			// A stored count of 4 becomes 5 here and is saved at once.
			appStarts++;
			putInt("appStarts", appStarts);
		}

		// Store values to be easily accessed later on
		playerId = prefs.getLong("id");
		// Reading back from prefs keeps these fields equal to the stored values even after a
		// migration path.
		playerName = prefs.getString("name");

		// Test mode raises both balances in memory only; this constructor never writes them to
		// prefs.
		if (Settings.testMode)
			energy = 1000000;
		if (Settings.testMode)
			redEnergy = 1000000;
	}

	/**
	 * Writes default settings to both prefs and the static Settings/KeyBindings fields. With
	 * firstTime true it also sets the identity, counters, showAds and country; with false it
	 * resets only settings, controls and bindings. Performance mode and aim axes are then adjusted
	 * for connected NVIDIA controllers before saveControls persists the axes.
	 */
	private void applyDefaults(boolean firstTime)
	{
		if (firstTime)
		{
			appStarts = 1;
			putInt("appStarts", 1);

			Settings.showAds = true;
			putBoolean("showAds", true);

			// Default player name and an ID based on nanoTime
			putString("name", "Player");
			playerName = "Player";
			// The id is written and then read back, so playerId holds exactly the long that was
			// stored.
			putLong("id", System.nanoTime());
			playerId = prefs.getLong("id");

			putLong("energy", 0);
			putLong("redEnergy", 0);
		}

		putBoolean("vsync", true);
		Settings.vsync = true;

		putBoolean("performanceMode", false);
		Settings.performanceMode = false;

		putBoolean("extremeMode", false);
		Settings.extremeMode = false;

		if (ParticleGame.isDesktop)
		{
			Settings.particles = true;
			Settings.uiParticles = true;
			Settings.explosionParticles = true;
			putBoolean("particles", true);
			putBoolean("uiParticles", true);
			putBoolean("explosionParticles", true);
		}
		else
		{
			Settings.particles = true;
			Settings.uiParticles = true;
			Settings.explosionParticles = true;
			putBoolean("particles", true);
			putBoolean("uiParticles", true);
			putBoolean("explosionParticles", true);
		}

		putBoolean("music", true);
		putBoolean("sound", true);
		Settings.music = true;
		Settings.sound = true;

		Settings.controllerSize = Settings.defaultControllerSize;
		putFloat("controllerSize", Settings.controllerSize);

		Settings.joystickFixed = true;
		Settings.joystickVisible = true;
		putBoolean("joystickFixed", Settings.joystickFixed);
		putBoolean("joystickVisible", Settings.joystickVisible);

		// By default neither accelerometer nor external joystick is enabled
		if (ParticleGame.isDesktop)
		{
			// Desktop defaults to keyboard mode; the else branch defaults to the on-screen
			// joystick instead.
			putBoolean("acceleration", false);
			putBoolean("onscreenJoystick", false);
			putBoolean("externJoystick", false);
			putBoolean("keyboardMode", true);

			Settings.acceleration = false;
			Settings.onscreenJoystick = false;
			Settings.keyboardMode = true;
			Settings.externJoystick = false;
		}
		else
		{
			putBoolean("acceleration", false);
			putBoolean("keyboardMode", false);
			putBoolean("externJoystick", false);
			putBoolean("onscreenJoystick", true);

			Settings.acceleration = false;
			Settings.keyboardMode = false;
			Settings.externJoystick = false;
			Settings.onscreenJoystick = true;
		}

		if (firstTime)
		{
			// Any country code whose length is not exactly 2, including an empty one, falls back
			// to "US"; for example "DE" is kept and "" becomes "US".
			Settings.country = Locale.getDefault().getCountry();
			if (Settings.country.isEmpty() || Settings.country == "" || Settings.country == null || Settings.country == " " || Settings.country.length() != 2)
				Settings.country = "US";
			putString("country", Settings.country);
		}

		// Stored together with vibration a few lines below, after the vibrator check has settled
		// the vibration value.
		Settings.screenShaker = true;

		// Vibration is only enabled if the device has a vibrator
		if (Gdx.input.isPeripheralAvailable(Peripheral.Vibrator))
		{
			// Vibration defaults to on only when libGDX reports a vibrator peripheral.
			Settings.vibration = true;
		}
		else
		{
			Settings.vibration = false;
		}

		putBoolean("vibration", Settings.vibration);
		putBoolean("screenShaker", Settings.screenShaker);

		Settings.grid = true;
		putBoolean("grid", Settings.grid);

		// Default keyboard keys
		KeyBindings.upKey = Keys.W;
		// Keys are stored as libGDX Keys integer codes, the same form loadFromPrefs reads back
		// with getInteger.
		putInt("upKey", KeyBindings.upKey);

		KeyBindings.leftKey = Keys.A;
		putInt("leftKey", KeyBindings.leftKey);

		KeyBindings.rightKey = Keys.D;
		putInt("rightKey", KeyBindings.rightKey);

		KeyBindings.downKey = Keys.S;
		putInt("downKey", KeyBindings.downKey);

		Settings.MOGADialog = true;
		putBoolean("MOGADialog", Settings.MOGADialog);

		// Default controller axes for movement
		KeyBindings.upAxis = 1;
		// Up and down share axis 1 and left and right share axis 0; the direction flag picks which
		// sign of the axis counts. These bindings live only in memory until saveControls runs at
		// the end.
		KeyBindings.upPositive = false;
		KeyBindings.leftAxis = 0;
		KeyBindings.leftPositive = false;
		KeyBindings.rightAxis = 0;
		KeyBindings.rightPositive = true;
		KeyBindings.downAxis = 1;
		KeyBindings.downPositive = true;

		// Enable performance mode when a NVIDIA controller is connected
		boolean nvidiaGamepad = false;
		// If any connected controller name contains "NVIDIA", the flag is set; finding several has
		// the same effect as finding one.
		for (int i = 0; i < Controllers.getControllers().size; i++)
		{
			if (Controllers.getControllers().get(i).getName().contains("NVIDIA"))
				nvidiaGamepad = true;
		}
		if (nvidiaGamepad)
		{
			// This must come after the earlier default of false, which it overrides.
			putBoolean("performanceMode", true);
			Settings.performanceMode = true;
		}

		// Default controller axes for aiming, adjusted for NVIDIA v01.01 controllers
		KeyBindings.aimUpAxis = 3;
		KeyBindings.aimUpPositive = false;
		KeyBindings.aimLeftAxis = 2;
		KeyBindings.aimLeftPositive = false;
		KeyBindings.aimRightAxis = 2;
		KeyBindings.aimRightPositive = true;
		KeyBindings.aimDownAxis = 3;
		KeyBindings.aimDownPositive = true;

		// A controller whose name contains both "NVIDIA" and "v01.01" moves aiming from axes 2/3
		// to 4/5, keeping the same direction flags.
		for (int i = 0; i < Controllers.getControllers().size; i++)
		{
			if (Controllers.getControllers().get(i).getName().contains("NVIDIA") && Controllers.getControllers().get(i).getName().contains("v01.01"))
			{
				KeyBindings.aimUpAxis = 5;
				KeyBindings.aimUpPositive = false;
				KeyBindings.aimLeftAxis = 4;
				KeyBindings.aimLeftPositive = false;
				KeyBindings.aimRightAxis = 4;
				KeyBindings.aimRightPositive = true;
				KeyBindings.aimDownAxis = 5;
				KeyBindings.aimDownPositive = true;
			}
		}

		// Persists the movement and aim axis bindings set above with one flush.
		saveControls();
	}

	/**
	 * Copies every stored key into the in-memory fields and static Settings/KeyBindings. A missing
	 * key yields the libGDX default (false, 0, 0f or an empty string), so it relies on the
	 * defaults having been written first.
	 */
	private void loadFromPrefs()
	{
		playerName = prefs.getString("name");
		playerId = prefs.getLong("id");
		energy = prefs.getLong("energy");
		redEnergy = prefs.getLong("redEnergy");
		appStarts = prefs.getInteger("appStarts");

		Settings.ship0Unlocked = prefs.getBoolean("ship0unlocked");
		Settings.ship1Unlocked = prefs.getBoolean("ship1unlocked");
		Settings.ship2Unlocked = prefs.getBoolean("ship2unlocked");
		Settings.ship3Unlocked = prefs.getBoolean("ship3unlocked");
		Settings.ship4Unlocked = prefs.getBoolean("ship4unlocked");

		Settings.vsync = prefs.getBoolean("vsync");
		Settings.performanceMode = prefs.getBoolean("performanceMode");
		Settings.extremeMode = prefs.getBoolean("extremeMode");
		Settings.performanceTestScore = prefs.getLong("performanceTestScore");

		Settings.particles = prefs.getBoolean("particles");
		Settings.uiParticles = prefs.getBoolean("uiParticles");
		Settings.explosionParticles = prefs.getBoolean("explosionParticles");

		Settings.screenShaker = prefs.getBoolean("screenShaker");
		Settings.vibration = prefs.getBoolean("vibration");
		Settings.music = prefs.getBoolean("music");
		Settings.sound = prefs.getBoolean("sound");

		Settings.acceleration = prefs.getBoolean("acceleration");
		Settings.onscreenJoystick = prefs.getBoolean("onscreenJoystick");
		Settings.keyboardMode = prefs.getBoolean("keyboardMode");
		Settings.externJoystick = prefs.getBoolean("externJoystick");

		Settings.controllerSize = prefs.getFloat("controllerSize");
		Settings.country = prefs.getString("country");
		Settings.showAds = prefs.getBoolean("showAds");

		Settings.joystickFixed = prefs.getBoolean("joystickFixed");
		Settings.joystickVisible = prefs.getBoolean("joystickVisible");
		Settings.grid = prefs.getBoolean("grid");
		KeyBindings.upKey = prefs.getInteger("upKey");
		KeyBindings.leftKey = prefs.getInteger("leftKey");
		KeyBindings.rightKey = prefs.getInteger("rightKey");
		KeyBindings.downKey = prefs.getInteger("downKey");

		Settings.MOGADialog = prefs.getBoolean("MOGADialog");

		// These upper-case axis keys must match the names written by saveControls exactly, or the
		// bindings load as 0/false.
		KeyBindings.upAxis = prefs.getInteger("AXIS_UP");
		KeyBindings.upPositive = prefs.getBoolean("AXIS_UP_DIRECTION");
		KeyBindings.leftAxis = prefs.getInteger("AXIS_LEFT");
		KeyBindings.leftPositive = prefs.getBoolean("AXIS_LEFT_DIRECTION");
		KeyBindings.rightAxis = prefs.getInteger("AXIS_RIGHT");
		KeyBindings.rightPositive = prefs.getBoolean("AXIS_RIGHT_DIRECTION");
		KeyBindings.downAxis = prefs.getInteger("AXIS_DOWN");
		KeyBindings.downPositive = prefs.getBoolean("AXIS_DOWN_DIRECTION");
		KeyBindings.aimUpAxis = prefs.getInteger("AXIS_UP_FIRE");
		KeyBindings.aimUpPositive = prefs.getBoolean("AXIS_UP_DIRECTION_FIRE");
		KeyBindings.aimLeftAxis = prefs.getInteger("AXIS_LEFT_FIRE");
		KeyBindings.aimLeftPositive = prefs.getBoolean("AXIS_LEFT_DIRECTION_FIRE");
		KeyBindings.aimRightAxis = prefs.getInteger("AXIS_RIGHT_FIRE");
		KeyBindings.aimRightPositive = prefs.getBoolean("AXIS_RIGHT_DIRECTION_FIRE");
		KeyBindings.aimDownAxis = prefs.getInteger("AXIS_DOWN_FIRE");
		KeyBindings.aimDownPositive = prefs.getBoolean("AXIS_DOWN_DIRECTION_FIRE");
	}

	/**
	 * Resets ship state so only ship 0 is unlocked and selected, and turns on all three particle
	 * options. On the migration paths this replaces any unlocks saved before.
	 */
	private void applyShipDefaults()
	{
		putInt("ship", 0);
		putBoolean("ship0unlocked", true);
		Settings.ship0Unlocked = true;
		putBoolean("ship1unlocked", false);
		putBoolean("ship2unlocked", false);
		putBoolean("ship3unlocked", false);
		putBoolean("ship4unlocked", false);

		Settings.particles = true;
		Settings.uiParticles = true;
		Settings.explosionParticles = true;
		putBoolean("particles", true);
		putBoolean("uiParticles", true);
		putBoolean("explosionParticles", true);
	}

	/**
	 * Saves the current controller axis bindings to the preferences.
	 */
	public final void saveControls()
	{
		prefs.putBoolean("AXIS_UP_DIRECTION", KeyBindings.upPositive);
		prefs.putInteger("AXIS_UP", KeyBindings.upAxis);
		prefs.putBoolean("AXIS_LEFT_DIRECTION", KeyBindings.leftPositive);
		prefs.putInteger("AXIS_LEFT", KeyBindings.leftAxis);
		prefs.putBoolean("AXIS_RIGHT_DIRECTION", KeyBindings.rightPositive);
		prefs.putInteger("AXIS_RIGHT", KeyBindings.rightAxis);
		prefs.putBoolean("AXIS_DOWN_DIRECTION", KeyBindings.downPositive);
		prefs.putInteger("AXIS_DOWN", KeyBindings.downAxis);
		prefs.putBoolean("AXIS_UP_DIRECTION_FIRE", KeyBindings.aimUpPositive);
		prefs.putInteger("AXIS_UP_FIRE", KeyBindings.aimUpAxis);
		prefs.putBoolean("AXIS_LEFT_DIRECTION_FIRE", KeyBindings.aimLeftPositive);
		prefs.putInteger("AXIS_LEFT_FIRE", KeyBindings.aimLeftAxis);
		prefs.putBoolean("AXIS_RIGHT_DIRECTION_FIRE", KeyBindings.aimRightPositive);
		prefs.putInteger("AXIS_RIGHT_FIRE", KeyBindings.aimRightAxis);
		prefs.putBoolean("AXIS_DOWN_DIRECTION_FIRE", KeyBindings.aimDownPositive);
		prefs.putInteger("AXIS_DOWN_FIRE", KeyBindings.aimDownAxis);
		// One flush after all sixteen puts, rather than one per key as the put helpers do.
		prefs.flush();
	}

	/**
	 * Each put helper flushes immediately, so a value written through them is on disk before the
	 * next call.
	 */
	public final void putFloat(String key, float value)
	{
		prefs.putFloat(key, value);
		prefs.flush();
	}

	public final void putInt(String key, int value)
	{
		prefs.putInteger(key, value);
		prefs.flush();
	}

	public final void putLong(String key, long value)
	{
		prefs.putLong(key, value);
		prefs.flush();
	}

	public final void putString(String key, String value)
	{
		prefs.putString(key, value);
		prefs.flush();
	}

	public final void putBoolean(String key, boolean value)
	{
		prefs.putBoolean(key, value);
		prefs.flush();
	}
}
