/*
 * Turns game controller buttons and stick axes into calls and flag changes on the current
 * BaseScreen, and uses typed keys to toggle debug settings. Button presses call screen methods
 * directly, while the sticks only set the screen's increment and decrement flags, which the screen
 * reads itself. Both listener roles act on whichever screen the public game field holds. When
 * Settings.debugMode is on, button, axis and controller details are written to static strings on
 * ControllerInputListener.
 */
package com.elriren.particle.input2;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.elriren.particle.achievements.AchievementScreen;
import com.elriren.particle.input.ControllerInputListener;
import com.elriren.particle.menu.BaseScreen;
import com.elriren.particle.settings.Settings;

public final class InputHandler implements InputProcessor, ControllerListener
{

	
	public BaseScreen game;
	
	public InputHandler(BaseScreen game)
	{
		this.game = game;
	}
	
    @Override
    public final boolean buttonDown(Controller controller, int buttonCode)
    {
        	// ignore confirm/back buttons right after the screen was shown
        	if(System.currentTimeMillis() - game.showTime > 700)
        	{
        		// Codes 96 and 97 act only once more than 700 ms have passed since game.showTime,
        		// and code 96 is ignored on AchievementScreen; the codes below act at once.
        		if (buttonCode == 96 && !(game instanceof AchievementScreen))
        		{
        			game.onFirePressed();
             	}
        		if (buttonCode == 97)
        		{
        			game.onBack();
        		}
        	}
        	
        	if (buttonCode == 99)
        	{
        		game.onBackPressed();
        	}
        	if (buttonCode == 100)
        	{
        		game.goToAchievements();
        	}
        	if (buttonCode == 102)
        	{
        		game.onLeftInput();
        	}
        	if (buttonCode == 103)
        	{
        		game.onRightInput();
        	}
        	
        	
        	if (Settings.debugMode) ControllerInputListener.buttonDebug = "buttonMenu " + buttonCode + "    " + game.index;
        	
        	
        	// Every button press is reported as handled, whatever its code.
        	return true;
    }

    @Override
    public final boolean buttonUp(Controller controller, int buttonCode)
    {
    	return false;
    
    }
    
    @Override
    public final boolean axisMoved(Controller controller, int axisCode, float value)
    {
    	 // Only values beyond ±0.9 count as a push: 0.95 on axis 1 sets incrementV and clears
    	 // decrementV. Exactly 0.9 or -0.9 matches none of the three branches, so the flags keep
    	 // their last state.
    	 if (axisCode == 1 && value > 0.9f)
         {
         	
         	game.decrementV = false;
     		game.incrementV = true;
         }
         else if (axisCode == 1 && value < -0.9f)
         {
         	
         	game.decrementV = true;
     		game.incrementV = false;
         }
         else if (axisCode == 1 && value < 0.9f && value > -0.9f)
         {
         	
         	game.incrementV = false;
     		game.decrementV = false;
         }
         if (axisCode == 0 && value > 0.9f)
         {
         	
         	game.incrementH = true;
         	game.decrementH = false;
         }
         else if (axisCode == 0 && value < -0.9f)
         {
         	game.incrementH = false;
         	game.decrementH = true;
         }
         else if(axisCode == 0 && value < 0.9f && value > -0.9f)
         {
         	game.incrementH = false;
     		game.decrementH = false;
         }
		
		// Only on controllers whose name contains "NVIDIA", axis 7 or axis 3 past 0.1 opens a
		// score view. This check runs on every axis event, so a held trigger calls it again and
		// again.
		if (controller.getName().contains("NVIDIA"))
		{
			if (axisCode == 7 && value > 0.1f)
			{
				game.showAllTimeScores();
			}
			else if (axisCode == 3 && value > 0.1f)
			{
				game.showWeeklyScores();
			}
		}
    	
    	
		if (Settings.debugMode)
		{
			// A squared value above 0.2 means a magnitude above about 0.45, so small stick drift
			// does not overwrite the axis text.
			if (value*value > 0.2f) ControllerInputListener.axisDebug = "Axis: " + axisCode + " value: " + value;
			ControllerInputListener.controllerDebug = controller.getName() + "  " + controller;
		}
    	return false;
    }
    
    @Override
    public final boolean povMoved(Controller controller, int povCode, PovDirection value)
    {
        return false;
    }
    
    @Override
    public final boolean xSliderMoved(Controller controller, int sliderCode, boolean value)
    {
        return false;
    }
    
    @Override
    public final boolean ySliderMoved(Controller controller, int sliderCode, boolean value)
    {
        return false;
    }
    
    @Override
    public final void connected(Controller controller)
    {
        // Written whether or not debug mode is on.
        ControllerInputListener.connectionDebug = controller + " con!";
    }
    
    @Override
    public final void disconnected(Controller controller)
    {
        ControllerInputListener.connectionDebug = controller + " disc!";
    }
    
    @Override
    public final boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value)
    {
        return false;
    }
    

    //checks for keyboard input
  	@Override
  	public final boolean keyDown(int keycode)
  	{
  		return false;
  	}

  	@Override
  	public final boolean keyUp(int keycode)
  	{
  		return false;
  	}

  	//-----------F-U-N-C-T-I-O-N-S---F-O-R---D-E-B-U-G-G-I-N-G-------//
  	@Override
  	public final boolean keyTyped(char character)
  	{
  		// Each key flips its flag: 'c' toggles hitbox drawing and 'v' toggles debug mode. The
  		// character is still reported as unhandled.
  		if(character == 'c') //debug mode
  		{
  			if (Settings.debugHitboxes)
  				Settings.debugHitboxes = false;
  			else 
  				Settings.debugHitboxes = true;
  		}
  		if(character == 'v')
  		{
  			if(Settings.debugMode)
  				Settings.debugMode = false;
  			else
  				Settings.debugMode = true;
  		}
  		return false;
  	}

  	@Override
  	public final boolean touchDown(int x, int y, int pointer, int button)
  	{
  		return false;
  	}

  	@Override
  	public final boolean touchUp(int x, int y, int pointer, int button)
  	{
  		return false;
  	}

  	@Override
  	public final boolean touchDragged(int x, int y, int pointer)
  	{
  		return false;
  	}

  	@Override
  	public final boolean mouseMoved(int x, int y)
  	{
  		return false;
  	}

  	@Override
  	public final boolean scrolled(float amountX, float amountY)
  	{
  		// Scroll events are reported as handled, unlike the other keyboard and touch callbacks
  		// here.
  		return true;
  	}
}
