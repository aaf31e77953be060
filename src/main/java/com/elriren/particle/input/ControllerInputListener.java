/*
 * Routes gamepad events from the libGDX controllers extension, plus keyboard and touch events,
 * into game state. Axis events write the bound axes into PlayerMovement's static stick values,
 * which PlayerMovement.movePlayer reads on its next call; while GameScreen is paused, axis 1
 * drives the pause menu's up and down flags instead. Button presses toggle the pause menu, confirm
 * menu entries, trigger the end-of-game actions and zoom the camera. Touch presses move the
 * on-screen sticks under the finger through AnalogController.configure, with leftTouchDown and
 * rightTouchDown remembering which half of the screen is already held.
 */
package com.elriren.particle.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.settings.Settings;
import com.elriren.particle.settings.controls.KeyBindings;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.screen.GameRenderer;
import com.elriren.particle.screen.GameScreen;
import com.elriren.particle.screen.PauseMenu;

public final class ControllerInputListener implements InputProcessor, ControllerListener {

    /**
     * Text of the latest axis, button, connection and controller events; axis, button and
     * controller text only changes while Settings.debugMode is on, connection text on every
     * connect or disconnect.
     */
    public static String axisDebug = " 1 ";
    public static String buttonDebug = " 1 ";
    public static String connectionDebug = " 1 ";
    public static String controllerDebug = " 1 ";
    
    /**
     * Set when a finger goes down on the right or left half of the screen; while set, further
     * presses on that half do not move that stick again.
     */
    public boolean leftTouchDown = false;
    public boolean rightTouchDown = false;

    /**
     * Ignored here; PlayerMovement polls the accelerometer through Gdx.input.
     */
    @Override
    public final boolean accelerometerMoved(Controller controller, int accelerometerIndex, Vector3 value) {
        return false;
    }

    @Override
    public final boolean axisMoved(Controller controller, int axisCode, float value) {
        
        // Game state is only touched once a world exists; the debug text below is updated either
        // way.
        if (GameWorld.instance != null) {
        	
            if (!GameScreen.instance.paused) {
                // Each binding is checked on its own, so an axis code bound to both directions of
                // a pair reaches both blocks; the right block writes only for positive raw values
                // and the left block only for negative ones, so at most one writes per event. A
                // raw value of exactly 0 matches no branch and leaves the stored value unchanged.
                if (KeyBindings.rightAxis == axisCode) {
                    // With rightPositive true, a raw 0.6 is stored as 0.6; with it false, the same
                    // 0.6 is stored as -0.6.
                    if (KeyBindings.rightPositive && value > 0.0f){
                        PlayerMovement.leftStickX = value;
                    }
                    else if (!KeyBindings.rightPositive && -value < -0.0f){
                        PlayerMovement.leftStickX = -value;
                    }
                }
                // Mirror of the right binding: with leftPositive false, a raw -0.4 is stored as
                // -0.4; with it true, it becomes 0.4.
                if (KeyBindings.leftAxis == axisCode) {
                    if (!KeyBindings.leftPositive && value < -0.0f) {
                        PlayerMovement.leftStickX = value;
                    }
                    else if (KeyBindings.leftPositive && -value > 0.0f){
                        PlayerMovement.leftStickX = -value;
                    }
                }
                // Up reacts to negative raw values and down to positive ones, so a positive
                // leftStickY means down, matching the subtraction from vertical velocity in
                // PlayerMovement.
                if (KeyBindings.upAxis == axisCode){
                    if (!KeyBindings.upPositive && value < -0.0f) {
                        PlayerMovement.leftStickY = value;
                    }
                    else if (KeyBindings.upPositive && -value > 0.0f){
                        PlayerMovement.leftStickY = -value;
                    }
                }
                if (KeyBindings.downAxis == axisCode) {
                    if (KeyBindings.downPositive && value > 0.0f){
                        PlayerMovement.leftStickY = value;
                    }
                    else if (!KeyBindings.downPositive && -value < -0.0f){
                        PlayerMovement.leftStickY = -value;
                    }
                }
                // The four aim bindings repeat the movement rules for the right stick values,
                // which set the companion's aim and firing.
                if (KeyBindings.aimRightAxis == axisCode) {
                    if (KeyBindings.aimRightPositive && value > 0.0f){
                        PlayerMovement.rightStickX = value;
                    }
                    else if (!KeyBindings.aimRightPositive && -value < -0.0f){
                        PlayerMovement.rightStickX = -value;
                    }
                }
                if (KeyBindings.aimLeftAxis == axisCode) {
                    if (!KeyBindings.aimLeftPositive && value < -0.0f) {
                        PlayerMovement.rightStickX = value;
                    }
                    else if (KeyBindings.aimLeftPositive && -value > 0.0f){
                        PlayerMovement.rightStickX = -value;
                    }
                }
                if (KeyBindings.aimUpAxis == axisCode) {
                    if (!KeyBindings.aimUpPositive && value < -0.0f) {
                        PlayerMovement.rightStickY = value;
                    }
                    else if (KeyBindings.aimUpPositive && -value > 0.0f){
                        PlayerMovement.rightStickY = -value;
                    }
                }
                if (KeyBindings.aimDownAxis == axisCode) {
                    if (KeyBindings.aimDownPositive && value > 0.0f){
                        PlayerMovement.rightStickY = value;
                    }
                    else if (!KeyBindings.aimDownPositive && -value < -0.0f){
                        PlayerMovement.rightStickY = -value;
                    }
                }
            }
            else {
                // Axis 1 is read directly, whichever axis raised the event, and only values beyond
                // 0.9 either way count as a menu step; anything in between clears both flags.
                float yaxis = controller.getAxis(1);
                PauseMenu menu = GameRenderer.instance.pauseMenu;
                if (yaxis > 0.9f){
                    menu.upPressed = false;
                    menu.downPressed = true;
                }
                else if (yaxis < -0.9f) {
                    menu.upPressed = true;
                    menu.downPressed = false;
                }
                else{
                    menu.upPressed = false;
                    menu.downPressed = false;
                }
            }
        }

        if (Settings.debugMode) {
            // Squaring ignores the sign: 0.5 gives 0.25 and is logged, 0.4 gives 0.16 and is not.
            if (value * value > 0.2f) {
                axisDebug = "Axis: " + axisCode + " value: " + value;
            }
            controllerDebug = "" + controller;
        }
        
        return false;
    }

