/*
 * Handles input events while the controller setup screen is active and records the next gamepad
 * axis or button the player uses as a binding. Only axisMoved and buttonDown do any work; every
 * other callback returns at once. The config flags mark which binding is waiting for input. When a
 * flag is true, the next qualifying event is stored in the static KeyBindings fields, shown on the
 * matching button of the screen, and saved through PreferencesClass, and then the flag is cleared.
 * Because the checks form an else-if chain, one event fills at most one binding.
 */
package com.elriren.particle.options.controls;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.elriren.particle.game.PreferencesClass;
import com.elriren.particle.input.InputHandler;
import com.elriren.particle.options.Options;

public class SetupInputHandler implements InputProcessor, ControllerListener
{
	/**
	 * Screen whose buttons show the bound axis or button index after each capture.
	 */
	ControlSetupScreen controlSetupScreen;

	/**
	 * Package-private flags, each marking one binding that is waiting for input. Each is cleared
	 * as soon as its binding is stored, so one press binds once. If several are true, the earliest
	 * in the chain of its method wins.
	 */
	boolean
	configUpAxis,configLeftAxis,
	configRightAxis,configDownAxis,
	configUpAxisFire,configLeftAxisFire,
	configRightAxisFire,configDownAxisFire,
	configAButton,configBButton,configXButton;

	public SetupInputHandler(ControlSetupScreen controlSetupScreen)
	{
		this.controlSetupScreen = controlSetupScreen;
	}

	@Override
	public boolean keyDown(int keycode)
	{
		return false;
	}

	@Override
	public boolean keyUp(int keycode)
	{
		return false;
	}

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		// Unlike the other keyboard and mouse callbacks, this reports scroll events as handled.
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{
		return false;
	}

	@Override
	public boolean accelerometerMoved(Controller controller, int accelerometerIndex, Vector3 accelerometerValues) {
		System.out.println("a");
		return false;
	}

