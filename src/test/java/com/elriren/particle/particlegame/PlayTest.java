/*
 * Starts the shared game from the main menu into each of the six modes and plays through
 * Run.steps, which moves the ship and updates the world without rendering. The @Before turns every
 * input source off and shows the menu, so each test switches on only the input it exercises and
 * switches it off again. Stick values on PlayerMovement and the Settings flags are static and
 * outlive a test, so they are reset after use. Invulnerability keeps the ship alive while the
 * tests wait for something to happen.
 */
package com.elriren.particle.particlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.elriren.particle.achievements.AchievementManager;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.enemy.Enemy;
import com.elriren.particle.enemy.EnergyOrb;
import com.elriren.particle.enemy.PlayerShip;
import com.elriren.particle.input.PlayerMovement;
import com.elriren.particle.menu.MainMenuScreen;
import com.elriren.particle.screen.GameRenderer;
import com.elriren.particle.screen.GameScreen;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.settings.Settings;
import com.elriren.particle.settings.controls.KeyBindings;

/** Job 2: each mode from the menu; moving, firing, hits, collisions, pickups and achievements. */
public class PlayTest {
	@Before
	public void menu() {
		Run.start();
		Settings.keyboardMode = Settings.externJoystick = Settings.acceleration = Settings.onscreenJoystick = false;
		Settings.platformGamepadConnected = false;
		if (GameWorld.instance != null) GameRenderer.exitToMenu();
		ParticleGame.menuScreen.show();
	}

	/**
	 * Runs a menu start action and checks that it switched to the game screen with the expected
	 * gameMode.
	 */
	private static GameWorld play(Runnable start, int mode) {
		start.run();
		assertSame(ParticleGame.gameScreen, Run.game.getScreen());
		GameWorld w = GameScreen.instance.world;
		assertEquals(mode, w.gameMode);
		return w;
	}

	@Test
	public void everyModeStartsFromTheMenuAndSpawnsWaves() throws InterruptedException {
		MainMenuScreen m = ParticleGame.menuScreen;
		// The array is indexed by mode - 1, so mode 1 is challenge and mode 6 is shapes hardcore.
		Runnable[] starts = {m::startChallengeMode, m::startPacifismMode, m::startHardcoreMode,
				m::startShapesMode, m::startPacifismHardcoreMode, m::startShapesHardcoreMode};
		for (int mode = 1; mode <= 6; mode++) {
			Settings.invulnerable = true;
			GameWorld w = play(starts[mode - 1], mode);
			int spawned = 0;
			// Waits up to 60 rounds of five steps, each followed by a 20 ms sleep, for layer 1's
			// primary list to get an enemy.
			for (int i = 0; i < 60 && spawned == 0; i++) {
				Run.steps(5);
				spawned = w.layers.get(1).primary.size;
				Thread.sleep(20);
			}
			Settings.invulnerable = false;
			assertTrue("mode " + mode, spawned > 0);
			// One render per mode also runs its drawing path.
			GameScreen.instance.renderer.render();
			GameRenderer.exitToMenu();
		}
	}

