/*
 * Loads and migrates the game's persistent settings from the libGDX preferences store named
 * "particlePrefs" and copies them into the static fields of Options and KeyBindings. The
 * constructor runs checkFirstStart, which picks one of three paths: a fresh install writes
 * defaults, an older store gets one patch step, and an up-to-date store is read and gets its
 * launch count raised. Each setXxxKey helper flushes after every write, while
 * setGamepadKeybindings queues many puts and flushes once. The static instance gives other code
 * access to the most recently built object.
 */
package com.elriren.particle.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.elriren.particle.options.Options;
import com.elriren.particle.options.controls.KeyBindings;

import java.util.Locale;

public class PreferencesClass {

	/**
	 * Backing store for every key read or written here; no other field is persisted on its own.
	 */
	public Preferences prefs;
	public String playerName;
	public long uniqueID;
	public long energy;
	public long redEnergy;
	public int appStarts;
	/**
	 * Set by the constructor before migration runs, so a later construction replaces it.
	 */
	public static PreferencesClass instance;

	public PreferencesClass() {
		prefs = Gdx.app.getPreferences("particlePrefs");
		// Assigned first so the instance is published before checkFirstStart touches the store.
		instance = this;
		checkFirstStart();
		// Re-read after migration so these two fields match storage whichever branch ran.
		uniqueID = prefs.getLong("id");
		playerName = prefs.getString("name");
	}

	public void checkFirstStart() {
		// A missing boolean reads as false in libGDX, so a store with no "alreadyOpened" key
		// counts as a fresh install.
		if (!prefs.getBoolean("alreadyOpened")) {
			// IS FIRST START
			setBooleanKey("alreadyOpened", true);
			// All patch flags are set here, so the start after a first install counts an app start.
			setBooleanKey("patchOne", true);
			setBooleanKey("patchThree", true);
			setBooleanKey("patchTwo", true);
			// Passing true also creates the name, id, energy totals and the first app start; patch
			// two then locks every ship except ship 0.
			writeAndSetDefaultPrefs(true);
			writePatch2Prefs();
		} else {
			// Each launch runs at most one step of this chain and skips the counter. A store
			// lacking "patchOne" also gets "patchTwo" but not "patchThree", so it needs three
			// launches: patch one, then patch three, and only the third launch raises appStarts.
			if (!prefs.getBoolean("patchOne")) {
				setBooleanKey("patchOne", true);
				setBooleanKey("patchTwo", true);
				// False keeps the name, id, energy and launch count but resets the other options
				// and bindings to their defaults.
				writeAndSetDefaultPrefs(false);
				writePatch2Prefs();
				// Called after the patch writes so the in-memory options include the values just
				// stored, such as the ship locks.
				readPrefs();
			} else {
				if (!prefs.getBoolean("patchTwo")) {
					setBooleanKey("patchTwo", true);
					writePatch2Prefs();
					readPrefs();
				} else if (!prefs.getBoolean("patchThree")) {
					setBooleanKey("patchThree", true);
					writePatch3Prefs();
					readPrefs();
				} else {
					readPrefs();
					// Increments the value readPrefs just loaded and writes it back, so the count
					// rises by exactly one per normal launch.
					appStarts++;
					setIntKey("appStarts", appStarts);
				}
			}
		}
	}

