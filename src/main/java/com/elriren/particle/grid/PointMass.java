/*
 * A particle integrated by explicit Euler, where forces build up acceleration until update()
 * applies and clears it.
 */
package com.elriren.particle.grid;

import com.badlogic.gdx.math.Vector3;

public class PointMass
{
	public Vector3 velocity = new Vector3(0, 0, 0);

	private Vector3 acceleration = new Vector3(0, 0, 0);

	public float damping = 0.98f;

	public float originalDamping = 0.98f;

	public Vector3 position;

	public float inverseMass;

	public PointMass(Vector3 position, float invMass)
	{
		this.position = position;
		this.inverseMass = invMass;
	}

	public void applyForce(Vector3 force)
	{
		// scl changes the argument in place, so callers pass a copy or a temporary vector.
		acceleration.add(force.scl(inverseMass));
	}

	public void increaseDamping(float factor)
	{
		damping *= factor;
	}

	public void update()
	{
		velocity.add(acceleration);
		position.add(velocity);
		acceleration.set(0.0f, 0.0f, 0.0f);
		if (velocity.len2() < 1.0000001e-06f)
		{
			velocity.set(0.0f, 0.0f, 0.0f);
		}
		velocity.scl(damping);
		// Damping lowered by increaseDamping (0.98 * 0.6 = 0.588) lasts one step; several calls in
		// one frame compound.
		damping = originalDamping;
	}
}
