/*
 * Turns player input into the fighter's velocity, facing and weapon fire. keyPressMovementShip is
 * the entry point. Unless the world is lost, it calls the keyboard, gamepad, tilt and on-screen
 * joystick handlers in that order, and each handler acts only when its option flag is set. It then
 * clamps the resulting speed to the ship's maxSpeed. Every handler writes velocity through
 * movePlayer, which drops any component that would carry the ship further past a 20-unit margin at
 * the screen edges.
 */
package com.elriren.particle.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.elriren.particle.achievements.AchievementCreator;
import com.elriren.particle.game.Pong;
import com.elriren.particle.options.Options;
import com.elriren.particle.options.controls.KeyBindings;
import com.elriren.particle.units.Fighter;
import com.elriren.particle.units.Unit;
import com.elriren.particle.world.Play;
import com.elriren.particle.world.World;

public class ShipInput {

	
	
	// calibrated offsets
	public static float caliOffsetX=0, caliOffsetY=0;
	
	/**
	 * Copied from Unit.speedMulti once, when the class is initialized, so later changes to
	 * Unit.speedMulti are not seen here; it scales gamepad and tilt input.
	 */
	public static float accelerationMulti=Unit.speedMulti;
	public static float acceleration = 0.85f*Unit.speedMulti;
	
	/**
	 * The borders sit 20 units inside the screen edges and are computed from Pong.width and
	 * Pong.height only at class initialization.
	 */
	public static float rightWidth = Pong.width-20f, leftWidth = 20f;
	public static float topY = Pong.height-20f, bottomY = 20f;
	public static Vector2 tmpVector = new Vector2();
	
	
	/**
	 * Stick values are public static state: the movement pair is read as a velocity change, and
	 * the aiming pair as weapon direction and fire trigger.
	 */
	public static float AIMING_VERTICAL_VALUE;    
	public static float AIMING_HORIZONTAL_VALUE;
	public static float MOVEMENT_VERTICAL_VALUE;    
	public static float MOVEMENT_HORIZONTAL_VALUE;
	
	
	/**
	 * Both movement axes must be under this magnitude for gamepad movement to count as released;
	 * e.g. 0.05 and 0.08 stop the ship, while 0.05 and 0.12 do not.
	 */
	public static final float deadzone = 0.1f;
	
	public static void keyPressMovementShip(Fighter ship){
		if(!World.instance.lose){
			if(!ship.outOfControl){
				// Facing follows the velocity vector, and Vector2.angle gives degrees, hence the
				// conversion; while out of control the facing is left unchanged.
				ship.angleInRadians = (float)Math.toRadians(ship.velocity.angle());				
			}
			keypressMode(ship);
			gamepad(ship);
			acceleration(ship);
			onscreenJoystick(ship);
			// The clamp runs after all handlers: e.g. velocity (6, 8) gives speed 10, and with
			// maxSpeed 5, nor().scl shrinks it to (3, 4), keeping its direction.
			ship.speed=(float) Math.sqrt(ship.velocity.x*ship.velocity.x+ship.velocity.y*ship.velocity.y);
			if (ship.speed > ship.maxSpeed) {
				ship.velocity.nor().scl(ship.maxSpeed);
			}
		}
	}
	
	public static void gamepad(Fighter ship){
		if(Options.externJoystick){
			// The compound assignments change velocity before movePlayer runs, so movePlayer
			// either keeps those values or zeroes a blocked component; the vertical movement value
			// drives x and the negated horizontal value drives y.
			movePlayer(ship, ship.velocity.x+=MOVEMENT_VERTICAL_VALUE*accelerationMulti, ship.velocity.y-=MOVEMENT_HORIZONTAL_VALUE*accelerationMulti);
			if(Math.abs(MOVEMENT_VERTICAL_VALUE) < deadzone && Math.abs(MOVEMENT_HORIZONTAL_VALUE) < deadzone) {
				// Shrinking to length 0.001 instead of zeroing keeps the direction, so the facing
				// derived from velocity.angle() stays put on the next frame.
				ship.velocity.nor().scl(0.001f);
			}
			tmpVector.set(AIMING_VERTICAL_VALUE, -AIMING_HORIZONTAL_VALUE);
			float angle=tmpVector.angle();
			
			ship.weapon.angleInRadians=(float) Math.toRadians(angle);
			
			// Fires when either aim component squared exceeds 0.2, i.e. its magnitude is above
			// about 0.45; e.g. 0.5 squared is 0.25 and fires, while 0.4 squared is 0.16 and does
			// not.
			if(AIMING_VERTICAL_VALUE*AIMING_VERTICAL_VALUE > 0.2f || AIMING_HORIZONTAL_VALUE*AIMING_HORIZONTAL_VALUE > 0.2f){			
				ship.weapon.shoot();
				AchievementCreator.achieve.setValueWithoutContrain("notShot", 1);
			}
		}
	}
	
	
	public static void keypressMode(Fighter ship){	
		// Keyboard movement runs only on desktop with no other input mode chosen; each held key
		// adds acceleration on its axis, so opposite keys cancel out.
		if (Pong.isDesktop && !Options.externJoystick && !Options.acceleration&& !Options.onscreenJoystick){
			if(Gdx.input.isKeyPressed(KeyBindings.upKey)){
				movePlayer(ship,ship.velocity.x, ship.velocity.y+acceleration);
			}
			if(Gdx.input.isKeyPressed(KeyBindings.downKey)){					
				movePlayer(ship,ship.velocity.x, ship.velocity.y-acceleration);
			}
			if(Gdx.input.isKeyPressed(KeyBindings.leftKey)){
				movePlayer(ship,ship.velocity.x-acceleration, ship.velocity.y);
			}
			if(Gdx.input.isKeyPressed(KeyBindings.rightKey)){
				movePlayer(ship,ship.velocity.x+acceleration, ship.velocity.y);					
			}
			// With no movement key held, the ship drops to the same heading-preserving near stop
			// as in gamepad mode.
			if(!Gdx.input.isKeyPressed(KeyBindings.upKey) && !Gdx.input.isKeyPressed(KeyBindings.downKey) && !Gdx.input.isKeyPressed(KeyBindings.leftKey) && !Gdx.input.isKeyPressed(KeyBindings.rightKey) ){
				ship.velocity.nor().scl(0.001f);
			}
			if (Gdx.input.isTouched() && Pong.isDesktop){
				ship.weapon.shoot();
				AchievementCreator.achieve.setValueWithoutContrain("notShot", 1);
			}
		}
		
	}
	
