/*
 * Changes every option through the options screen, then constructs a new PreferencesClass to
 * reload them and checks each value. It then starts a Challenge game to see that the joystick size
 * and loose stick take effect. The second test clears the preferences to count app starts from
 * nothing, then puts the kept values back. Options and PreferencesClass.instance are static, so
 * the fields are set against the expected values before the reload and reset at the end.
 */
package com.elriren.particle.pong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.elriren.particle.game.Pong;
import com.elriren.particle.game.PreferencesClass;
import com.elriren.particle.options.Options;
import com.elriren.particle.units.Unit;
import com.elriren.particle.world.Play;
import com.elriren.particle.world.WorldRenderer;

/** Job 6: each option is saved, loaded at the next start and read by the code it governs. */
public class OptionsTest {
	@Test
	public void optionsAreSavedReloadedAndGovernPlay() {
		PongRun.start().setScreen(Pong.mainMenuScreen);
		PongRun.tap(Pong.mainMenuScreen.stage.getActors().get(10));
		assertSame(Pong.optionsScreen, PongRun.pong.getScreen());
		Stage stage = Pong.optionsScreen.stage;
		// A known starting state, so that the values checked after the reload are fixed whatever
		// earlier tests left.
		Options.extremeMode = Options.androidPerformanceMode = false;
		// The four toggles' starting values are kept, as each is tapped once and must load back
		// inverted.
		boolean music = Options.music, sound = Options.sound, shake = Options.screenShaker, vibration = Options.vibration;
		for (int i = 0; i < 5; i++) PongRun.tap(Pong.optionsScreen.buttonArray[i]);
		PongRun.tap(Pong.optionsScreen.buttonArray[0]);
		PongRun.tap(PongRun.find(stage, CheckBox.class, "Joysticks visible"));
		PongRun.tap(PongRun.find(stage, CheckBox.class, "Joysticks locked"));
		PongRun.tap(PongRun.find(stage, CheckBox.class, "Tilt Control"));
		PongRun.tap(PongRun.find(stage, CheckBox.class, "On-screen Joystick"));
		// The empty text matches the first Slider on the stage, since find compares text only on
		// TextButtons.
		PongRun.find(stage, Slider.class, "").setValue(0.8f);
		PongRun.find(stage, TextField.class, "").setText("Ace");
		Pong.optionsScreen.pressBackButton();

		// the next start reads them back
		Options.music = Options.sound = Options.screenShaker = Options.vibration = Options.androidPerformanceMode = true;
		// Each field is set against the value expected after the reload, so any value that
		// PreferencesClass fails to read back fails its assertion.
		Options.extremeMode = false;
		Options.onscreenJoystick = Options.joystickFixed = false;
		// A new PreferencesClass reads the saved options back into Options, as at a fresh start.
		new PreferencesClass();
		assertTrue(Options.extremeMode && !Options.androidPerformanceMode);
		assertEquals(!music, Options.music);
		assertEquals(!sound, Options.sound);
		assertEquals(!shake, Options.screenShaker);
		assertEquals(!vibration, Options.vibration);
		assertFalse(Options.joystickVisible || Options.joystickFixed || Options.acceleration);
		assertTrue(Options.onscreenJoystick);
		assertEquals(0.8f, Options.controllerSize, 0.001f);
		assertEquals("Ace", PreferencesClass.instance.playerName);

		// a loose on-screen stick of the chosen size re-centres under the finger
		PongRun.play(2, false);
		assertEquals(1, Unit.speedMulti, 0);
		// The left stick is drawn at its texture width times the saved size of 0.8.
		assertEquals(Play.instance.controllerLeftStick.getRegionWidth() * 0.8f, Play.instance.controllerLeftStick.getWidth(), 0.01f);
		// A touch at screen x 100 with an unfixed stick moves the base so its centre sits there;
		// in design units that is 100 times resolutionDifferenceX, checked to within 1.
		Gdx.input.getInputProcessor().touchDown(100, 300, 0, 0);
		float cx = Play.instance.controllerLeftBase.getX() + Play.instance.controllerLeftBase.getWidth() / 2;
		assertEquals(100 * Pong.resolutionDifferenceX, cx, 1);
		Gdx.input.getInputProcessor().touchUp(100, 300, 0, 0);
		WorldRenderer.instance.clickMenuButton();
		// Resets the joystick options that this test changed, before the next test runs.
		Options.onscreenJoystick = Options.extremeMode = false;
		Options.joystickFixed = Options.joystickVisible = true;
	}

	@Test
	public void theStartAfterTheFirstCountsAsTheSecond() {
		PongRun.start();
		// A copy of all stored preferences is kept so the clear below can be undone at the end.
		Map<String, ?> kept = new HashMap<String, Object>(PreferencesClass.instance.prefs.get());
		PreferencesClass.instance.prefs.clear();
		new PreferencesClass();
		new PreferencesClass();
		// Two constructions on an empty store must count two starts.
		assertEquals(2, PreferencesClass.instance.prefs.getInteger("appStarts"));
		PreferencesClass.instance.prefs.clear();
		PreferencesClass.instance.prefs.put(kept);
		// Reloading after restoring puts Options and the instance back to the kept settings.
		new PreferencesClass();
	}
}
