/*
 * Steering behaviours that change a unit's velocity in place from its position, velocity, maxSpeed
 * and mass. seek, flee and evadeProjectile form a desired velocity toward or away from a point and
 * add a mass-scaled share of the gap to the velocity. pursuit, evade and evadeProjectile2 first
 * predict where another unit will be and then pass that point on. Several static methods share the
 * static scratch vectors, so concurrent calls would overwrite each other's values.
 */
package com.elriren.particle.zutils;

import com.badlogic.gdx.math.Vector2;
import com.elriren.particle.units.Fighter;
import com.elriren.particle.units.Shape;
import com.elriren.particle.units.Unit;

public class Steering {
	// Circle stuff
		static final int angleChange = 15;
		static final int circleDistance = 100;
		static final int circleRadius = 60;

		/**
		 * Scratch vectors overwritten on each call; flee and evadeProjectile rebind
		 * desired_velocity and steering to the desired_velocity_unnormalized object, and
		 * evadeProjectile2 rebinds futurePosition to pos1Vec, so these names may alias one
		 * another.
		 */
		public static Vector2 desired_velocity_unnormalized = new Vector2();
		public static Vector2 desired_velocity = new Vector2();
		public static Vector2 steering = new Vector2();
		public static Vector2 distance = new Vector2();

		public static Vector2 futurePosition = new Vector2();
		public static Vector2 pos1Vec = new Vector2();
		public static Vector2 pos2Vec = new Vector2();
		public static Vector2 circleCenter = new Vector2();
		public static Vector2 displacement = new Vector2();
		public static Vector2 wanderForce = new Vector2();

	public void arrival(float arrivalPositionX, float arrivalPositionY, Unit ship)
	{
		// These locals shadow the static scratch fields, so arrival leaves them untouched.
		float offsetX = arrivalPositionX - ship.position.x;
		float offsetY = arrivalPositionY - ship.position.y;
		
		Vector2 desired_velocity_unnormalized = new Vector2(offsetX, offsetY);

		// nor() normalizes in place, so both locals refer to one unit vector; a zero offset stays
		// zero.
		Vector2 desired_velocity = desired_velocity_unnormalized.nor();
		
		double distance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);

