/*
 * Connects two point masses and, when stretched past its rest length, pulls them together with
 * equal and opposite forces, damped by their relative velocity.
 */
package com.elriren.particle.grid;

import com.badlogic.gdx.math.Vector3;

public class Spring
{
	public PointMass end1, end2;

	public float targetLength;

	public float stiffness, damping;

	public Vector3 x = new Vector3();

	public Vector3 calcVector = new Vector3();

	public Vector3 calcVector2 = new Vector3();

	public Vector3 dv = new Vector3();

	public Vector3 force = new Vector3();

	public Vector3 forceNegation = new Vector3();

	public Spring(PointMass End1, PointMass End2, float Stiffness, float Damping)
	{
		end1		= End1;
		end2		= End2;
		stiffness	= Stiffness;
		damping		= Damping;
		// Rest length is 97% of the starting distance, so a spring at its starting length already
		// pulls: 40 gives 38.8.
		targetLength = Vector3.dst(end1.position.x, end1.position.y, end1.position.z, end2.position.x, end2.position.y,
						end2.position.z) * 0.97f;
	}

	public void update()
	{
		calcVector.set(end1.position);
		x			= calcVector.sub(end2.position);

		float length = x.len();

		// Springs only pull; when compressed they apply no force.
		if (length <= targetLength)
		{
			return;
		}

		// Reduces x to the stretch along the spring, e.g. length 40 against 38.8 gives 1.2, times
		// stiffness 0.28 gives 0.336.
		x			= x.scl(1 / length).scl((length - targetLength));

		calcVector2.set(end2.velocity);
		dv.set(calcVector2.sub(end1.velocity));

		force.set(x.scl(stiffness).sub(dv.scl(damping)));

		forceNegation.set(-force.x, -force.y, -force.z);
		end1.applyForce(forceNegation);
		end2.applyForce(force);
	}
}
