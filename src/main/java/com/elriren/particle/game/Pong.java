/*
 * Starts the libGDX game, loads shared fonts, computes the scale from the physical screen to a
 * 1920x1080 layout, and hands control to a loading screen. The remaining sound, music, atlas and
 * screen objects are built later by initialise(). Screens and fonts live in static fields so other
 * classes can reach them. Each frame, render() draws the active screen and then, at most every two
 * seconds, rechecks for connected gamepads. Helpers read the host's MAC address and report it to a
 * remote server over HTTP.
 */
package com.elriren.particle.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.elriren.particle.achievements.AchievementCreator;
import com.elriren.particle.achievements.AchievementsScreen;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.ColaMusic;
import com.elriren.particle.audio.ColaSound;
import com.elriren.particle.input.AnalogController;
import com.elriren.particle.mainMenu.CreditsScreen;
import com.elriren.particle.mainMenu.HangarScreen;
import com.elriren.particle.mainMenu.MainMenuScreen;
import com.elriren.particle.options.CountryScreen;
import com.elriren.particle.options.Options;
import com.elriren.particle.options.OptionsScreen;
import com.elriren.particle.options.RenderStats;
import com.elriren.particle.options.controls.ControlSetupScreen;
import com.elriren.particle.particles.Particles;
import com.elriren.particle.units.DrawAtlas;
import com.elriren.particle.world.Play;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

public class Pong extends Game {

    //1920x1080
    public static float width = 1920;
    public static float height = 1080;

    /**
     * Multiplier from real screen pixels to layout units; for a 1280-wide window it is 1920 / 1280
     * = 1.5.
     */
    public static float resolutionDifferenceX;
    public static float resolutionDifferenceY;

    /**
     * One layout object shared by all callers for measuring text, so it must not be used from two
     * threads at once.
     */
    public static GlyphLayout fontGlyph = new GlyphLayout();
    public static BitmapFont logoFont;
    public static BitmapFont statsFont;
    public static BitmapFont newFontBlue2;
    public static BitmapFont continueButtonFont;
    public static BitmapFont newFontRed;
    public static BitmapFont highscoreFont;
    public static BitmapFont hcFont;

    public static CreditsScreen creditsScreen;
    public static Play playScreen;
    public static LoadingScreen loadingScreen;
    public static MainMenuScreen mainMenuScreen;
    public static OptionsScreen optionsScreen;
    public static AchievementsScreen achievementsScreen;
    public static AchievementCreator achievementStorage;
    public static ControlSetupScreen gamepadSetupScreen;
    public static HangarScreen hangarScreen;

    public static CountryScreen countryScreen;

    /**
     * Holds nothing inside this class.
     */
    public Thread gridThread;

    public static final String VERSION = "1.5.1";

    public static Pong instance;
    /**
     * Time in epoch milliseconds of the last gamepad scan; it starts at 0, so the first render()
     * always scans.
     */
    private long lastGamepadCheck;

    @Override
    public void create() {

        // Uses the static width and height fields, which start at 1920 and 1080, while
        // setResolutionDifference uses the same values as literals.
        resolutionDifferenceX = width / (float)Gdx.graphics.getWidth();
        resolutionDifferenceY = height / (float)Gdx.graphics.getHeight();
        // Pushes the same scale into the analog controller so its touch coordinates match the
        // layout.
        AnalogController.scaleX = resolutionDifferenceX;
        AnalogController.scaleY = resolutionDifferenceY;

        // Catches the Android back key, so screens handle it instead of the app closing.
        Gdx.input.setCatchBackKey(true);

        isDesktop = Gdx.app.getType() == Application.ApplicationType.Desktop;

        // The last argument true flips glyphs vertically, for a camera whose y axis points down;
        // Nearest filtering keeps the pixel font sharp when scaled.
        logoFont = new BitmapFont(Gdx.files.internal("data/logo.fnt"), Gdx.files.internal("data/logo.png"), false, true);
        logoFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        statsFont = new BitmapFont(Gdx.files.internal("data/newFontBlue.fnt"), Gdx.files.internal("data/newFontBlue.png"), false, true);
        statsFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        newFontBlue2 = new BitmapFont(Gdx.files.internal("data/newFontBlue2.fnt"), Gdx.files.internal("data/newFontBlue2.png"), false, true);
        newFontBlue2.getRegion().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        continueButtonFont = new BitmapFont(Gdx.files.internal("data/red.fnt"), Gdx.files.internal("data/red.png"), false, true);
        continueButtonFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        highscoreFont = new BitmapFont(Gdx.files.internal("data/highscoreFont.fnt"), Gdx.files.internal("data/highscoreFont.png"), false, true);
        highscoreFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        hcFont = new BitmapFont(Gdx.files.internal("data/highscoreFontRed.fnt"), Gdx.files.internal("data/highscoreFontRed.png"), false, true);
        hcFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        // Set before the init calls below, so any object they build that reads Pong.instance sees
        // this game.
        instance = this;

        preLoadingScreenInit();

        // Assets is created before the loading screen that follows, which is then shown
        // immediately.
        new Assets();

        loadingScreen = new LoadingScreen(this);
        setScreen(loadingScreen);

    }

