/*
 * Starts each game mode from the main menu and checks each way of controlling the ship: keys and
 * mouse on desktop, a gamepad through PongRun.pads, the on-screen sticks, tilt and the zoom keys.
 * Options flags, the pads list and the input state are shared across tests, so leave() resets them
 * after each test and returns to the menu when a world exists. Movement counts when x or y grows
 * by more than 10 units over ten frames.
 */
package com.elriren.particle.pong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.elriren.particle.game.Pong;
import com.elriren.particle.game.PreferencesClass;
import com.elriren.particle.options.Options;
import com.elriren.particle.projectiles.Projectile;
import com.elriren.particle.units.Corma;
import com.elriren.particle.world.Play;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;

/** Job 2: every mode from the menu, and each way of steering and firing the ship. */
public class PlayTest {
	/**
	 * Runs after every test, including a failed one, so a changed option cannot carry over into
	 * the next test.
	 */
	@After
	public void leave() {
		PongRun.input.touched = false;
		Options.onscreenJoystick = Options.acceleration = Options.externJoystick = Pong.isDesktop = false;
		PongRun.pads.controllers.clear();
		Play.instance.inputHandler.showMovementStick = Play.instance.inputHandler.showWeaponStick = false;
		// Skipped when no world was created, as there is then no game to leave.
		if (World.instance != null) WorldRenderer.instance.clickMenuButton();
	}

	@Test
	public void eachModeAndItsHardcoreVariantStartsFromTheMenuAndSpawnsEnemies() {
		// Expected modus per hardcore flag (row) and menu button (column): Shapes, Pacifism and
		// Challenge map to 4, 2 and 1 normally, and to 6, 5 and 3 in hardcore.
		int[][] modes = {{4, 2, 1}, {6, 5, 3}};
		for (int hc = 0; hc < 2; hc++) {
			for (int button = 0; button < 3; button++) {
				PongRun.play(button, hc == 1);
				assertSame(Pong.playScreen, PongRun.pong.getScreen());
				assertEquals(modes[hc][button], World.instance.modus);
				assertEquals(hc == 1, PreferencesClass.instance.prefs.getBoolean("hardcoremenu"));
				// the first wave comes a second after the start: wait for it (5 s at most)
				long end = System.currentTimeMillis() + 5000;
				while (World.instance.playerList.get(1).shipList.size == 0 && System.currentTimeMillis() < end) PongRun.pong.render();
				// The mode goes into the message so a failure names the mode that spawned nothing.
				assertTrue("mode " + World.instance.modus, World.instance.playerList.get(1).shipList.size > 0);
				WorldRenderer.instance.clickMenuButton();
			}
		}
	}

	@Test
	public void keysMoveTheShipAndTheMouseAimsAndFires() {
		// Set before the game starts so it begins with desktop controls.
		Pong.isDesktop = true;
		PongRun.play(2, false);
		Corma ship = Corma.instance;
		float x = ship.position.x;
		PongRun.hold(Input.Keys.D, 10);
		assertTrue(ship.position.x > x + 10);
		float y = ship.position.y;
		PongRun.hold(Input.Keys.W, 10);
		assertTrue(ship.position.y > y + 10);
		// the pointer straight above the ship on the screen: the gun turns up and fires
		PongRun.input.x = (int) (Gdx.graphics.getWidth() / 2f);
		PongRun.input.y = 0;
		PongRun.input.touched = true;
		int shots = liveShots();
		PongRun.frames(10);
		assertTrue(liveShots() > shots);
		// The aim must be within 30 degrees of straight up (90 degrees).
		assertEquals(90, Math.toDegrees(ship.weapon.angleInRadians), 30);
	}

