/*
 * Routes keyboard and game controller events to the current menu screen. Typing 'c' or 'v' toggles
 * hitbox rendering or the stats display. Controller buttons call the screen's press methods, and
 * stick axes set or clear its upPress, downPress, leftPress and rightPress flags according to the
 * axis bindings in KeyBindings. Connection events always fill InputHandler's debug strings, and
 * button and axis events fill them only while renderStats is on. Every handler returns false
 * except scrolled, which returns true.
 */
package com.elriren.particle.input.menu;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.elriren.particle.achievements.AchievementsScreen;
import com.elriren.particle.input.InputHandler;
import com.elriren.particle.mainMenu.MenuScreen;
import com.elriren.particle.options.Options;
import com.elriren.particle.options.controls.KeyBindings;

public class MenuInputHandler implements InputProcessor, ControllerListener {

	/**
	 * Screen whose press methods and direction flags every event acts on; it is set by the
	 * constructor.
	 */
	public MenuScreen screen;
	
	public MenuInputHandler(MenuScreen menuScreen) {
		this.screen = menuScreen;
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
		// Each key flips its flag, and keyTyped still returns false, so the character is not
		// reported as handled.
		if(character == 'c'){
			if(Options.hitboxRendering){
				Options.hitboxRendering = false;
			}else{
				Options.hitboxRendering = true;
			}
		}
		if(character == 'v'){
			if(Options.renderStats){
				Options.renderStats = false;
			}else{
				Options.renderStats = true;
			}
		}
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
	public boolean scrolled(float amountX, float amountY) {
		// Returning true marks scroll events as handled; it is the only handler here that does.
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public void connected(Controller controller) {
		// The controller is turned into text by its toString.
		InputHandler.discString = controller + " con!";
	}

	@Override
	public void disconnected(Controller controller) {
		InputHandler.discString = controller + " disc!";
		
	}
	public static long lastPress = 0;
	@Override
	public boolean buttonDown(Controller controller, int buttonCode) {
		long now = System.currentTimeMillis();
		// ignore confirm/back presses right after the screen was shown
		if(now - screen.showTime > 700){
			if(buttonCode == KeyBindings.aButton && !(screen instanceof AchievementsScreen)){
				screen.pressCurrentButton();
			}else if(buttonCode == KeyBindings.bButton){
				screen.pressBackButton();
			}
		}
		// X and the raw codes 100, 102 and 103 are handled without the 700 ms guard.
		if(buttonCode == KeyBindings.xButton){
			screen.pressXButton();
		}
		if(buttonCode == 100){
			screen.pressYButton();
		}
		if(buttonCode == 102){
			screen.pressLeftButton();
		}
		if(buttonCode == 103){
			screen.pressRightButton();
		}
		if(Options.renderStats){
			// Shows the raw button code next to the screen's selected button.
			InputHandler.buttonString = "buttonMenu " + buttonCode + "    "+ screen.selectedButton;
		}
		return false;
	}

	@Override
	public boolean buttonUp(Controller controller, int buttonCode) {
		
		return false;
	}

	@Override
	public boolean accelerometerMoved(Controller controller, int accelerometerCode,
			Vector3 value) {
		
		return false;
	}

	@Override
	public boolean axisMoved(Controller controller, int axisCode, float value) {
		// Values up to 0.5 in magnitude count as neutral; e.g. 0.6 on the down axis sets downPress
		// when AXIS_DOWN_POSITIVE is true, and -0.6 sets it only when that flag is false.
		float deadzone = 0.5f;
		if(Math.abs(value)>deadzone){
			// get directions					
			if(axisCode==KeyBindings.AXIS_DOWN){
				// The *_POSITIVE flags pick which sign of the axis means each direction; a push
				// past the deadzone with the other sign leaves the flag unchanged, and only a
				// value back inside the deadzone clears it.
				if(KeyBindings.AXIS_DOWN_POSITIVE&&value>0){
					screen.downPress=true;
				}
				if(!KeyBindings.AXIS_DOWN_POSITIVE&&value<0){
					screen.downPress=true;
				}
			}
			if(axisCode==KeyBindings.AXIS_UP){
				if(KeyBindings.AXIS_UP_POSITIVE&&value>0){
					screen.upPress=true;
				}
				if(!KeyBindings.AXIS_UP_POSITIVE&&value<0){
					screen.upPress=true;
				}
			}
			if(axisCode==KeyBindings.AXIS_RIGHT){
				if(KeyBindings.AXIS_RIGHT_POSITIVE&&value>0){
					screen.rightPress=true;
				}
				if(!KeyBindings.AXIS_RIGHT_POSITIVE&&value<0){
					screen.rightPress=true;
				}
			}
			if(axisCode==KeyBindings.AXIS_LEFT){
				if(KeyBindings.AXIS_LEFT_POSITIVE&&value>0){
					screen.leftPress=true;
				}
				if(!KeyBindings.AXIS_LEFT_POSITIVE&&value<0){
					screen.leftPress=true;
				}
			}
		}else{
			// An in-deadzone event clears only the direction flags bound to that axis.
			if(axisCode==KeyBindings.AXIS_DOWN) screen.downPress=false;
			if(axisCode==KeyBindings.AXIS_UP) screen.upPress=false;
			if(axisCode==KeyBindings.AXIS_RIGHT) screen.rightPress=false;
			if(axisCode==KeyBindings.AXIS_LEFT) screen.leftPress=false;
		}
		// Controllers whose name contains "NVIDIA" get trigger handling on axes 7 and 3; every
		// axis event above 0.1 calls the press method again, so a held trigger presses on each
		// update.
		if(controller.getName().contains("NVIDIA")){
			if(axisCode == 7 && value>0.1f){
				screen.pressRTButton();
			}else if(axisCode == 3 && value>0.1f){
				screen.pressLTButton();
			}
		}
		if(Options.renderStats){
			// Only values above 0.1 replace axisString, so small readings near rest leave the
			// previous text in place.
			if(Math.abs(value)>0.1f){
				InputHandler.axisString = "Axis: " + axisCode + " value: " + value;
			}
			InputHandler.nameString = controller.getName()+ "  "+ controller;
		}
		return false;
	}

	@Override
	public boolean povMoved(Controller controller, int povCode, PovDirection value) {
		return false;
	}

	@Override
	public boolean xSliderMoved(Controller controller, int sliderCode, boolean value) {
		return false;
	}

	@Override
	public boolean ySliderMoved(Controller controller, int sliderCode, boolean value) {
		return false;
	}

}
