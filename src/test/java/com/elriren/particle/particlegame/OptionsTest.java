/*
 * Starts the shared game through Run, opens the options screen and drives its toggles, its
 * graphics cycle, and the checkboxes and sliders on its stage. It then overwrites every in-memory
 * Settings value with the opposite of what is expected and builds a new SaveManager, so each value
 * can only come back from what was saved. The second test walks from options to the flag, controls
 * and credits screens: it clicks a flag, rebinds an axis, and checks that the rebound axis moves
 * the ship in play. Both tests share static state on ParticleGame, Settings, KeyBindings and
 * PlayerMovement, so each one resets what it changed and returns to the menu.
 */
package com.elriren.particle.particlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.bluetoothapi.SaveManager;
import com.elriren.particle.enemy.PlayerShip;
import com.elriren.particle.input.PlayerMovement;
import com.elriren.particle.screen.GameRenderer;
import com.elriren.particle.screen.GameScreen;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.settings.FlagButton;
import com.elriren.particle.settings.OptionsScreen;
import com.elriren.particle.settings.Settings;
import com.elriren.particle.settings.controls.ControlsInputListener;
import com.elriren.particle.settings.controls.KeyBindings;

/** Job 6: options saved, loaded at the next start and read in play; flags, controls and credits. */
public class OptionsTest {
	@Test
	public void optionsAreSavedLoadedAtNextStartAndGovernPlay() {
		Run.start();
		ParticleGame.menuScreen.goToOptions();
		OptionsScreen o = ParticleGame.optionsScreen;
		assertSame(o, Run.game.getScreen());
		// One render lays out the stage before its actors are searched.
		Run.game.render();
		// The starting values are kept so the checks after reloading can expect the opposite of
		// each one after a single toggle.
		boolean music = Settings.music, sound = Settings.sound, shake = Settings.screenShaker, vibration = Settings.vibration;
		o.toggleMusic();
		o.toggleSound();
		o.toggleScreenShake();
		o.toggleVibration();
		// With both modes off, one cycleGraphics lands on performance mode, which is asserted
		// after the reload.
		Settings.performanceMode = Settings.extremeMode = false;
		o.cycleGraphics();
		Array<CheckBox> boxes = new Array<>();
		// Checkboxes are collected in stage order: index 0 is compared with joystickVisible and
		// index 1 with joystickFixed. Every slider is set to 2, which comes back as
		// controllerSize.
		for (Actor a : o.stage.getActors()) {
			if (a instanceof CheckBox) boxes.add((CheckBox) a);
			if (a instanceof Slider) ((Slider) a).setValue(2f);
		}
		boxes.get(0).toggle();
		boxes.get(1).toggle();
		o.updateTouchEffects(false);
		o.setTiltJoystick(true);

		// Every value written here is the opposite of what is expected, so each assertion after
		// new SaveManager() passes only if the value was read back from the saved preferences, as
		// happens at the next start.
		Settings.music = music;
		Settings.sound = sound;
		Settings.screenShaker = shake;
		Settings.vibration = vibration;
		Settings.performanceMode = Settings.acceleration = false;
		Settings.joystickFixed = !boxes.get(1).isChecked();
		Settings.joystickVisible = !boxes.get(0).isChecked();
		Settings.onscreenJoystick = true;
		Settings.controllerSize = 0;
		new SaveManager();
		assertEquals(!music, Settings.music);
		assertEquals(!sound, Settings.sound);
		assertEquals(!shake, Settings.screenShaker);
		assertEquals(!vibration, Settings.vibration);
		assertTrue(Settings.performanceMode);
		assertEquals(boxes.get(0).isChecked(), Settings.joystickVisible);
		assertEquals(boxes.get(1).isChecked(), Settings.joystickFixed);
		assertFalse(Settings.onscreenJoystick);
		assertTrue(Settings.acceleration);
		assertEquals(2f, Settings.controllerSize, 0);

		o.onBack();
		Settings.vibration = true;
		Settings.invulnerable = Settings.acceleration = Settings.onscreenJoystick = false;
		ParticleGame.menuScreen.startChallengeMode();
		// controllerSize was loaded as 2, so the knob is drawn at twice the width of its texture
		// region.
		assertEquals(2 * GameScreen.instance.rightKnob.getRegionWidth(), GameScreen.instance.rightKnob.getWidth(), 0.01f);
		int before = Run.input.vibrations;
		// Colliding the ship with itself counts as a hit. flashing is cleared before the second
		// hit so that only the vibration setting can stop the second vibration, not the flash
		// state left by the first hit.
		PlayerShip.instance.onCollideWith(PlayerShip.instance);
		assertEquals(before + 1, Run.input.vibrations);
		Settings.vibration = false;
		PlayerShip.instance.flashing = false;
		PlayerShip.instance.onCollideWith(PlayerShip.instance);
		assertEquals(before + 1, Run.input.vibrations);
		GameRenderer.exitToMenu();
	}

