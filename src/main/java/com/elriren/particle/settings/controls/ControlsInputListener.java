/*
 * Captures the next controller axis movement as a new binding while the controls screen waits for
 * one. ControlsScreen raises one of the awaiting flags when the player picks a binding; axisMoved
 * then writes the axis index and direction into KeyBindings, relabels the matching button, clears
 * the flag and saves the controls. The other controller, keyboard and touch callbacks let events
 * pass on, except scrolled, which consumes scroll input.
 */
package com.elriren.particle.settings.controls;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.elriren.particle.bluetoothapi.SaveManager;
import com.elriren.particle.input.ControllerInputListener;
import com.elriren.particle.settings.Settings;

public final class ControlsInputListener implements InputProcessor, ControllerListener {

	/**
	 * The screen's rebind methods set these to true and axisMoved clears one once an axis is
	 * captured; several can be set at the same time, and they are served in declaration order, one
	 * per axis event.
	 */
	boolean awaitingUp;
	boolean awaitingLeft;
	boolean awaitingRight;
	boolean awaitingDown;
	boolean awaitingAimUp;
	boolean awaitingAimLeft;
	boolean awaitingAimRight;
	boolean awaitingAimDown;
	
	ControlsScreen screen;
	
	public ControlsInputListener(ControlsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void connected(Controller controller) {
		System.out.println("c");
	}

	@Override
	public void disconnected(Controller controller) {
		System.out.println("d");
	}

	@Override
	public boolean xSliderMoved(Controller controller, int sliderCode, boolean value) {
		System.out.println("sx");
		return false;
	}

	@Override
	public boolean ySliderMoved(Controller controller, int sliderCode, boolean value) {
		System.out.println("ys");
		return false;
	}

	@Override
	public boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value) {
		System.out.println("a");
		return false;
	}

	@Override
	public boolean povMoved(Controller controller, int povCode, PovDirection direction) {
		return false;
	}

	@Override
	public boolean axisMoved(Controller controller, int axisIndex, float value) {

		// Only the first set flag in the order up, left, right, down, aim up, aim left, aim right,
		// aim down is handled per event. For example, axis 2 moved to -0.8 while awaitingLeft is
		// set stores leftAxis 2 and leftPositive false and shows "- 2" on the left button.
		boolean accepted = false;
		
		// A value of exactly 0 counts as negative, both for this label and for the stored Positive
		// flag.
		String string = (value > 0) ? "+" : "-";

		if (this.awaitingUp) {

			KeyBindings.upAxis = axisIndex;
			KeyBindings.upPositive = value > 0;
			screen.upButton.setText(string + " " + axisIndex);
			this.awaitingUp = false;

			accepted = true;
			
			SaveManager.instance.saveControls();

		}  else if (this.awaitingLeft) {

			KeyBindings.leftAxis = axisIndex;
			KeyBindings.leftPositive = value > 0;
			screen.leftButton.setText(string + " " + axisIndex);
			this.awaitingLeft = false;

			accepted = true;
			
			SaveManager.instance.saveControls();

		} else if (this.awaitingRight) {

			KeyBindings.rightAxis = axisIndex;
			KeyBindings.rightPositive = value > 0;
			screen.rightButton.setText(string + " " + axisIndex);
			this.awaitingRight = false;

			accepted = true;
			
			SaveManager.instance.saveControls();

		}  else if (this.awaitingDown) {

			KeyBindings.downAxis = axisIndex;
			KeyBindings.downPositive = value > 0;
			screen.downButton.setText(string + " " + axisIndex);
			this.awaitingDown = false;

			accepted = true;
			
			SaveManager.instance.saveControls();

		} else if (this.awaitingAimUp) {

			KeyBindings.aimUpAxis = axisIndex;
			KeyBindings.aimUpPositive = value > 0;
			screen.aimUpButton.setText(string + " " + axisIndex);
			this.awaitingAimUp = false;
			
			accepted = true;
			
			SaveManager.instance.saveControls();

		} else if (this.awaitingAimLeft) {

			KeyBindings.aimLeftAxis = axisIndex;
			KeyBindings.aimLeftPositive = value > 0;
			screen.aimLeftButton.setText(string + " " + axisIndex);
			this.awaitingAimLeft = false;

			accepted = true;
			
			SaveManager.instance.saveControls();

		} else if (this.awaitingAimRight) {

			KeyBindings.aimRightAxis = axisIndex;
			KeyBindings.aimRightPositive = value > 0;
			screen.aimRightButton.setText(string + " " + axisIndex);
			this.awaitingAimRight = false;

			accepted = true;
			
			SaveManager.instance.saveControls();

		}  else if (this.awaitingAimDown) {

			KeyBindings.aimDownAxis = axisIndex;
			KeyBindings.aimDownPositive = value > 0;
			screen.aimDownButton.setText(string + " " + axisIndex);
			this.awaitingAimDown = false;

			accepted = true;
			
			SaveManager.instance.saveControls();

		}
		
		// True only when a binding was captured, which marks the event as handled.
		return accepted;
	}

	@Override
	public boolean buttonDown(Controller controller, int buttonIndex) {
		
		if (Settings.debugMode) {
			// DebugOverlay draws this string in debug mode, so a tester can see button indices
			// while this screen is open.
			ControllerInputListener.buttonDebug = "SETUPINPUT " + buttonIndex + " " + "   ";
		}
		
		return false;
	}

	@Override
	public boolean buttonUp(Controller controller, int buttonIndex) {
		return false;
	}

	// Called before each rebind; there is no state to clear
	public static void reset() {}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		// Returning true ends InputMultiplexer dispatch here, so scroll events never reach the
		// screen's controller listener or its stage, which come after this listener.
		return true;
	}
}
