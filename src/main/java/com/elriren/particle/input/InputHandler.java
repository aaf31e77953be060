/*
 * Routes libGDX keyboard, touch and game-controller events into the game's static singletons.
 * While play runs, controller axes write stick values into the ShipInput fields. While paused,
 * they set the EscapeMenu up and down flags instead. Buttons toggle pause, press menu or
 * lose-screen buttons, and change zoom. Touches on the left or right screen half place and show
 * the movement or weapon stick, and releases hide them. The controller and touch handlers change
 * game state only when World.instance is set, and they then read Play.instance and
 * WorldRenderer.instance.
 */
package com.elriren.particle.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.elriren.particle.game.Pong;
import com.elriren.particle.options.Options;
import com.elriren.particle.options.controls.KeyBindings;
import com.elriren.particle.world.EscapeMenu;
import com.elriren.particle.world.Play;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;

public class InputHandler implements InputProcessor, ControllerListener{
	public static long lastButtonSwitched;
	
	
	/**
	 * Debug text for the last strong axis reading, last button, last connection change and
	 * controller name. The axis, button and name strings change only while Options.renderStats is
	 * on, but discString is always written.
	 */
	public static String axisString = " 1 ";
	public static String buttonString = " 1 ";
	public static String discString = " 1 ";
	public static String nameString = " 1 ";
	
	/**
	 * True while a touch holds the left (movement) or right (weapon) stick. touchDown sets these
	 * and touchUp clears them.
	 */
	public boolean showMovementStick = false;
	public boolean showWeaponStick = false;