	@Test
	public void flagControlsAndCreditsScreensOpenFromOptions() throws ReflectiveOperationException {
		Run.start();
		ParticleGame.menuScreen.goToOptions();
		OptionsScreen o = ParticleGame.optionsScreen;
		o.openFlagScreen();
		assertSame(ParticleGame.flagSelectScreen, Run.game.getScreen());
		Run.game.render();
		FlagButton flag = null;
		// The flag screen's buttons sit on one of the stages inside the input multiplexer, so
		// every stage is searched for the "FR" button.
		for (InputProcessor p : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
			if (p instanceof Stage) for (Actor a : ((Stage) p).getActors()) if (a instanceof FlagButton && ((FlagButton) a).countryCode.equals("FR")) flag = (FlagButton) a;
		}
		assertTrue(Run.click(flag));
		assertEquals("FR", Settings.country);
		// The country is written to the preferences as soon as it is picked, not only to Settings.
		assertEquals("FR", SaveManager.instance.prefs.getString("country"));
		ParticleGame.flagSelectScreen.onBack();

		o.openGamepadScreen();
		assertSame(ParticleGame.controlsScreen, Run.game.getScreen());
		// onLeftInput makes the controls screen wait for the left binding. Its inputListener then
		// takes axis 3 at -0.8 as the left axis, with the negative direction.
		ParticleGame.controlsScreen.onLeftInput();
		ControlsInputListener rebind = (ControlsInputListener) Run.field(ParticleGame.controlsScreen, "inputListener");
		assertTrue(rebind.axisMoved(null, 3, -0.8f));
		assertEquals(3, KeyBindings.leftAxis);
		assertFalse(KeyBindings.leftPositive);
		// Zeroing the axis and then reloading proves that 3 was saved.
		KeyBindings.leftAxis = 0;
		new SaveManager();
		assertEquals(3, KeyBindings.leftAxis);
		ParticleGame.controlsScreen.onBack();

		ParticleGame.menuScreen.startChallengeMode();
		Settings.externJoystick = true;
		float x = PlayerShip.instance.center.x;
		// With externJoystick on, the rebound axis 3 at -0.8 steers left, so five steps lower x.
		// leftStickX is static on PlayerMovement, so it is zeroed afterwards for later tests.
		GameScreen.instance.touchInput.axisMoved(null, 3, -0.8f);
		Run.steps(5);
		assertTrue(PlayerShip.instance.center.x < x);
		PlayerMovement.leftStickX = 0;
		Settings.externJoystick = false;
		GameRenderer.exitToMenu();

		ParticleGame.menuScreen.goToOptions();
		o.openCredits();
		assertSame(ParticleGame.creditsScreen, Run.game.getScreen());
		Run.game.render();
		// Back from credits lands on the main menu, not on options.
		ParticleGame.creditsScreen.onBack();
		assertSame(ParticleGame.menuScreen, Run.game.getScreen());
	}
}
