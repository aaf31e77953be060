/*
 * Walks the gamepad setup screen. For each of the eight stick directions and three buttons, it
 * taps the binding button and sends one pad event through PongRun.pads, which the screen captures.
 * It then checks each saved axis, direction flag and button code, and checks that play uses them:
 * axis 10 moves the ship, and button 20 continues after a loss. The finally block restores and
 * saves the default bindings, because KeyBindings and the preferences are shared with the other
 * tests.
 */
package com.elriren.particle.pong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.elriren.particle.game.Pong;
import com.elriren.particle.game.PreferencesClass;
import com.elriren.particle.options.Options;
import com.elriren.particle.options.controls.ControlSetupScreen;
import com.elriren.particle.options.controls.KeyBindings;
import com.elriren.particle.units.Corma;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;

/** Job 8: each of the eleven bindings captures the next input, is saved and is used in play. */
public class GamepadSetupTest {
	@Test
	public void eachBindingCapturesTheNextInputAndPlayUsesIt() {
		PongRun.start().setScreen(Pong.optionsScreen);
		PongRun.tap(Pong.optionsScreen.buttonArray[6]);
		ControlSetupScreen setup = Pong.gamepadSetupScreen;
		assertSame(setup, PongRun.pong.getScreen());
		// The order is up, left, right, down for movement, then the same for firing; the i % 4
		// arithmetic below depends on it.
		TextButton[] axes = {setup.upButton, setup.leftButton, setup.rightButton, setup.downButton,
				setup.upButtonFire, setup.leftButtonFire, setup.rightButtonFire, setup.downButtonFire};
		// a pad whose sticks are axes 10/11 (move) and 12/13 (aim), up and left negative
		int[] axis = {11, 10, 10, 11, 13, 12, 12, 13};
		for (int i = 0; i < axes.length; i++) {
			PongRun.tap(axes[i]);
			setup.pressBackButton(); // refused while a capture waits
			assertSame(setup, PongRun.pong.getScreen());
			// i % 4 < 2 picks up and left, which are pushed negative (-0.9), while right and down
			// get +0.9; for example i = 5 (left fire) sends -0.9 on axis 12.
			PongRun.pads.axis(axis[i], i % 4 < 2 ? -0.9f : 0.9f);
		}
		TextButton[] buttons = {setup.aButton, setup.bButton, setup.xButton};
		for (int i = 0; i < buttons.length; i++) {
			PongRun.tap(buttons[i]);
			// Buttons A, B and X are bound to codes 20, 21 and 22 in turn.
			PongRun.pads.button(20 + i);
		}
		Preferences prefs = PreferencesClass.instance.prefs;
		String[] keys = {"AXIS_UP", "AXIS_LEFT", "AXIS_RIGHT", "AXIS_DOWN", "AXIS_UP_FIRE", "AXIS_LEFT_FIRE", "AXIS_RIGHT_FIRE", "AXIS_DOWN_FIRE"};
		String[] directions = {"AXIS_UP_DIRECTION", "AXIS_LEFT_DIRECTION", "AXIS_RIGHT_DIRECTION", "AXIS_DOWN_DIRECTION",
				"AXIS_UP_DIRECTION_FIRE", "AXIS_LEFT_DIRECTION_FIRE", "AXIS_RIGHT_DIRECTION_FIRE", "AXIS_DOWN_DIRECTION_FIRE"};
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], axis[i], prefs.getInteger(keys[i]));
			// The saved direction flag is true only for right and down (i % 4 of 2 or 3), matching
			// the sign sent above.
			assertEquals(directions[i], i % 4 >= 2, prefs.getBoolean(directions[i]));
		}
		assertEquals(20, prefs.getInteger("A_BUTTON"));
		assertEquals(21, prefs.getInteger("B_BUTTON"));
		assertEquals(22, prefs.getInteger("X_BUTTON"));
		PongRun.tap(setup.mainMenuButton);
		assertSame(Pong.optionsScreen, PongRun.pong.getScreen());

		// in play: the move stick (axis 10 to the right) moves the ship, the new A continues after a loss
		PongRun.pads.controllers.add(PongRun.pads.pad);
		try {
			PongRun.play(2, false);
			PongRun.millis(2100);
			float x = Corma.instance.position.x;
			PongRun.pads.axis(10, 1f);
			PongRun.frames(10);
			PongRun.pads.axis(10, 0.01f);
			assertTrue(Corma.instance.position.x > x + 10);
			World.instance.life = 0;
			PongRun.frames(2);
			// Button 20, just bound as A, must act as continue on the game-over screen.
			PongRun.pads.button(20);
			PongRun.frames(2);
			assertFalse(World.instance.lose);
		} finally {
			PongRun.pads.controllers.clear();
			Options.externJoystick = false;
			WorldRenderer.instance.clickMenuButton();
			// Puts movement back on axes 0 and 1 and aiming on axes 2 and 3, with up and left
			// negative as set on the next lines.
			KeyBindings.AXIS_UP = KeyBindings.AXIS_DOWN = 1;
			KeyBindings.AXIS_LEFT = KeyBindings.AXIS_RIGHT = 0;
			KeyBindings.AXIS_UP_FIRE = KeyBindings.AXIS_DOWN_FIRE = 3;
			KeyBindings.AXIS_LEFT_FIRE = KeyBindings.AXIS_RIGHT_FIRE = 2;
			KeyBindings.AXIS_UP_POSITIVE = KeyBindings.AXIS_LEFT_POSITIVE = KeyBindings.AXIS_UP_FIRE_POSITIVE = KeyBindings.AXIS_LEFT_FIRE_POSITIVE = false;
			KeyBindings.AXIS_DOWN_POSITIVE = KeyBindings.AXIS_RIGHT_POSITIVE = KeyBindings.AXIS_DOWN_FIRE_POSITIVE = KeyBindings.AXIX_RIGHT_FIRE_POSITIVE = true;
			KeyBindings.aButton = 96;
			KeyBindings.bButton = 97;
			KeyBindings.xButton = 99;
			// Writes the restored bindings to the preferences so later starts don't load the
			// test's axes 10 to 13.
			PreferencesClass.instance.setGamepadKeybindings();
		}
	}
}