	@Test
	public void theGamepadSticksMoveAndFire() {
		Options.onscreenJoystick = true;
		PongRun.pads.controllers.add(PongRun.pads.pad);
		PongRun.play(2, false);
		// Waits over two seconds for the game's pad check to find the pad and switch the external
		// joystick on.
		PongRun.millis(2100);
		assertTrue(Options.externJoystick);
		// Finding the pad turns the on-screen stick and tilt off.
		assertFalse(Options.onscreenJoystick || Options.acceleration);
		Corma ship = Corma.instance;
		float x = ship.position.x;
		int shots = liveShots();
		// Axis 0 is the default move-right axis and axis 2 the default aim-right axis; full right
		// on both moves the ship and fires.
		PongRun.pads.axis(0, 1f);
		PongRun.pads.axis(2, 1f);
		PongRun.frames(10);
		PongRun.pads.axis(0, 0.01f);
		PongRun.pads.axis(2, 0.01f);
		assertTrue(ship.position.x > x + 10);
		assertTrue(liveShots() > shots);
		PongRun.pads.controllers.clear();
		// After the pad is removed, a further wait lets the check turn the external joystick off.
		PongRun.millis(2100);
		assertFalse(Options.externJoystick);
	}

	@Test
	public void theOnScreenSticksMoveAndFire() {
		Options.onscreenJoystick = true;
		PongRun.play(2, false);
		Corma ship = Corma.instance;
		float x = ship.position.x;
		int shots = liveShots();
		// grab each stick at its centre and push it right
		drag(Play.instance.controllerLeftBase.getX() + Play.instance.controllerLeftBase.getWidth() / 2, Play.instance.controllerLeftBase.getY() + Play.instance.controllerLeftBase.getHeight() / 2, 0);
		drag(Play.instance.controllerRightBase.getX() + Play.instance.controllerRightBase.getWidth() / 2, Play.instance.controllerRightBase.getY() + Play.instance.controllerRightBase.getHeight() / 2, 1);
		PongRun.frames(10);
		// A positive strength shows that the drag reached the analog controller.
		assertTrue(Play.instance.analogController.getStrength() > 0);
		assertTrue(ship.position.x > x + 10);
		assertTrue(liveShots() > shots);
	}

	@Test
	public void tiltSteersTheShip() {
		Options.acceleration = true;
		PongRun.play(2, false);
		Corma ship = Corma.instance;
		float x = ship.position.x;
		// A tiltY of 3 held for ten frames must move the ship to the right; it is zeroed before
		// the check.
		PongRun.input.tiltY = 3;
		PongRun.frames(10);
		PongRun.input.tiltY = 0;
		assertTrue(ship.position.x > x + 10);
	}

	@Test
	public void zoomKeysChangeTheCameraWithinItsLimits() {
		PongRun.play(2, false);
		// From the starting zoom, '+' sets 1.3 and '-' returns to 1.
		Gdx.input.getInputProcessor().keyTyped('+');
		assertEquals(1.3f, WorldRenderer.instance.camFollow.zoom, 0.001f);
		Gdx.input.getInputProcessor().keyTyped('-');
		assertEquals(1f, WorldRenderer.instance.camFollow.zoom, 0.001f);
	}

	/** Touches at a point of the 1920x1080 design space and drags 100 units to the right. */
	private static void drag(float x, float y, int pointer) {
		// Design coordinates are divided by the resolution factors to get screen pixels, and y is
		// flipped because screen y grows downward; with a resolutionDifferenceX of 2, design x 400
		// becomes pixel 200.
		int sx = (int) (x / Pong.resolutionDifferenceX), sy = (int) (Gdx.graphics.getHeight() - y / Pong.resolutionDifferenceY);
		Gdx.input.getInputProcessor().touchDown(sx, sy, pointer, 0);
		// The 100-unit drag offset is converted to pixels the same way.
		Gdx.input.getInputProcessor().touchDragged(sx + (int) (100 / Pong.resolutionDifferenceX), sy, pointer);
	}

	/**
	 * Counts the live projectiles of player 0, the player's ship, so a rise after some frames
	 * shows that it fired.
	 */
	private static int liveShots() {
		int n = 0;
		for (Projectile p : World.instance.projectileList) if (p.alive && p.playerNumber == 0) n++;
		return n;
	}
}
