/*
 * Turns the current input into the player's velocity on each call to movePlayer. Gamepad axis
 * values arrive through the static stick fields written by ControllerInputListener, while the
 * on-screen sticks are read from GameScreen. The keyboard, gamepad, accelerometer and on-screen
 * joystick sections each run when their Settings flag is on, so several can add to the same
 * velocity in one call, and setClampedPosition stops any component that would push the player's
 * center past the bounds. The resulting speed is then capped at the player's lifetime, and nothing
 * happens once the world is finished.
 */
package com.elriren.particle.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.elriren.particle.achievements.AchievementDefinitions;
import com.elriren.particle.achievements.AchievementManager;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.enemy.Enemy;
import com.elriren.particle.enemy.Actor2;
import com.elriren.particle.screen.GameScreen;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.settings.Settings;
import com.elriren.particle.settings.controls.KeyBindings;

public final class PlayerMovement{
	
	/**
	 * Resting accelerometer readings, subtracted before use so that posture counts as no tilt.
	 */
	public static float calibrationX;
    public static float calibrationY;
	
	/**
	 * Gamepad values written by ControllerInputListener; a positive leftStickY moves the player
	 * down.
	 */
	public static float leftStickX;
	public static float leftStickY;
	
	public static float rightStickX;
	public static float rightStickY;
	
	public static float moveSpeed = Actor2.defaultScale;
	/**
	 * Velocity added per call for each held direction key, 0.85 of moveSpeed.
	 */
	public static float keyStep = 0.85f * Actor2.defaultScale;
	
	// right bound for player position
	public static float maxX = ParticleGame.designWidth - 20;
	// left bound for player position
	public static float minX = 20;
	// top bound for player position
	public static float maxY = ParticleGame.designHeight - 20;
	// bottom bound for player position
	public static float minY = 20;
	
