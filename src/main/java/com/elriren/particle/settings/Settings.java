package com.elriren.particle.settings;

/**
 * Global settings as mutable statics. Each saved value is declared once, under the key
 * SaveManager loads and saves it by; the rest are runtime flags and constants.
 */
public class Settings {

	// saved by SaveManager
	public static boolean ship0Unlocked, ship1Unlocked, ship2Unlocked, ship3Unlocked, ship4Unlocked;
	public static boolean vsync;
	public static boolean performanceMode;
	public static boolean extremeMode;
	public static long performanceTestScore;
	public static boolean particles;
	public static boolean uiParticles;
	public static boolean explosionParticles;
	public static boolean screenShaker;
	public static boolean vibration;
	public static boolean music;
	public static boolean sound;
	public static boolean acceleration;
	public static boolean onscreenJoystick;
	public static boolean keyboardMode;
	/** A gamepad seen by Controllers; ParticleGame checks every 2 s. */
	public static boolean externJoystick;
	public static float controllerSize, defaultControllerSize = 1.5f;
	public static String country;
	public static boolean showAds;
	public static boolean joystickFixed;
	public static boolean joystickVisible;
	public static boolean grid = true;
	public static boolean MOGADialog;

	// runtime flags
	/** A gamepad reported by the platform; ParticleGame checks every 2 s. */
	public static boolean platformGamepadConnected;
	public static boolean testMode;
	public static boolean timedAds, adsEnabled, adsRequested, adsReady;
	public static boolean rumbleEnabled;
	public static boolean bluetoothEnabled;
	public static boolean autoPause;
	public static boolean keepScreenOn;

	// constants and debug switches
	public static boolean debugMode = false;
	public static boolean debugHitboxes = false;
	public static boolean showFps = false;
	public static boolean showScoreHud = true;
	public static boolean showAccelerometer = false;
	public static boolean ribbonsEnabled = false;
	public static boolean smoothSpline = false;
	public static boolean connectDiagonals = false;
	public static boolean threadedUpdates = true;
	public static boolean uncappedFps = false;
	public static boolean shockwaveEnabled = true;
	public static boolean engineGlow = false;
	public static boolean projectileGlow = false;
	public static int maxObjects = 350;
	public static boolean particlesEnabled = true;
	public static boolean menuParticlesEnabled = false;
	public static boolean hardMode = false;
	public static boolean invulnerable = false;
}
