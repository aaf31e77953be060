/*
 * Checks how the particle game starts. With the preference store cleared, create() opens the start
 * screen, and Run.toMenu then reaches the main menu with a measured performance score saved. A
 * second test checks that a platform gamepad turns keyboard mode and the on-screen stick off.
 */
package com.elriren.particle.particlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.bluetoothapi.SaveManager;
import com.elriren.particle.menu.MainMenuScreen;
import com.elriren.particle.settings.Settings;

/** Job 1: first start through the loading screen, the performance check and the main menu. */
public class StartTest {
	@Test
	public void firstStartChecksPerformanceAndOpensMainMenu() {
		ParticleGame game = Run.start();
		// Clearing and flushing the stored preferences, and zeroing the score below, make create()
		// behave as a first start.
		Gdx.app.getPreferences("particlePrefs").clear();
		Gdx.app.getPreferences("particlePrefs").flush();
		Settings.performanceTestScore = 0;
		game.create();
		assertSame(ParticleGame.startScreen, game.getScreen());
		Run.toMenu();
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		assertSame(ParticleGame.menuScreen, game.getScreen());
		assertTrue(Settings.performanceTestScore > 0);
		assertEquals(Settings.performanceTestScore, SaveManager.instance.prefs.getLong("performanceTestScore"));
	}

	@Test
	public void gamepadCheckTurnsTouchAndKeysOffAndWaitsTwoSeconds() throws InterruptedException {
		ParticleGame game = Run.start();
		// Sleeps just over two seconds so the gamepad check, which the test name says waits two
		// seconds, is due on the next render.
		Thread.sleep(2100);
		Run.platformPad = true;
		Settings.keyboardMode = true;
		game.render();
		assertTrue(Settings.platformGamepadConnected);
		assertFalse(Settings.keyboardMode);
		assertFalse(Settings.onscreenJoystick);
		// With the pad gone, the flag stays set on the very next render, as that frame falls
		// inside the two-second wait.
		Run.platformPad = false;
		game.render();
		assertTrue(Settings.platformGamepadConnected);
		// Reset by hand so later tests in the shared run don't see a connected pad.
		Settings.platformGamepadConnected = false;
	}
}