	/**
	 * Keys that were never written come back as libGDX defaults: false, 0, 0f or an empty string.
	 * Keys such as "ship" and "keyboardMode" are written elsewhere but not loaded here.
	 */
	public void readPrefs() {
		playerName = prefs.getString("name");
		uniqueID = prefs.getLong("id");
		energy = prefs.getLong("energy");
		redEnergy = prefs.getLong("redEnergy");
		appStarts = prefs.getInteger("appStarts");
		Options.ship0unlocked = prefs.getBoolean("ship0unlocked");
		Options.ship1unlocked = prefs.getBoolean("ship1unlocked");
		Options.ship2unlocked = prefs.getBoolean("ship2unlocked");
		Options.ship3unlocked = prefs.getBoolean("ship3unlocked");
		Options.ship4unlocked = prefs.getBoolean("ship4unlocked");
		Options.ship5unlocked = prefs.getBoolean("ship5unlocked");
		Options.vSync = prefs.getBoolean("vsync");
		Options.androidPerformanceMode = prefs.getBoolean("performanceMode");
		Options.extremeMode = prefs.getBoolean("extremeMode");
		Options.performanceTestScore15 = prefs.getLong("performanceTestScore15");
		Options.powerupAndGeneratorParticles = prefs.getBoolean("particles");
		Options.uiParticles = prefs.getBoolean("uiParticles");
		Options.explosionParticles = prefs.getBoolean("explosionParticles");
		Options.screenShaker = prefs.getBoolean("screenShaker");
		Options.vibration = prefs.getBoolean("vibration");
		Options.music = prefs.getBoolean("music");
		Options.sound = prefs.getBoolean("sound");
		Options.acceleration = prefs.getBoolean("acceleration");
		Options.onscreenJoystick = prefs.getBoolean("onscreenJoystick");
		Options.externJoystick = prefs.getBoolean("externJoystick");
		Options.controllerSize = prefs.getFloat("controllerSize");
		Options.country = prefs.getString("country");
		Options.joystickFixed = prefs.getBoolean("joystickFixed");
		Options.joystickVisible = prefs.getBoolean("joystickVisible");
		KeyBindings.upKey = prefs.getInteger("upKey");
		KeyBindings.leftKey = prefs.getInteger("leftKey");
		KeyBindings.rightKey = prefs.getInteger("rightKey");
		KeyBindings.downKey = prefs.getInteger("downKey");

		KeyBindings.aButton = prefs.getInteger("A_BUTTON");
		KeyBindings.bButton = prefs.getInteger("B_BUTTON");
		KeyBindings.xButton = prefs.getInteger("X_BUTTON");

		KeyBindings.AXIS_UP = prefs.getInteger("AXIS_UP");
		KeyBindings.AXIS_UP_POSITIVE = prefs.getBoolean("AXIS_UP_DIRECTION");
		KeyBindings.AXIS_LEFT = prefs.getInteger("AXIS_LEFT");
		KeyBindings.AXIS_LEFT_POSITIVE = prefs.getBoolean("AXIS_LEFT_DIRECTION");
		KeyBindings.AXIS_RIGHT = prefs.getInteger("AXIS_RIGHT");
		KeyBindings.AXIS_RIGHT_POSITIVE = prefs.getBoolean("AXIS_RIGHT_DIRECTION");
		KeyBindings.AXIS_DOWN = prefs.getInteger("AXIS_DOWN");
		KeyBindings.AXIS_DOWN_POSITIVE = prefs.getBoolean("AXIS_DOWN_DIRECTION");

		KeyBindings.AXIS_UP_FIRE = prefs.getInteger("AXIS_UP_FIRE");
		KeyBindings.AXIS_UP_FIRE_POSITIVE = prefs.getBoolean("AXIS_UP_DIRECTION_FIRE");
		KeyBindings.AXIS_LEFT_FIRE = prefs.getInteger("AXIS_LEFT_FIRE");
		KeyBindings.AXIS_LEFT_FIRE_POSITIVE = prefs.getBoolean("AXIS_LEFT_DIRECTION_FIRE");
		KeyBindings.AXIS_RIGHT_FIRE = prefs.getInteger("AXIS_RIGHT_FIRE");
		KeyBindings.AXIX_RIGHT_FIRE_POSITIVE = prefs.getBoolean("AXIS_RIGHT_DIRECTION_FIRE");
		KeyBindings.AXIS_DOWN_FIRE = prefs.getInteger("AXIS_DOWN_FIRE");
		KeyBindings.AXIS_DOWN_FIRE_POSITIVE = prefs.getBoolean("AXIS_DOWN_DIRECTION_FIRE");
	}