    public void preLoadingScreenInit(){
        new Options();
        new PreferencesClass();
        new Particles();
        new RenderStats(this);
    }

    /**
     * Builds the singletons and every screen that the loading screen does not need, with the play
     * screen created before the menus.
     */
    public void initialise() {
        new DrawAtlas();
        new ColaSound();
        new ColaMusic();
        new AchievementCreator();

        playScreen = new Play(this);

        optionsScreen = new OptionsScreen(this);

        mainMenuScreen = new MainMenuScreen(this);
        creditsScreen = new CreditsScreen(this);
        achievementsScreen = new AchievementsScreen(this);

        countryScreen = new CountryScreen(this);
        gamepadSetupScreen = new ControlSetupScreen(this);
        hangarScreen = new HangarScreen(this);
    }

    @Override
    public void resize(int width, int height) {

    }

    /**
     * Recomputes the scale against the current window size, for callers that run after the window
     * has changed.
     */
    public static void setResolutionDifference(){
        resolutionDifferenceX = 1920f / (float)Gdx.graphics.getWidth();
        resolutionDifferenceY = 1080f / (float)Gdx.graphics.getHeight();
    }

    @Override
    public void render() {
        // Draws the active screen first, so a change to the gamepad flags takes effect from the
        // next frame.
        super.render();

        // look for connected gamepads every two seconds; a gamepad disables tilt and on-screen controls
        if(System.currentTimeMillis() - lastGamepadCheck > 2000) {
            lastGamepadCheck = System.currentTimeMillis();

            // Cleared before the check, so unplugging the last gamepad turns the flag off on the
            // next scan. Tilt and the on-screen joystick are only switched off, never back on,
            // here.
            Options.externJoystick = false;
            if (Controllers.getControllers().size > 0) {
                Options.externJoystick = true;
                Options.acceleration = false;
                Options.onscreenJoystick = false;
            }
        }

    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void dispose() {
        // Game.dispose hides the current screen before the fonts, and with them their textures,
        // are released.
        super.dispose();
        logoFont.dispose();
        statsFont.dispose();
        newFontBlue2.dispose();
        continueButtonFont.dispose();
        highscoreFont.dispose();
        hcFont.dispose();
    }

    public static boolean isDesktop;
    /**
     * Starts as a single space and is replaced only when getMAC() finds an interface with a
     * hardware address.
     */
    public static String MAC = " ";

    /**
     * Asynchronous: the listener runs on a libGDX network thread after the request completes. It
     * may chain into sendMACToServer().
     */
    public static void checkMACFromServer() {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl("http://registry.example/mac.php?MAC=" + MAC);
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

                // a short answer means the server does not know this MAC yet
                if (httpResponse.getResultAsString().length() <= 5) {
                    sendMACToServer();
                }

            }

            @Override
            public void failed(Throwable t) {
                // Failures are only printed and are not retried.
                System.out.println("failed");
            }

            @Override
            public void cancelled() {

            }

        });
    }

    /**
     * Registers MAC with the server and ignores the reply body.
     */
    public static void sendMACToServer(){
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl("http://registry.example/getmac.php?MAC=" + MAC);
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
            }

            @Override
            public void failed(Throwable t) {
                System.out.println("failed");
            }

            @Override
            public void cancelled() {

            }

        });
    }

    /**
     * Builds the address as uppercase hex pairs. It accepts only a 6-byte address and otherwise
     * returns a fixed fallback string in the requested format.
     */
    private String getMAC(boolean dashes) {
        try {

            InetAddress ip = InetAddress.getLocalHost();

            NetworkInterface network = NetworkInterface.getByInetAddress(ip);

            byte[] mac = network.getHardwareAddress();

            // A null or wrong-length address, and each caught exception below, all return the same
            // fallback for the chosen format.
            if (mac != null && mac.length == 6) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mac.length; i++) {
                    if (dashes)
                        sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
                    else
                        sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "" : ""));
                }

                return sb.toString();
            } else
                return dashes ? "12-34-56-78-91-23" : "123456789123";

        } catch (UnknownHostException e) {

            e.printStackTrace();
            return dashes ? "12-34-56-78-91-23" : "123456789123";

        } catch (SocketException e) {

            e.printStackTrace();
            return dashes ? "12-34-56-78-91-23" : "123456789123";

        }
    }

    /**
     * Looks up the interface bound to the local host address and stores its hardware address in
     * MAC, dash-separated.
     */
    public void getMAC() {
        try {

            InetAddress ip = InetAddress.getLocalHost();

            NetworkInterface network = NetworkInterface.getByInetAddress(ip);

            // Loopback-only or unusual setups can yield no interface or no address; MAC then keeps
            // its previous value.
            if (network == null) {
                return;
            }

            byte[] mac = network.getHardwareAddress();
            if (mac == null) {
                return;
            }

            StringBuilder sb = new StringBuilder();
            // Unlike the boolean overload, any address length is accepted here.
            for (int i = 0; i < mac.length; i++) {
                sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
            }
            MAC = sb.toString();

        } catch (UnknownHostException e) {

            e.printStackTrace();

        } catch (SocketException e) {

            e.printStackTrace();

        }
    }

}