    @Override
    public final boolean buttonDown(Controller controller, int buttonCode) {

        if (GameWorld.instance != null) {
            // Button 108 toggles the pause menu from either state.
            if (buttonCode == 108) {
                if (GameScreen.instance.paused) {
                    GameScreen.instance.hidePauseMenu();
                }
                else {
                    GameScreen.instance.showPauseMenu();
                }
            }
            else if (buttonCode == 96) {
                // Button 96 can both confirm the selected pause entry and continue a finished game
                // in one press, because the two checks are independent.
                if (GameScreen.instance.paused) {
                    GameRenderer.instance.pauseMenu.activateSelected();
                }
                if (GameWorld.instance.finished) {
                    GameRenderer.instance.continueGame();
                }
            }
            else if (buttonCode == 97) {
                // Buttons 97, 99 and 100 only act once the game has finished.
                if (GameWorld.instance.finished) {
                	GameRenderer.exitToMenu();
                }
            }
            else if (buttonCode == 99) {
                if (GameWorld.instance.finished) {
                	GameRenderer.instance.scorePanel.submitName();
                }
            }
            else if (buttonCode == 100) {
                if (GameWorld.instance.finished) {
                	GameRenderer.instance.signInToGooglePlay();
                }
            }
            // The zoom buttons sit outside the chain above, so they work whether or not the game
            // is paused or finished, in steps of 0.1.
            if (buttonCode == 102)
            	GameRenderer.instance.adjustZoom(-0.1f);
            if (buttonCode == 103)
            	GameRenderer.instance.adjustZoom(+0.1f);
        }

        if (Settings.debugMode)
            buttonDebug = "button " + buttonCode;
        
        return true;
    }

    @Override
    public final boolean buttonUp(Controller controller, int buttonCode) {
        return false;
    }

    @Override
    public final void connected(Controller controller) {
        // Recorded on every connect, without the debug check used by the axis and button text.
        connectionDebug = controller + " con!";
    }

    @Override
    public final void disconnected(Controller controller) {
    	connectionDebug = controller + " disc!";
    }