	/**
	 * Rewrites only the three face-button codes, with the same values writeAndSetDefaultPrefs
	 * uses; axis bindings and other settings stay as stored.
	 */
	public void writePatch3Prefs() {
		// PATCH THREE
		KeyBindings.aButton = 96;
		KeyBindings.bButton = 97;
		KeyBindings.xButton = 99;
		setIntKey("A_BUTTON", KeyBindings.aButton);
		setIntKey("B_BUTTON", KeyBindings.bButton);
		setIntKey("X_BUTTON", KeyBindings.xButton);

	}

	/**
	 * Resets the stored ship choice to 0 and locks ships 1 to 5 in storage only; their Options
	 * flags change when readPrefs runs next.
	 */
	public void writePatch2Prefs() {
		// PATCH TWO
		setIntKey("ship", 0);
		setBooleanKey("ship0unlocked", true);
		Options.ship0unlocked = true;
		setBooleanKey("ship1unlocked", false);
		setBooleanKey("ship2unlocked", false);
		setBooleanKey("ship3unlocked", false);
		setBooleanKey("ship4unlocked", false);
		setBooleanKey("ship5unlocked", false);
		Options.powerupAndGeneratorParticles = true;
		Options.uiParticles = true;
		Options.explosionParticles = true;
		setBooleanKey("particles", true);
		setBooleanKey("uiParticles", true);
		setBooleanKey("explosionParticles", true);

	}