	public static void movePlayer(Enemy player) {
        if(!GameWorld.instance.finished) {
        	// Heading follows velocity; the tiny vectors left when input stops keep this direction
        	// instead of letting it fall back to 0.
        	if(!player.hidden)
        		player.angleRad = (float)Math.toRadians(player.velocity.angle());
        
        	// Key Control
        	if(Settings.keyboardMode){
                if (Gdx.input.isKeyPressed(KeyBindings.upKey)) {
                	// Opposite keys cancel: holding up and down adds and then removes keyStep in
                	// the same call.
                	setClampedPosition(player, player.velocity.x, player.velocity.y + keyStep);
                }
                if (Gdx.input.isKeyPressed(KeyBindings.downKey)) {
                	setClampedPosition(player, player.velocity.x, player.velocity.y - keyStep);
                }
                if (Gdx.input.isKeyPressed(KeyBindings.leftKey)) {
                	setClampedPosition(player, player.velocity.x - keyStep, player.velocity.y);
                }
                if (Gdx.input.isKeyPressed(KeyBindings.rightKey)) {
                	setClampedPosition(player, player.velocity.x + keyStep, player.velocity.y);
                }
                if (!Gdx.input.isKeyPressed(KeyBindings.upKey)
                		&&!Gdx.input.isKeyPressed(KeyBindings.downKey)
                		&&!Gdx.input.isKeyPressed(KeyBindings.leftKey)
                		&&!Gdx.input.isKeyPressed(KeyBindings.rightKey)) {
                	// Shrinking velocity to length 0.001 instead of 0 stops the player but keeps
                	// its heading for the next call.
                	player.velocity.nor().scl(0.001f);
                }
                // On desktop a held mouse button fires the companion and marks the notShot goal.
                if(Gdx.input.isTouched() && ParticleGame.isDesktop){
                	player.companion.fire();
                	// for achievements
                	AchievementManager am = AchievementDefinitions.manager;
                	am.setGoalValue("notShot", 1);
                }
            }
        	// end key control
        	
            // controller control
            if (Settings.platformGamepadConnected || Settings.externJoystick){
            	// The += and -= run before the call, so velocity already holds the new values and
            	// setClampedPosition only zeroes blocked components; with leftStickX 0.5, x
            	// velocity grows by half of moveSpeed per call.
            	setClampedPosition(player, 
            			player.velocity.x += leftStickX * moveSpeed,
            			player.velocity.y -= leftStickY * moveSpeed);
        		
            	// check if player stopped moving
                if(leftStickX * leftStickX < 0.1f && leftStickY * leftStickY < 0.1f) {
                	// Both squares under 0.1 means each stick value is under about 0.32 in size.
                	player.velocity.nor().scl(0.001f);
                }
                
                // aiming (companion):
                float angle = new Vector2(rightStickX,-rightStickY).angle();
            	
            	// y is negated so a stick pushed down aims downward; Vector2.angle gives degrees,
            	// converted here to radians.
            	player.companion.angleRad = (float)Math.toRadians(angle);
            
            	// fire
            	if(rightStickX * rightStickX > 0.2f || rightStickY * rightStickY > 0.2f) {
            		// Firing needs either value beyond about 0.45 in size, whose square is 0.2.
            		player.companion.fire();
            	}
            }
            
            // accelerometer control
            if (Settings.acceleration){
            	// The device's Y reading drives horizontal motion and its X reading vertical
            	// motion, each offset by its calibration value.
            	setClampedPosition(player, 
            			player.velocity.x += (Gdx.input.getAccelerometerY() - calibrationY) * moveSpeed ,
            			player.velocity.y -= (Gdx.input.getAccelerometerX() - calibrationX) * moveSpeed);
            
            	// aiming (companion):
	        	AnalogController rightStick = GameScreen.instance.rightStick;
	        	player.companion.angleRad = (float)Math.toRadians(rightStick.getAngle());
	        	if(rightStick.getStrength() > 0) {
	        		player.companion.fire();
	        	}
            }
            
            // joystick control
            if (Settings.onscreenJoystick){
            	AnalogController leftStick = GameScreen.instance.leftStick;
            	AnalogController rightStick = GameScreen.instance.rightStick;
            	
            	// Replaces the heading set from velocity at the top of the method with the left
            	// stick's angle.
            	player.angleRad = (float)Math.toRadians(leftStick.getAngle());
            	
            	// Velocity grows along player.direction in proportion to the stick strength, which
            	// is 0 inside the stick's dead zone.
            	setClampedPosition(player, 
            			player.velocity.x += player.direction.x * leftStick.getStrength() * Actor2.defaultScale,
            			player.velocity.y += player.direction.y * leftStick.getStrength() * Actor2.defaultScale);
            	
            	// check if player stopped moving
                if(leftStick.getStrength() == 0) {
                	player.velocity.nor().scl(0.001f);
                }
                
            	// companion angle and fire control
                player.companion.angleRad = (float)Math.toRadians(rightStick.getAngle());
            	if(rightStick.getStrength() > 0) {
            		player.companion.fire();
            		
            		// for achievements
                	AchievementManager am = AchievementDefinitions.manager;
                	am.setGoalValue("notShot", 1);
            	}
            }
            
            // player speed setter
            player.speed = (float) Math.sqrt(player.velocity.x * player.velocity.x + player.velocity.y * player.velocity.y);
            
            // limit the player speed to the lifetime of the player
            if(player.speed > player.lifetime) {
            	// Rescales to the same direction with length lifetime: velocity (30, 40) with
            	// lifetime 20 becomes (12, 16).
            	player.velocity.nor().scl(player.lifetime);
            }
        }
	}
	
	/**
	 * Only velocity is written: a component is zeroed when it would carry the center further past
	 * its bound and kept otherwise, so moving back inward still works. With the center at maxX,
	 * xVel 3 becomes 0 while xVel -3 is kept.
	 */
	private static void setClampedPosition(Enemy actor, float xVel, float yVel) {
		// check the horizontal
		// first check if the player is trying to move any further right
		if(xVel > 0 && actor.center.x >= maxX) {
			actor.velocity.x = 0;
		}
		// else, check if the player is trying to move any farther left
		else if (xVel < 0 && actor.center.x <= minX) {
			actor.velocity.x = 0;
		}
		// else, just move the player
		else {
			actor.velocity.x = xVel;
		}
		
		// then check the vertical
		// check if trying to move farther up
		if(yVel > 0 && actor.center.y >= maxY) {
			actor.velocity.y = 0;
		}
		// check if trying to move farther down
		else if (yVel < 0 && actor.center.y <= minY) {
			actor.velocity.y = 0;
		}
		// else, just move the player
		else {
			actor.velocity.y = yVel;
		}
	}
}
