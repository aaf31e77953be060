/*
 * Runs an enemy Fighter through a numbered state machine: stateCheck points angleInRadians along
 * the current velocity and then calls one handler chosen by ship.state. The handlers steer the
 * ship or damp its velocity, and they switch its state themselves. A newly spawned ship waits in
 * state 0, then moves to targeting (1) or plain player seeking (5) depending on
 * World.instance.modus.
 */
package com.elriren.particle.AI;

import com.elriren.particle.units.Fighter;
import com.elriren.particle.world.World;
import com.elriren.particle.zutils.Steering;

public class EnemyAI extends AI{

	public static void stateCheck(Fighter ship){
		// velocity.angle() is in degrees, so it is converted before being stored as radians.
		ship.angleInRadians = (float)Math.toRadians(ship.velocity.angle());
		switch (ship.state) {
		case 0:
			state0SpawnFreeze(ship);
			break;
		case 1:
			state1SearchAttackEnemy(ship);
			break;
		case 2:
			state2FleeWithoutAmmo(ship);
			break;
		case 3:
			state3SlowDown(ship);
			break;
		case 4:
			state4Death(ship);
			break;
		case 5: 
			simpleSeekPlayer(ship);
			break;
		case 6:
			wander(ship);
			break;
		default:
			break;
		}
	}
	
	private static void simpleSeekPlayer(Fighter ship){
		if(ship.target != null)	Steering.seek(ship.target.centerPosition.x, ship.target.centerPosition.y, ship);
	}
	
	public static void state0SpawnFreeze(Fighter ship){
		long tNow = System.currentTimeMillis();
		if(tNow - ship.spawnTime > ship.spawnDuration) {
			if(World.instance.modus != 2 && World.instance.modus != 5){ 
				ship.state = 1;
			}
			else {
				ship.state = 5;
			}
		}
	}
	
	public static void wander(Fighter ship){
		long tNow = System.currentTimeMillis();
		if(tNow - ship.wanderTime > ship.wanderInterval){
			Steering.wander(ship);
			ship.wanderTime = System.currentTimeMillis();
		}
		// reverse direction when leaving the 1920x1080 field
		if(ship.position.x > 1920 - ship.texture.getWidth() || ship.position.x < 0
				|| ship.position.y > 1080 - ship.texture.getHeight() || ship.position.y < 0){
			// Both components are negated, so the ship heads back the way it came rather than
			// reflecting off one wall.
			ship.velocity.x = -ship.velocity.x;
			ship.velocity.y = -ship.velocity.y;
		}
	}

	public static void state1SearchAttackEnemy(Fighter ship){
		searchNearestEnemyPrioritised(ship);
		if(ship.target != null){
			Steering.seek(ship.target.centerPosition.x, ship.target.centerPosition.y, ship);
		}
		else{
			ship.state = 3;
		}
		// This check runs after the target test, so a ship without a weapon ends in state 2 even
		// when it also has no target.
		if(ship.weapon == null){
			ship.state = 2;
		}
		if(ship.weapon != null && ship.target != null) attackEnemyInWeaponRange(ship);
	}
	
	public static void state2FleeWithoutAmmo(Fighter ship){
		
	}
	
	public static void state3SlowDown(Fighter ship){
		if(ship.target != null){
			Steering.seek(ship.target.centerPosition.x, ship.target.centerPosition.y, ship);
			ship.state = 1;
		}
		else{
			searchNearestEnemyPrioritised(ship);
		}
		// Speed drops by 1% per call, e.g. 100 becomes 99 then 98.01, until a target is found and
		// state 1 resumes.
		ship.velocity.x = ship.velocity.x * 0.99f;
		ship.velocity.y = ship.velocity.y * 0.99f;
	}
	
	public static void state4Death(Fighter ship){
		ship.alive = false;
		ship.velocity.x = ship.velocity.x * 0.98f;
		ship.velocity.y = ship.velocity.y * 0.98f;
		World.instance.playerList.get(ship.playerNumber).shipRemovableList.add(ship);
		if(ship.weapon != null) World.removeableWeapons.add(ship.weapon);
		// allowCompletion lets the engine effect finish its running particles without starting new
		// ones.
		if(ship.engineParticles != null) ship.engineParticles.allowCompletion();
	}
}