	/**
	 * Sets each option both in storage and in the static field, so the game can run without
	 * calling readPrefs afterwards.
	 */
	public void writeAndSetDefaultPrefs(boolean initial) {
		// SETTING DEFAULT PREFS
		if (initial) {
			appStarts = 1;
			setIntKey("appStarts", 1);
			setStringKey("name", "Player");
			playerName = "Player";
			// The id comes from System.nanoTime and is read back so uniqueID holds exactly the
			// stored value.
			setLongKey("id", System.nanoTime());
			long newid = prefs.getLong("id");
			uniqueID = newid;
			setLongKey("energy", 0);
			setLongKey("redEnergy", 0);
		}
		setBooleanKey("vsync", true);
		Options.vSync = true;
		setBooleanKey("performanceMode", false);
		Options.androidPerformanceMode = false;
		setBooleanKey("extremeMode", false);
		Options.extremeMode = false;
		// The particle settings are identical on both paths.
		if (Pong.isDesktop) {
			Options.powerupAndGeneratorParticles = true;
			Options.uiParticles = true;
			Options.explosionParticles = true;
			setBooleanKey("particles", true);
			setBooleanKey("uiParticles", true);
			setBooleanKey("explosionParticles", true);
		} else {
			Options.powerupAndGeneratorParticles = true;
			Options.uiParticles = true;
			Options.explosionParticles = true;
			setBooleanKey("particles", true);
			setBooleanKey("uiParticles", true);
			setBooleanKey("explosionParticles", true);
		}
		setBooleanKey("music", true);
		setBooleanKey("sound", true);
		Options.music = true;
		Options.sound = true;
		Options.controllerSize = Options.startControllerSize;
		setFloatKey("controllerSize", Options.controllerSize);
		Options.joystickFixed = true;
		Options.joystickVisible = true;
		setBooleanKey("joystickFixed", Options.joystickFixed);
		setBooleanKey("joystickVisible", Options.joystickVisible);
		// Desktop turns off every touch and tilt input and stores keyboardMode true; other
		// platforms enable only the on-screen joystick.
		if (Pong.isDesktop) {
			setBooleanKey("acceleration", false);
			setBooleanKey("onscreenJoystick", false);
			setBooleanKey("externJoystick", false);
			setBooleanKey("keyboardMode", true);
			Options.acceleration = false;
			Options.onscreenJoystick = false;
			Options.externJoystick = false;
		} else {

			setBooleanKey("acceleration", false);
			setBooleanKey("keyboardMode", false);
			setBooleanKey("externJoystick", false);
			setBooleanKey("onscreenJoystick", true);
			Options.acceleration = false;
			Options.externJoystick = false;
			Options.onscreenJoystick = true;
		}
		if (initial) {
			// Country is filled in only on first install, so later default resets keep the stored
			// country.
			Options.country = Locale.getDefault().getCountry();
			//just in case ;D
			if (Options.country.isEmpty() || Options.country == "" || Options.country == null || Options.country == " ") {
				 Options.country="US";
			}
			//US expected
			if (Options.country.length() != 2) {
				Options.country="US";
			}
			setStringKey("country", Options.country);
		}
		Options.screenShaker = true;
		// Vibration defaults on only when the device reports a vibrator.
		if (Gdx.input.isPeripheralAvailable(Input.Peripheral.Vibrator)) {
			Options.vibration = true;
		} else {
			Options.vibration = false;
		}
		setBooleanKey("vibration", Options.vibration);
		setBooleanKey("screenShaker", Options.screenShaker);

		KeyBindings.upKey = Input.Keys.W;
		setIntKey("upKey", KeyBindings.upKey);
		KeyBindings.leftKey = Input.Keys.A;
		setIntKey("leftKey", KeyBindings.leftKey);
		KeyBindings.rightKey = Input.Keys.D;
		setIntKey("rightKey", KeyBindings.rightKey);
		KeyBindings.downKey = Input.Keys.S;
		setIntKey("downKey", KeyBindings.downKey);

		// Movement uses axis 0 for left and right and axis 1 for up and down; each direction is
		// chosen by the sign, such as axis 1 negative for up.
		KeyBindings.AXIS_UP = 1;
		KeyBindings.AXIS_UP_POSITIVE = false;
		KeyBindings.AXIS_LEFT = 0;
		KeyBindings.AXIS_LEFT_POSITIVE = false;
		KeyBindings.AXIS_RIGHT = 0;
		KeyBindings.AXIS_RIGHT_POSITIVE = true;
		KeyBindings.AXIS_DOWN = 1;
		KeyBindings.AXIS_DOWN_POSITIVE = true;

		KeyBindings.aButton = 96;
		KeyBindings.bButton = 97;
		KeyBindings.xButton = 99;

		setIntKey("A_BUTTON", KeyBindings.aButton);
		setIntKey("B_BUTTON", KeyBindings.bButton);
		setIntKey("X_BUTTON", KeyBindings.xButton);

		// Scans every connected controller; with none connected the loop does nothing and shield
		// stays false.
		boolean shield = false;
		for (int i = 0; i < Controllers.getControllers().size; i++) {
			if (((Controller) Controllers.getControllers().get(i)).getName().contains("NVIDIA")) {
				shield = true;
			}
		}

		// Must come after the earlier write that stores performanceMode false, otherwise that
		// write would override the match.
		if (shield) {
			setBooleanKey("performanceMode", true);
			Options.androidPerformanceMode = true;
		}

		// Fire directions default to axes 2 and 3 with the same sign scheme as movement.
		KeyBindings.AXIS_UP_FIRE = 3;
		KeyBindings.AXIS_UP_FIRE_POSITIVE = false;
		KeyBindings.AXIS_LEFT_FIRE = 2;
		KeyBindings.AXIS_LEFT_FIRE_POSITIVE = false;
		KeyBindings.AXIS_RIGHT_FIRE = 2;
		KeyBindings.AXIX_RIGHT_FIRE_POSITIVE = true;
		KeyBindings.AXIS_DOWN_FIRE = 3;
		KeyBindings.AXIS_DOWN_FIRE_POSITIVE = true;

		for (int i = 0; i < Controllers.getControllers().size; i++) {
			// A controller whose name contains both strings moves fire to axes 4 and 5; a later
			// matching controller just repeats the same values.
			if (((Controller) Controllers.getControllers().get(i)).getName().contains("NVIDIA") && ((Controller) Controllers.getControllers().get(i)).getName().contains("v01.01")) {

				KeyBindings.AXIS_UP_FIRE = 5;
				KeyBindings.AXIS_UP_FIRE_POSITIVE = false;
				KeyBindings.AXIS_LEFT_FIRE = 4;
				KeyBindings.AXIS_LEFT_FIRE_POSITIVE = false;
				KeyBindings.AXIS_RIGHT_FIRE = 4;
				KeyBindings.AXIX_RIGHT_FIRE_POSITIVE = true;
				KeyBindings.AXIS_DOWN_FIRE = 5;
				KeyBindings.AXIS_DOWN_FIRE_POSITIVE = true;
			}
		}

		// Must run last, since the movement and fire axes above are set only in memory and this
		// call is what stores them.
		setGamepadKeybindings();
	}