	@Override
	public boolean axisMoved(Controller controller, int axisIndex, float value) {
		if(World.instance != null){
			// Each binding reacts to only one sign, so AXIS_RIGHT applies only when value > 0. Its
			// *_POSITIVE flag decides whether the stored value keeps or flips that sign. For
			// example, AXIS_LEFT with value -0.6 and AXIS_LEFT_POSITIVE true stores 0.6.
			if(Play.instance.paused == false){
				//movement
				if(KeyBindings.AXIS_RIGHT == axisIndex && value >0) ShipInput.MOVEMENT_VERTICAL_VALUE = KeyBindings.AXIS_RIGHT_POSITIVE? value: -value;
				else if(KeyBindings.AXIS_LEFT == axisIndex && value <0) ShipInput.MOVEMENT_VERTICAL_VALUE = KeyBindings.AXIS_LEFT_POSITIVE?-value:value;
				else if(KeyBindings.AXIS_DOWN == axisIndex && value > 0) ShipInput.MOVEMENT_HORIZONTAL_VALUE = KeyBindings.AXIS_DOWN_POSITIVE? value: -value;
				else if(KeyBindings.AXIS_UP == axisIndex && value <0) ShipInput.MOVEMENT_HORIZONTAL_VALUE = KeyBindings.AXIS_UP_POSITIVE?-value: value;
		
		
				// aiming 
				if(KeyBindings.AXIS_RIGHT_FIRE == axisIndex && value >0) ShipInput.AIMING_VERTICAL_VALUE = KeyBindings.AXIX_RIGHT_FIRE_POSITIVE? value: -value;
				else if(KeyBindings.AXIS_LEFT_FIRE == axisIndex && value <0) ShipInput.AIMING_VERTICAL_VALUE = KeyBindings.AXIS_LEFT_FIRE_POSITIVE?-value:value;
				else if(KeyBindings.AXIS_DOWN_FIRE == axisIndex && value > 0) ShipInput.AIMING_HORIZONTAL_VALUE = KeyBindings.AXIS_DOWN_FIRE_POSITIVE? value: -value;
				else if(KeyBindings.AXIS_UP_FIRE == axisIndex && value <0) ShipInput.AIMING_HORIZONTAL_VALUE = KeyBindings.AXIS_UP_FIRE_POSITIVE?-value: value;
			}else { //menu input
				// Reads axis 1 straight from the controller, whatever axis raised the event. A
				// reading of 0.95 sets downPress, -0.95 sets upPress, and anything within ±0.9
				// clears both.
				float yValue = controller.getAxis(1);		

				EscapeMenu lpesc = WorldRenderer.instance.escMenu;
				if(yValue>0.9f){
					lpesc.upPress = false;
					lpesc.downPress = true;		
				}else if(yValue < -0.9f){
					lpesc.upPress = true;
					lpesc.downPress = false;
				} else {
					lpesc.downPress = false;
					lpesc.upPress = false;
				}
			}
		}
		if(Options.renderStats){
			// Squaring drops small deflections: |value| must exceed about 0.447 before the text is
			// replaced, so resting noise does not overwrite it.
			if((value*value)>0.2f){
				axisString = "Axis: " + axisIndex + " value: " + value;
			}
			nameString = controller + "";
		}
		return false;
	}
	@Override
	public boolean buttonDown(Controller controller, int buttonIndex) {
		if(World.instance != null){ 
			// Button 108 toggles pause in either direction.
			if(buttonIndex == 108){
				if(Play.instance.paused){
					Play.instance.stopPause();
				}else Play.instance.setPaused();
			}else if(buttonIndex == KeyBindings.aButton){ //a Button
				// While paused, A presses the escape menu's selected button. After a loss, A
				// continues, B opens the menu and X submits the highscore.
				if(Play.instance.paused){
					WorldRenderer.instance.escMenu.pressCurrentButton();
				}
				if(World.instance.lose) WorldRenderer.instance.clickContinueButton();
			}else if(buttonIndex == KeyBindings.bButton){ //b Button
				if(World.instance.lose) WorldRenderer.instance.clickMenuButton();
			}else if(buttonIndex == KeyBindings.xButton){
				if(World.instance.lose){
					WorldRenderer.instance.highscoreTable.pressSubmitButton();
				}
			}
			// This check stands outside the chain above, so it runs for every button index.
			if(buttonIndex == 102){
				WorldRenderer.instance.addZoomScale(-0.1f);
			}else if(buttonIndex == 103)WorldRenderer.instance.addZoomScale(0.1f);
		}
		if(Options.renderStats){
			buttonString = "button " + buttonIndex;
		}
		
		// Returning true marks every controller button press as handled.
		return true;
	}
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
		// Unlike the controller and touch handlers, this one does not check World.instance before
		// calling WorldRenderer.
		if(character == 'c'){
			if(Options.hitboxRendering) {
				Options.hitboxRendering = false;
			} else {
				Options.hitboxRendering = true;
			}
		}
		if(character == 'v'){
			if(Options.renderStats) {
				Options.renderStats = false;
			} else {
				Options.renderStats = true;
			}
		}
		if(character =='+'){
			WorldRenderer.instance.addZoomScale(0.5f);
		}else if(character =='-'){
			WorldRenderer.instance.addZoomScale(-0.5f);
		}
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if(World.instance != null){
			// In modus 2 and 5 the whole screen drives the movement stick and the weapon stick
			// stays hidden. Otherwise the screen splits at half width.
			if(World.instance.modus != 2 && World.instance.modus != 5){
				if(screenX > Gdx.graphics.getWidth()/2){
					if(Options.joystickFixed == false){
						// A floating stick is placed only when it is not already shown, so a
						// second touch on the same half leaves it where it is. With joystickFixed,
						// the stick keeps its configured position.
						if(showWeaponStick == false){
							// Screen y grows downward, so it is flipped against the height before
							// scaling. For example, height 1080 and screenY 80 give 1000. The base
							// is then offset by half its size so it centres on the touch.
							float inX = (screenX * Pong.resolutionDifferenceX);
							float inY = ((Gdx.graphics.getHeight()- screenY) * Pong.resolutionDifferenceY);
							Play.instance.analogControllerWeapon.configure(Play.instance.controllerRightBase, Play.instance.controllerRightStick,inX-Play.instance.controllerRightBase.getWidth()/2, inY-Play.instance.controllerRightBase.getHeight()/2);
						}
					}
					showWeaponStick = true;

					WorldRenderer.instance.analogControllerWeaponAlpha = 1; 
				}else{
					if(Options.joystickFixed == false){
						if(showMovementStick == false){
							float inX = (screenX * Pong.resolutionDifferenceX);
							float inY = ((Gdx.graphics.getHeight()- screenY) * Pong.resolutionDifferenceY);
							Play.instance.analogController.configure(Play.instance.controllerLeftBase, Play.instance.controllerLeftStick,inX-Play.instance.controllerLeftBase.getWidth()/2, inY-Play.instance.controllerLeftBase.getHeight()/2); 
						}
					}
					showMovementStick = true;
					WorldRenderer.instance.analogControllerAlpha = 1;
				} 
			}else {	
				if(Options.joystickFixed == false){
					float inX = (screenX * Pong.resolutionDifferenceX);
					float inY = ((Gdx.graphics.getHeight()- screenY) * Pong.resolutionDifferenceY);
					Play.instance.analogController.configure(Play.instance.controllerLeftBase, Play.instance.controllerLeftStick,inX-Play.instance.controllerLeftBase.getWidth()/2, inY-Play.instance.controllerLeftBase.getHeight()/2); 
				}
				showMovementStick = true;
				showWeaponStick = false;

				WorldRenderer.instance.analogControllerAlpha = 1;
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
	
		// With fixed joysticks the flags stay true after release. The side is judged from the
		// release position, not from where the touch began.
		if(World.instance != null && Options.joystickFixed == false){
			if(World.instance.modus != 2 && World.instance.modus != 5){
				if(screenX > Gdx.graphics.getWidth()/2){
					showWeaponStick = false; 
				}else{
					showMovementStick = false;	
				}
			}else{
				showMovementStick = false;
			}
		}
		return false;
	}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}
	@Override
	public boolean scrolled(float amountX, float amountY) {
		
		// Returns true, so scroll events count as handled although nothing is done with them.
		return true;
	}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	@Override
	public boolean accelerometerMoved(Controller controller, int accelerometerIndex,
			Vector3 value) {
		return false;
	}
	@Override
	public boolean buttonUp(Controller controller, int buttonIndex) {
		return false;
	}
	@Override
	public void connected(Controller controller) {
		// Records the controller's string form on connect and disconnect, regardless of
		// renderStats.
		discString = controller + " con!"; 		
	}
	@Override
	public void disconnected(Controller controller) {
		discString = controller + " disc!";
		
	}
	@Override
	public boolean povMoved(Controller controller, int povIndex, PovDirection value) {
		return false;
	}
	@Override
	public boolean xSliderMoved(Controller controller, int sliderIndex,
			boolean value) {
		return false;
	}
	@Override
	public boolean ySliderMoved(Controller controller, int sliderIndex,
			boolean value) {
		return false;
	}
	
}
