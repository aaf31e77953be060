/*
 * Runs a Shape enemy through a state machine: stateCheck aligns angleInRadians with the velocity
 * and dispatches on state. State 0 plays a spawn pulse on drawSprite. After spawnDuration, state 0
 * maps shapeType to a movement state: wandering, seeking the target, seeking while dodging the
 * player's projectile, or flying straight. Wandering and straight flight mirror velocity when the
 * shape leaves the 1920x1080 field, and seek-and-avoid does so only while evading.
 */
package com.elriren.particle.AI;

import com.elriren.particle.units.Energy;
import com.elriren.particle.units.Shape;
import com.elriren.particle.world.World;
import com.elriren.particle.zutils.Steering;

public class ShapeAI extends AI{

	public static void stateCheck(Shape ship){
		ship.angleInRadians = (float)Math.toRadians(ship.velocity.angle());
		switch (ship.state) {
		case 0:
			state0SpawnFreeze(ship);
			break;
		case 1:
			wander(ship);
			break;
		case 2:
			simpleSeekPlayer(ship);
			break;
		case 3:
			seekAndAvoid(ship);
			break;
		case 4:
			state4Death(ship);
			break;
		case 5:
			straightLine(ship);
			break;
		default:
			break;
		}
	}
	
	public static void state0SpawnFreeze(Shape shape){
		// Scale grows 3% per call until it passes 1.5, which latches initGrowMax. After that it
		// shrinks 3% per call while above 1.0, e.g. 1.52 becomes 1.4744.
		if(shape.drawSprite.getScaleX() > 1.5f) shape.initGrowMax = true;
		if(shape.initGrowMax == true){
			if(shape.drawSprite.getScaleX() > 1.0f) shape.drawSprite.setScale(shape.drawSprite.getScaleX() * 0.97f);
		}
		if(shape.initGrowMax == false)shape.drawSprite.setScale(shape.drawSprite.getScaleX() * 1.03f);
		long tNow = System.currentTimeMillis();
		if(tNow - shape.spawnTime > shape.spawnDuration) {
			// Any leftover pulse scale is reset before movement starts. shapeType 4 maps to state
			// 5, and type 5 normally seeks.
			shape.drawSprite.setScale(1.0f);
			switch(shape.shapeType){
			case 1: shape.state = 1;break;
			case 2: shape.state = 2; break;
			case 3: shape.state = 3; break;
			case 4: shape.state = 5; break;
			case 5: shape.state = 2;
				// In hardcore mode a type 5 shape switches to seek-and-avoid only when
				// Energy.randomNumber(0, 4) returns more than 3.
				if(shape.hardcoreMode == true && Energy.randomNumber(0, 4) > 3) shape.state = 3;
				break;
			default: break;
			}
		}
	}
	
	private static void simpleSeekPlayer(Shape ship){
		if(ship.target != null)	Steering.seek(ship.target.centerPosition.x, ship.target.centerPosition.y, ship);
		
	}
	
	private static void wander(Shape ship){
		long tNow = System.currentTimeMillis();
		if(tNow - ship.wanderTime > ship.wanderInterval){
			Steering.wander(ship);
			ship.wanderTime = System.currentTimeMillis();
		}
		if(ship.position.x > 1920 - ship.texture.getWidth() || ship.position.x < 0
				|| ship.position.y > 1080 - ship.texture.getHeight() || ship.position.y < 0){
			ship.velocity.x = -ship.velocity.x;
			ship.velocity.y = -ship.velocity.y;
		}
	}
	
	private static void seekAndAvoid(Shape ship){
		if(ship.target != null)	{
			Steering.seek(ship.target.centerPosition.x, ship.target.centerPosition.y, ship);
			
			// The projectile to dodge is read from the first ship of player 0, so this state needs
			// that player and that ship to exist.
			ship.evadeProjectile = World.instance.playerList.get(0).shipList.get(0).currentProjectileForEvadeShape;
			
			// A dot product below -0.7 means the projectile travels roughly against the shape's
			// heading, more than about 134 degrees apart when both vectors are unit length.
			if(ship.evadeProjectile != null && ship.evadeProjectile.direction.dot(ship.direction) < -0.7f){
				Steering.evadeProjectile2(ship.evadeProjectile, ship, 800);
				if(ship.position.x > 1920 - ship.texture.getWidth() || ship.position.x < 0
						|| ship.position.y > 1080 - ship.texture.getHeight() || ship.position.y < 0){
					ship.velocity.x = -ship.velocity.x;
					ship.velocity.y = -ship.velocity.y;
				}
			}
		}		
	}
	
	private static void straightLine(Shape ship){
		// Velocity is rebuilt from direction at full maxSpeed on each call.
		ship.velocity.x = ship.direction.x * ship.maxSpeed;
		ship.velocity.y = ship.direction.y * ship.maxSpeed;
			
		if(ship.position.x > 1920 - ship.texture.getWidth() || ship.position.x < 0
				|| ship.position.y > 1080 - ship.texture.getHeight() || ship.position.y < 0){
			ship.velocity.x = -ship.velocity.x;
			ship.velocity.y = -ship.velocity.y;
		}
	}
	
	public static void state4Death(Shape ship){
		ship.alive = false;
		ship.velocity.x = ship.velocity.x * 0.98f;
		ship.velocity.y = ship.velocity.y * 0.98f;
		World.instance.playerList.get(ship.playerNumber).shipRemovableList.add(ship);
		if(ship.weapon != null) World.removeableWeapons.add(ship.weapon);
		if(ship.engineParticles != null) ship.engineParticles.allowCompletion();
	}
}