		int slowingRadius = 100;
		// Speed scales with distance inside the radius: at distance 50 the ship moves at half
		// maxSpeed, and at 0 it stops.
		if(distance < slowingRadius)
		{
			// If < slowdown zone, diminish velocity
			ship.velocity.x = desired_velocity.x * ship.maxSpeed * ((float) distance / slowingRadius);
			ship.velocity.y = desired_velocity.y * ship.maxSpeed * ((float) distance / slowingRadius);
		}else{ 
			ship.velocity.x = desired_velocity.x * ship.maxSpeed;
			ship.velocity.y = desired_velocity.y * ship.maxSpeed;
		}
	}

	
	public static void seek(float seekPositionX, float seekPositionY, Unit ship)
	{
		float offsetX = seekPositionX - ship.position.x;
		float offsetY = seekPositionY - ship.position.y;
		
		desired_velocity_unnormalized.set(offsetX, offsetY);
		// sub() on the next line mutates desired_velocity itself; steering then copies the
		// difference.
		desired_velocity.set(desired_velocity_unnormalized.nor().scl(ship.maxSpeed));
		steering.set(desired_velocity.sub(ship.velocity));
		// mass / 2000 sets how much of the gap is closed per call: mass 1000 closes half, and mass
		// 2000 jumps straight to the desired velocity.
		steering.scl(ship.mass / 2000f);
		
		ship.velocity.add(steering);
	}
	
	/**
	 * Same arithmetic as seek.
	 */
	public static void seekProjectile(float seekPositionX, float seekPositionY, Unit ship)
	{
		float offsetX = seekPositionX - ship.position.x;
		float offsetY = seekPositionY - ship.position.y;
		
		desired_velocity_unnormalized.set(offsetX, offsetY);
		desired_velocity.set(desired_velocity_unnormalized.nor().scl(ship.maxSpeed));
		steering.set(desired_velocity.sub(ship.velocity));
		steering.scl(ship.mass / 2000f);
		
		ship.velocity.add(steering);
	}
	
	public static void flee(float fleePositionX, float fleePositionY, Unit ship)
	{
		float offsetX = ship.position.x - fleePositionX;
		float offsetY = ship.position.y - fleePositionY;
		
		desired_velocity_unnormalized.set(offsetX, offsetY);
		desired_velocity = desired_velocity_unnormalized.nor().scl(ship.maxSpeed);
		steering = desired_velocity.sub(ship.velocity);
		steering.scl(ship.mass / 2000f);
		
		ship.velocity.add(steering);
	}
	
	public static void evadeProjectile2(Unit evadedUnit, Shape ship, float evadeDistance)
	{
		pos1Vec.set(evadedUnit.position);
		pos2Vec.set(ship.position);
		
		distance.set(pos1Vec.sub(pos2Vec));
		float distanceLength = distance.len();
		
		// t is the time the evaded unit needs to cover the gap at maxSpeed; a zero maxSpeed makes
		// it infinite.
		if(distanceLength < evadeDistance){
			
			// Predict where the evaded unit will be and flee from that point
			float t = distanceLength / evadedUnit.maxSpeed;
			pos1Vec.set(evadedUnit.position);
			pos2Vec.set(evadedUnit.velocity);
			// add() mutates pos1Vec, and futurePosition now refers to that same vector.
			futurePosition = pos1Vec.add(pos2Vec.scl(t));

			evadeProjectile(futurePosition.x, futurePosition.y, ship);
		}
	}  
	
	public static void evadeProjectile(float fleePositionX, float fleePositionY, Shape ship)
	{
		float offsetX = ship.position.x - fleePositionX;
		float offsetY = ship.position.y - fleePositionY;
		
		desired_velocity_unnormalized.set(offsetX, offsetY);
		desired_velocity.set(desired_velocity_unnormalized.nor().scl(ship.maxSpeed));
		steering = desired_velocity.sub(ship.velocity);
		// Uses the shared Shape.evasionMass instead of the ship's own mass.
		steering.scl(Shape.evasionMass / 2000f);
		
		// The result is rescaled to exactly maxSpeed, so evasion only turns the ship.
		ship.velocity.add(steering).nor().scl(ship.maxSpeed);
	}
	
	public static void wander(Fighter ship)
	{
		// Circle centre lies 100 units ahead along the current direction of travel.
		circleCenter.set(ship.velocity);
		circleCenter.nor();
		circleCenter.scl(circleDistance);

		displacement.set(0,-1);
		displacement.scl(circleRadius);
		
		/* Set new displacement */
		displacement = setAngle(displacement, ship.wanderAngle);
		
		// Force is the centre plus a 60-unit offset at wanderAngle, scaled by mass.
		wanderForce.set(circleCenter.add(displacement));
		wanderForce.scl(ship.mass / 2000f);

		ship.velocity.add(wanderForce).nor().scl(ship.maxSpeed);

		/* Change wanderAngle just a bit, so it won't have the same value in the next game frame */
		ship.wanderAngle += Math.random() * angleChange - angleChange * 0.5;
	}
	
	/**
	 * Turns the vector to angle, in degrees; the length is kept.
	 */
	public static Vector2 setAngle(Vector2 vector, int angle)
	{
		float len = vector.len();
		// With angle 90 and length 60 this gives about (0, 60).
		vector.x = (float) (Math.cos(Math.toRadians(angle)) * len);
		vector.y = (float) (Math.sin(Math.toRadians(angle)) * len);

		return vector;
	}
	
	/** Seek future position of unit */
	public static void pursuit(Unit pursuedUnit, Unit ship)
	{
		// cpy() keeps both units' vectors unmodified; this measures from the pursued unit's
		// centerPosition.
		Vector2 distance = pursuedUnit.centerPosition.cpy().sub(ship.position.cpy());
		
		float t = distance.len() / pursuedUnit.maxSpeed;
		
		// With gap 200, maxSpeed 4 and velocity (2, 0), t is 50 and the target lies 100 units
		// ahead in x.
		Vector2 futurePosition = pursuedUnit.centerPosition.cpy().add(pursuedUnit.velocity.cpy().scl(t));
		
		seek(futurePosition.x, futurePosition.y, ship);
	}
	
	public static void evade(Unit evadedUnit, Unit ship)
	{
		// Same prediction as pursuit, but from position, and it flees the point.
		Vector2 distance = evadedUnit.position.cpy().sub(ship.position.cpy());
		
		float t = distance.len() / evadedUnit.maxSpeed;
		
		Vector2 futurePosition = evadedUnit.position.cpy().add(evadedUnit.velocity.cpy().scl(t));
		
		flee(futurePosition.x, futurePosition.y, ship);
	}
}