	@Override
	public boolean axisMoved(Controller controller, int axis, float axisDirection) {
		// The sign label is worked out before the dead-zone test. A value of exactly zero would
		// give "-", but such a value returns early anyway.
		String str;
		if(axisDirection > 0)
			str = "+";
		else str = "-";

		//ignore small deflections inside the dead zone
		if(Math.abs(axisDirection) < 0.33f)
			return true;

		// Worked case: with configUpAxis set and axis 2 at -0.8, AXIS_UP becomes 2,
		// AXIS_UP_POSITIVE becomes false, the up button reads "- 2", and the bindings are saved.
		// The seven branches after this one repeat the same steps for their own fields and
		// buttons.
		if(configUpAxis)
		{

			KeyBindings.AXIS_UP = axis;

			if(axisDirection > 0)
				KeyBindings.AXIS_UP_POSITIVE = true;
			else KeyBindings.AXIS_UP_POSITIVE = false;

			controlSetupScreen.upButton.setText(str + " " + axis);
			configUpAxis = false;

			// Persists every gamepad binding right after this one changes, so the new value
			// survives a restart.
			PreferencesClass.instance.setGamepadKeybindings();
		}
		else if(configLeftAxis)
		{

			KeyBindings.AXIS_LEFT = axis;

			if(axisDirection > 0)
				KeyBindings.AXIS_LEFT_POSITIVE = true;
			else KeyBindings.AXIS_LEFT_POSITIVE = false;

			controlSetupScreen.leftButton.setText(str + " " + axis);
			configLeftAxis = false;

			PreferencesClass.instance.setGamepadKeybindings();

		}
		else if(configRightAxis)
		{

			KeyBindings.AXIS_RIGHT = axis;

			if(axisDirection > 0)
				KeyBindings.AXIS_RIGHT_POSITIVE = true;
			else KeyBindings.AXIS_RIGHT_POSITIVE = false;

			controlSetupScreen.rightButton.setText(str + " " + axis);
			configRightAxis = false;

			PreferencesClass.instance.setGamepadKeybindings();

		}
		else if(configDownAxis)
		{

			KeyBindings.AXIS_DOWN = axis;

			if(axisDirection > 0)
				KeyBindings.AXIS_DOWN_POSITIVE = true;
			else KeyBindings.AXIS_DOWN_POSITIVE = false;

			controlSetupScreen.downButton.setText(str + " " + axis);
			configDownAxis = false;

			PreferencesClass.instance.setGamepadKeybindings();

		}	
		else if(configUpAxisFire)
		{

			KeyBindings.AXIS_UP_FIRE = axis;

			if(axisDirection > 0)
				KeyBindings.AXIS_UP_FIRE_POSITIVE = true;
			else KeyBindings.AXIS_UP_FIRE_POSITIVE = false;

			controlSetupScreen.upButtonFire.setText(str + " " + axis);
			configUpAxisFire = false;

			PreferencesClass.instance.setGamepadKeybindings();

		}
		else if(configLeftAxisFire)
		{

			KeyBindings.AXIS_LEFT_FIRE = axis;

			if(axisDirection > 0)
				KeyBindings.AXIS_LEFT_FIRE_POSITIVE = true;
			else KeyBindings.AXIS_LEFT_FIRE_POSITIVE = false;

			controlSetupScreen.leftButtonFire.setText(str + " " + axis);
			configLeftAxisFire = false;

			PreferencesClass.instance.setGamepadKeybindings();

		}
		else if(configRightAxisFire)
		{

			KeyBindings.AXIS_RIGHT_FIRE = axis;

			if(axisDirection > 0)
				KeyBindings.AXIX_RIGHT_FIRE_POSITIVE = true;
			else KeyBindings.AXIX_RIGHT_FIRE_POSITIVE = false;

			controlSetupScreen.rightButtonFire.setText(str + " " + axis);
			configRightAxisFire = false;

			PreferencesClass.instance.setGamepadKeybindings();

		}
		else if(configDownAxisFire)
		{

			KeyBindings.AXIS_DOWN_FIRE = axis;

			if(axisDirection > 0)
				KeyBindings.AXIS_DOWN_FIRE_POSITIVE = true;
			else KeyBindings.AXIS_DOWN_FIRE_POSITIVE = false;

			controlSetupScreen.downButtonFire.setText(str + " " + axis);
			configDownAxisFire = false;

			PreferencesClass.instance.setGamepadKeybindings();

		}
		else return false;

		// The axis moved past the dead zone and filled a binding.
		return true;
	}

	@Override
	public boolean buttonDown(Controller controller, int buttonIndex) 
	{
		// When stats display is on, the raw index is exposed for on-screen debugging, whether or
		// not a binding is waiting.
		if(Options.renderStats)
			InputHandler.buttonString = "SETUPINPUT " + buttonIndex + "    ";


		// The label is built from the stored value, so it matches exactly what was saved.
		if(configAButton)
		{
			KeyBindings.aButton = buttonIndex;
			controlSetupScreen.aButton.setText("" + KeyBindings.aButton);
			configAButton = false;

			PreferencesClass.instance.setGamepadKeybindings();

		}
		else if(configBButton)
		{
			KeyBindings.bButton = buttonIndex;
			controlSetupScreen.bButton.setText("" + KeyBindings.bButton);
			configBButton = false;

			PreferencesClass.instance.setGamepadKeybindings();

		}
		else if(configXButton)
		{
			KeyBindings.xButton = buttonIndex;
			controlSetupScreen.xButton.setText("" + KeyBindings.xButton);
			configXButton = false;

			PreferencesClass.instance.setGamepadKeybindings();

		}
		// Returns false even after storing a binding, so other controller listeners still see this
		// press.
		return false;
	}

	@Override
	public boolean buttonUp(Controller controller, int buttonIndex) {
		return false;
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
	public boolean povMoved(Controller controller, int povIndex,PovDirection povDirection) {
		return false;
	}

	@Override
	public boolean xSliderMoved(Controller controller, int sliderIndex,boolean sliderValue) {
		System.out.println("sx");
		return false;
	}

	@Override
	public boolean ySliderMoved(Controller controller, int sliderIndex,boolean sliderValue) {
		System.out.println("ys");
		return false;
	}
}
