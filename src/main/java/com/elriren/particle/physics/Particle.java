package com.elriren.particle.physics;

import com.badlogic.gdx.math.Vector3;

/**
 * Basic particle with an attached position, usually changing over time.
 */
public class Particle {
	public Vector3 position, velocity = new Vector3(0, 0, 0);
	private Vector3 force = new Vector3(0, 0, 0);
	/**
	 * Velocity is multiplied by damping after each step; damp() lowers it for the next step only.
	 */
	public float mass, damping = 0.98f, defaultDamping = 0.98f;

	/**
	 * Creates the particle.
	 * 
	 * @param position this particle's position, usually a reference
	 * @param mass the particle's mass
	 */
	public Particle(final Vector3 position, float mass) {
		this.position = position;
		this.mass = mass;
	}
	
	// Slow the particle down for the next integration step
	public final void damp() {
		damping *= 0.6f;
	}

	// Apply a force to the particle
	public final void addForce(final Vector3 f) {
		// Scales the caller's vector in place by mass, so a mass of 0 adds nothing and f is
		// changed afterwards.
		force.add(f.scl(mass));
	}

	// Aggregate the applied forces to add acceleration to the velocity
	// Snap tiny velocities to zero and then add to the position
	// Reset the accumulated force
	public final void integrate() {
		velocity.add(force);
		position.add(velocity);

		force.set(0, 0, 0);
		// Squared speed under about 1e-6 (speed under 0.001) is snapped to zero.
		if (velocity.len2() < 1.0000001e-6f)
			velocity.set(0, 0, 0);
		velocity.scl(damping);

		// Undo any damping modifications
		damping = defaultDamping;
	}
}