	public static void acceleration(Fighter ship){
		if (Options.acceleration){			
			// The calibrated Y tilt drives x velocity and the calibrated X tilt drives negative y,
			// mirroring the gamepad mapping; aim and fire come from the on-screen weapon stick.
			movePlayer(ship, ship.velocity.x+=(Gdx.input.getAccelerometerY()-caliOffsetY)*accelerationMulti, ship.velocity.y-=(Gdx.input.getAccelerometerX()-caliOffsetX)*accelerationMulti);
			
			AnalogController aimController = Play.instance.analogControllerWeapon;
			ship.weapon.angleInRadians=(float) Math.toRadians(aimController.getAngle());
			if (aimController.getStrength() > 0) {
				ship.weapon.shoot();
				AchievementCreator.achieve.setValueWithoutContrain("notShot", 1);
			}
		}
	}
	
	
	public static void onscreenJoystick(Fighter ship){
		if(Options.onscreenJoystick){
			AnalogController joystick = Play.instance.analogController;
			AnalogController aimController = Play.instance.analogControllerWeapon;
			
			// Here facing comes from the stick angle rather than from velocity, and the push is
			// along ship.direction scaled by stick strength.
			ship.angleInRadians=(float) Math.toRadians(joystick.getAngle());
			movePlayer(ship,(float) (ship.velocity.x+ship.direction.x*joystick.getStrength()*Unit.speedMulti),(float) (ship.velocity.y+ship.direction.y*joystick.getStrength()*Unit.speedMulti));
			if(joystick.getStrength() == 0){
				ship.velocity.nor().scl(0.001f);
			}
			
			
			ship.weapon.angleInRadians=(float) Math.toRadians(aimController.getAngle());
			if (aimController.getStrength() > 0) {
				ship.weapon.shoot();
				AchievementCreator.achieve.setValueWithoutContrain("notShot", 1);
			}
		}
	}

	

	/**
	 * Applies the new velocity, zeroing any component that would push the ship past the screen border.
	 * @param newXvelocity
	 * @param newYvelocity
	 */
	public static void movePlayer(Fighter ship, float newXvelocity, float newYvelocity){
		// Only outward motion is blocked: with the centre at or past rightWidth, an x velocity of
		// 3 is zeroed while -3 is applied, so the ship can always move back in.
		if(newXvelocity>0&&isCollidingRight(ship)||newXvelocity<0&&isCollidingLeft(ship)){
			ship.velocity.x=0;
		}else{
			ship.velocity.x=newXvelocity;			
		}
		if(newYvelocity>0&&isCollidingUp(ship)||newYvelocity<0&&isCollidingDown(ship)) {
			ship.velocity.y=0;
		}else{			
			ship.velocity.y=newYvelocity;
		}	
	}
	
	
	/**
	 * All four checks compare centerPosition with the margins inclusively, so a ship exactly on a
	 * border counts as colliding.
	 */
	public static boolean isCollidingRight(Fighter fighter){
		if(fighter.centerPosition.x >= rightWidth){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isCollidingLeft(Fighter fighter){
		if(fighter.centerPosition.x <= leftWidth){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isCollidingUp(Fighter fighter){
		if(fighter.centerPosition.y >= topY){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isCollidingDown(Fighter fighter){
		if(fighter.centerPosition.y <= bottomY){
			return true;
		}else{
			return false;
		}
	}
	

}
