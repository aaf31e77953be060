package com.elriren.particle.physics;

import com.badlogic.gdx.math.Vector3;

/**
 * Ties 2 particles or points together with a restriction of the maximum
 * distance between the 2 points
 */
public final class Spring {
	public Particle first, second;
	public float restLength, stiffness, springDamping;
	public Vector3 tmpPos = new Vector3(), tmpVelB = new Vector3(), relVel = new Vector3();
	public Vector3 force = new Vector3(), negForce = new Vector3(), delta = new Vector3();

	/**
	 * Creates a spring bound to two particles.
	 * 
	 * @param first the first particle to bind to
	 * @param second the second particle to bind to
	 * @param stiffness the stiffness of the spring or elasticity
	 * @param springDamping the damping of the spring in relation to its velocity
	 */
	public Spring(final Particle first, final Particle second, float stiffness, float springDamping) {
		this.first = first;
		this.second = second;
		this.stiffness = stiffness;
		this.springDamping = springDamping;
		// The rest length is 97% of the starting distance, so every spring begins slightly
		// stretched and pulls inward.
		this.restLength = Vector3.dst(first.position.x, first.position.y, first.position.z, second.position.x, second.position.y, second.position.z) * 0.97f;
	}

	public final void relax() {
		tmpPos.set(first.position);
		delta = tmpPos.sub(second.position);
		float temp = delta.len();
		// Acts only when stretched; a compressed spring applies no force.
		if (temp <= restLength) 
			return;
		
		// Becomes the unit direction times the stretch: a distance of 10 with a rest length of 9.7
		// gives length 0.3.
		delta = delta.scl(1 / temp).scl(temp - restLength);

		// Damp the spring by the relative velocity of its ends
		tmpVelB.set(second.velocity);
		relVel.set(tmpVelB.sub(first.velocity));
		force.set(delta.scl(stiffness).sub(relVel.scl(springDamping)));

		// negForce must be built before second.addForce, because addForce scales force in place.
		negForce.set(-force.x, -force.y, -force.z);

		first.addForce(negForce);
		second.addForce(force);
	}
}