	@Test
	public void shipMovesAndFiresWithKeysPadSticksAndTilt() throws InterruptedException {
		play(ParticleGame.menuScreen::startChallengeMode, 1);
		PlayerShip ship = PlayerShip.instance;
		GameWorld w = GameScreen.instance.world;
		Settings.invulnerable = true;

		Settings.keyboardMode = true;
		// The bound right key is held for five steps and then released.
		Run.input.keys.add(KeyBindings.rightKey);
		float x = ship.center.x;
		Run.steps(5);
		Run.input.keys.clear();
		assertTrue(ship.center.x > x);
		// With isDesktop and touched set in keyboard mode, a single step has to fire, as a mouse
		// press would.
		ParticleGame.isDesktop = Run.input.touched = true;
		Run.steps(1);
		ParticleGame.isDesktop = Run.input.touched = Settings.keyboardMode = false;
		assertTrue(w.projectiles.size > 0);

		Settings.externJoystick = true;
		// Left stick at -0.9 moves the ship left and the aim axis at -0.9 fires; all four stick
		// values are zeroed afterwards so later tests start centred.
		GameScreen.instance.touchInput.axisMoved(null, KeyBindings.leftAxis, -0.9f);
		GameScreen.instance.touchInput.axisMoved(null, KeyBindings.aimUpAxis, -0.9f);
		x = ship.center.x;
		int shots = w.projectiles.size;
		Thread.sleep(150);
		Run.steps(5);
		assertTrue(ship.center.x < x);
		assertTrue(w.projectiles.size > shots);
		PlayerMovement.leftStickX = PlayerMovement.leftStickY = PlayerMovement.rightStickX = PlayerMovement.rightStickY = 0;
		Settings.externJoystick = false;

		Settings.onscreenJoystick = true;
		// Converts a design point 250 from the right and 250 up from the bottom into screen
		// pixels, flipping y. For example, at scale 1 in a 1080-pixel-high window, sy = 1080 - 250
		// = 830.
		float sx = (ParticleGame.designWidth - 250) / ParticleGame.scaleX, sy = Gdx.graphics.getHeight() - 250 / ParticleGame.scaleY;
		GameScreen.instance.rightStick.touchDown((int) sx, (int) sy, 0, 0);
		// A 40-pixel drag to the right deflects the right stick, which fires; touchUp releases it
		// so it stops firing.
		GameScreen.instance.rightStick.touchDragged((int) sx + 40, (int) sy, 0);
		shots = w.projectiles.size;
		Thread.sleep(150);
		Run.steps(1);
		assertTrue(w.projectiles.size > shots);
		GameScreen.instance.rightStick.touchUp((int) sx + 40, (int) sy, 0, 0);
		Settings.onscreenJoystick = false;

		Settings.acceleration = true;
		// A tilt 3 past calibration has to move the ship; the check accepts a change on either
		// axis.
		Run.input.tiltY = PlayerMovement.calibrationY + 3;
		float y = ship.center.y;
		x = ship.center.x;
		Run.steps(5);
		Run.input.tiltY = 0;
		Settings.acceleration = Settings.invulnerable = false;
		assertTrue(ship.center.x > x || ship.center.y != y);
	}

	@Test
	public void shotsScoreAndUnlockCollisionsCostEnergyPickupsCount() throws InterruptedException {
		GameWorld w = play(ParticleGame.menuScreen::startChallengeMode, 1);
		PlayerShip ship = PlayerShip.instance;
		Settings.externJoystick = true;
		// Up to 2000 steps, each aiming the right stick from the ship at the first living enemy in
		// layer 1. The y difference is taken ship minus enemy, the opposite order to x. The loop
		// stops at the first score or when the game ends.
		for (int i = 0; i < 2000 && w.score == 0 && !w.finished; i++) {
			for (Enemy e : w.layers.get(1).primary) {
				if (e.health > 0) {
					PlayerMovement.rightStickX = e.center.x - ship.center.x;
					PlayerMovement.rightStickY = ship.center.y - e.center.y;
					break;
				}
			}
			Run.steps(1);
			Thread.sleep(2);
		}
		Settings.externJoystick = false;
		PlayerMovement.rightStickX = PlayerMovement.rightStickY = 0;
		assertTrue(w.score > 0);
		assertTrue(AchievementManager.achievements.get("First Blood").unlocked);

		// Keeps stepping until something has cost the ship energy or the game ends, for at most
		// 3000 steps.
		for (int i = 0; i < 3000 && w.energy >= w.maxEnergy && !w.finished; i++) {
			Run.steps(1);
			Thread.sleep(2);
		}
		assertTrue(w.energy < w.maxEnergy);

		// Half energy leaves room to see the orb add some.
		w.energy = w.maxEnergy / 2;
		ship.flash(); // as a power-up does: no hit in the pickup's step takes energy
		long multiplier = w.multiplier;
		EnergyOrb orb = new EnergyOrb(ship.center.x, ship.center.y, 0, false);
		orb.center.set(ship.center); // not up to 35 px off on each axis, as it spawns
		w.energyOrbs.add(orb);
		Run.steps(1);
		// initialized false shows the orb was used up when the pickup happened.
		assertTrue(!orb.initialized && w.multiplier > multiplier && w.energy > w.maxEnergy / 2);
	}
}