    @Override
    public final boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public final boolean keyTyped(char character) {
    	// Keyboard shortcuts: c and v flip the hitbox and debug flags, and + and - zoom in steps
    	// of 0.5, larger than the 0.1 of the gamepad buttons.
    	if(character=='c') {
    		if(Settings.debugHitboxes) {
    			Settings.debugHitboxes = false;
    		}
    		else {
    			Settings.debugHitboxes = true;
    		}
    	}
    	
    	if(character=='v') {
    		if(Settings.debugMode) {
    			Settings.debugMode = false;
    		}
    		else {
    			Settings.debugMode = true;
    		}
    	}
    	
    	if(character=='+') {
    		GameRenderer.instance.adjustZoom(0.5f);
    	}
    	if(character=='-') {
    		GameRenderer.instance.adjustZoom(-0.5f);
    	}
    	
        return false;
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
    	if (GameWorld.instance != null) {
    		if(GameWorld.instance.gameMode != 2 && GameWorld.instance.gameMode != 5) {
    			// Outside game modes 2 and 5 the screen splits at half its width: the right half
    			// places the right stick, the left half the left stick.
    			if (screenX > Gdx.graphics.getWidth()/2){
    				// configure takes the base's lower-left corner, so subtracting half the base
    				// size centers it on the finger: with ParticleGame.scaleX 1, screenX 1500 and
    				// a base 200 wide, the base starts at x 1400 and is centered at 1500. The y
    				// term first flips the screen coordinate to y-up.
    				if (!rightTouchDown && !Settings.joystickFixed)
    					GameScreen.instance.rightStick.configure(GameScreen.instance.rightBase,
    						GameScreen.instance.rightKnob, screenX * ParticleGame.scaleX 
    						- GameScreen.instance.rightBase.getWidth()/2.0f, 
    						(Gdx.graphics.getHeight() - screenY) * ParticleGame.scaleY 
                            - GameScreen.instance.rightBase.getHeight()/2.0f);
    				rightTouchDown = true;
    				// Makes the stick fully opaque for GameRenderer.
    				GameRenderer.instance.rightStickAlpha = 1.0f;
    			}
    			else {				
    				if (!leftTouchDown && !Settings.joystickFixed)
    					GameScreen.instance.leftStick.configure(GameScreen.instance.leftBase,
    						GameScreen.instance.leftKnob, screenX * ParticleGame.scaleX 
    						- GameScreen.instance.leftBase.getWidth()/2.0f, 
    						(Gdx.graphics.getHeight() - screenY) * ParticleGame.scaleY 
    						- GameScreen.instance.leftBase.getHeight()/2.0f);
    				leftTouchDown = true;
    				GameRenderer.instance.leftStickAlpha = 1.0f;
    			}
    		}
    		// put all controls on one joystick
    		else {
    			// In modes 2 and 5 only the left stick is used, and every press moves it, since no
    			// leftTouchDown check guards this call.
    			if (!Settings.joystickFixed)
    				GameScreen.instance.leftStick.configure(GameScreen.instance.leftBase,
    					GameScreen.instance.leftKnob, screenX * ParticleGame.scaleX 
    					- GameScreen.instance.leftBase.getWidth()/2.0f, 
    					(Gdx.graphics.getHeight() - screenY) * ParticleGame.scaleY 
                        - GameScreen.instance.leftBase.getHeight()/2.0f);
                leftTouchDown = true;
                rightTouchDown = false;
                GameRenderer.instance.leftStickAlpha = 1.0f;
    		}
    	}
        // false reports the press as unprocessed, so an InputMultiplexer still passes it on.
        return false;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
    	// Flags are only cleared while sticks are not fixed.
    	if (GameWorld.instance != null && !Settings.joystickFixed) {
    		if(GameWorld.instance.gameMode != 2 && GameWorld.instance.gameMode != 5) {
	        	// The half is judged by the release point, so a finger pressed on one half and
	        	// lifted on the other clears the flag of the half where it lifted.
	        	if (screenX > Gdx.graphics.getWidth()/2){
	        		rightTouchDown = false;
	        	}
	        	else {				
	        		leftTouchDown = false;
	        	}
    		}
        	else {
        		leftTouchDown = false;
        	}
    	}
    	return false;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        return true;
    }

    @Override
    public final boolean povMoved(Controller controller, int povCode, PovDirection value) {
    	return false;
    }

    @Override
    public final boolean xSliderMoved(Controller controller, int sliderCode, boolean value) {
        return false;
    }

    @Override
    public final boolean ySliderMoved(Controller controller, int sliderCode, boolean value) {
        return false;
    }
}
