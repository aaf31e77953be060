/*
 * Global settings kept in static fields that screens read and change directly; for example,
 * CountryScreen writes country, and RenderStats reads renderFPS, renderStats and externJoystick.
 * Fields without an initializer start as false, 0 or null until other code sets them.
 */
package com.elriren.particle.options;

public class Options {

    public static boolean powerupAndGeneratorParticles;
    public static boolean explosionParticles;
    public static boolean androidPerformanceMode;
    public static boolean extremeMode;
    public static boolean acceleration;

    public static boolean sound;
    public static boolean vibration;
    public static boolean vSync;
    public static boolean music;
    public static boolean screenShaker;

    public static boolean externJoystick;
    public static boolean onscreenJoystick;
    /**
     * Only startControllerSize gets a value here; controllerSize starts at 0.
     */
    public static float controllerSize, startControllerSize = 1.5f;
    public static boolean joystickFixed;
    public static boolean joystickVisible;

    public static boolean ship0unlocked, ship1unlocked, ship2unlocked, ship3unlocked, ship4unlocked, ship5unlocked;

    /**
     * Null until assigned; CountryScreen calls equals on it while building its grid, so it must be
     * set first.
     */
    public static String country;

    public static boolean uiParticles;

    public static long performanceTestScore15;

    /**
     * Unlike the fields above, the flags from here on start with explicit values.
     */
    public static boolean grid = true;
    public static boolean gridThread = true;
    public static boolean triangleGrid = false;
    public static boolean playerShipGrid = false;
    public static boolean projectilesGrid = false;
    public static boolean fighterExplosionImplosion = true;

    public static boolean catmullrom = false;
    public static boolean gridInterpolation = false;

    public static int energyMaxSize = 350;
    public static boolean noxGlow = true;

    public static boolean menuParticles = false;
    public static boolean renderUIStats = true;
    public static boolean renderFPS = false;
    public static boolean unlimitedFPS = false;

    public static boolean moreHPbalanceTest = false;

    public static boolean invul = false;

    public static boolean renderStats = false;
    public static boolean hitboxRendering = false;
    public static boolean showAccelStats = false;
}