	/**
	 * Writes all axis and button bindings with plain puts and one flush at the end, so storage
	 * updates once instead of once per key.
	 */
	public void setGamepadKeybindings() {
		prefs.putBoolean("AXIS_UP_DIRECTION", KeyBindings.AXIS_UP_POSITIVE);
		prefs.putInteger("AXIS_UP", KeyBindings.AXIS_UP);
		prefs.putBoolean("AXIS_LEFT_DIRECTION", KeyBindings.AXIS_LEFT_POSITIVE);
		prefs.putInteger("AXIS_LEFT", KeyBindings.AXIS_LEFT);
		prefs.putBoolean("AXIS_RIGHT_DIRECTION", KeyBindings.AXIS_RIGHT_POSITIVE);
		prefs.putInteger("AXIS_RIGHT", KeyBindings.AXIS_RIGHT);
		prefs.putBoolean("AXIS_DOWN_DIRECTION", KeyBindings.AXIS_DOWN_POSITIVE);
		prefs.putInteger("AXIS_DOWN", KeyBindings.AXIS_DOWN);

		prefs.putBoolean("AXIS_UP_DIRECTION_FIRE", KeyBindings.AXIS_UP_FIRE_POSITIVE);
		prefs.putInteger("AXIS_UP_FIRE", KeyBindings.AXIS_UP_FIRE);
		prefs.putBoolean("AXIS_LEFT_DIRECTION_FIRE", KeyBindings.AXIS_LEFT_FIRE_POSITIVE);
		prefs.putInteger("AXIS_LEFT_FIRE", KeyBindings.AXIS_LEFT_FIRE);
		prefs.putBoolean("AXIS_RIGHT_DIRECTION_FIRE", KeyBindings.AXIX_RIGHT_FIRE_POSITIVE);
		prefs.putInteger("AXIS_RIGHT_FIRE", KeyBindings.AXIS_RIGHT_FIRE);
		prefs.putBoolean("AXIS_DOWN_DIRECTION_FIRE", KeyBindings.AXIS_DOWN_FIRE_POSITIVE);
		prefs.putInteger("AXIS_DOWN_FIRE", KeyBindings.AXIS_DOWN_FIRE);

		prefs.putInteger("A_BUTTON", KeyBindings.aButton);
		prefs.putInteger("B_BUTTON", KeyBindings.bButton);
		prefs.putInteger("X_BUTTON", KeyBindings.xButton);

		prefs.flush();
	}

	/**
	 * This and each helper below flushes after a single put, so every call commits to storage at
	 * once; a sequence of calls flushes once per key.
	 */
	public void setStringKey(String keyName, String value) {
		prefs.putString(keyName, value);
		prefs.flush();
	}

	public void setLongKey(String keyName, long value) {
		prefs.putLong(keyName, value);
		prefs.flush();
	}

	public void setBooleanKey(String keyName, boolean value) {
		prefs.putBoolean(keyName, value);
		prefs.flush();
	}

	public void setFloatKey(String keyName, float value) {
		prefs.putFloat(keyName, value);
		prefs.flush();
	}

	public void setIntKey(String keyName, int value) {
		prefs.putInteger(keyName, value);
		prefs.flush();
	}

}
