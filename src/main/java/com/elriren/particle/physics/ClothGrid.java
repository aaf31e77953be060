/*
 * Builds a rectangular cloth of particles joined by springs and steps it forward with simple
 * explicit integration. The constructor lays out the particle grid, ties particles to motionless
 * copies with anchor springs, and links each particle to its previous neighbour along both axes.
 * Each update relaxes every spring to accumulate forces, then integrates every particle. repelFrom
 * and applyRadialForce add point-centred forces between updates.
 */
package com.elriren.particle.physics;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

public final class ClothGrid {

	public Spring[] springs;
	public Particle particles[][];
	public RibbonTrail trails[][];
	public Vector3 scratch3 = new Vector3();
	public Vector2 projected = new Vector2(), tmpA = new Vector2(), tmpB = new Vector2(), tmpC = new Vector2();
	public Vector2 tmpD = new Vector2(), tmpE = new Vector2(), tmpF = new Vector2(), tmpG = new Vector2();
	public Vector2 corners[] = new Vector2[4];
	public CatmullRomSpline<Vector2> spline = new CatmullRomSpline<Vector2>();
	public Vector2 tmpH = new Vector2(), tmpI = new Vector2(), tmpJ = new Vector2();
	public Vector2 tmpK = new Vector2(), tmpL = new Vector2(), tmpM = new Vector2();
	public Vector3 tmpOffset3 = new Vector3();
	public Vector3 tmpDelta3 = new Vector3();
	
	public ClothGrid(final Rectangle bounds, final Vector2 size) {
		// There is one cell per size step plus one, so the far edge is included: a 100×100 area
		// with 10×10 cells gives 11×11. Only the first row and first column of trails are filled
		// below, and the other entries stay null.
		this.trails = new RibbonTrail[(int) (bounds.width / size.x) + 1][(int) (bounds.height / size.y) + 1];
		
		int k = 0, h = 0;
		for(int i = 0; i < trails[h].length; ++i) {
			trails[0][i] = new RibbonTrail();
			trails[0][i].width = 2.0f;
		}
		
		for(int i = 0; i < trails.length; ++i) {
			trails[i][0] = new RibbonTrail();
			trails[i][0].width = 2.0f;
		}
		
		final List<Spring> springs = new ArrayList<Spring>();
		particles = new Particle[(int) (bounds.width / size.x) + 1][(int) (bounds.height / size.y) + 1];
		// The static copies are massless and are never integrated, so they stay fixed and act as
		// pins for the anchor springs.
		final Particle staticParticles[][] = new Particle[particles.length][particles[0].length];
		k = 0;
		// Border particles are massless and therefore stay in place
		for(float y = bounds.y; y <= bounds.y + bounds.height; y += size.y) {
			for(float x = bounds.x; x <= bounds.x + bounds.width; x += size.x) {
				if(x <= size.x || y <= size.y || x >= (bounds.width - size.x) || y >= (bounds.height - size.y)) {
					// Each position is shifted back by one cell, so the first particle sits at
					// (bounds.x - size.x, bounds.y - size.y).
					staticParticles[k][h] = new Particle(new Vector3(x - size.x, y - size.y, 0), 0);
					particles[k][h] = new Particle(new Vector3(x - size.x, y - size.y, 0), 0);
				} else {
					staticParticles[k][h] = new Particle(new Vector3(x - size.x, y - size.y, 0), 0);
					particles[k][h] = new Particle(new Vector3(x - size.x, y - size.y, 0), 1);
				}
				
				++k;
			}
			
			k = 0;
			++h;
		}
		
		// Anchor the border and every third inner particle to a fixed copy, then link neighbours
		for (h = 0; h < particles[0].length; ++h) {
			for (k = 0; k < particles.length; ++k) {
				if(k == 0 || h == 0 || k == particles.length - 1 || h ==  particles[0].length - 1) {
					// Both ends of an anchor spring start at the same point, so its rest length is
					// zero and any displacement pulls back. Border anchors are strong, and the
					// anchors on every third row and column are weak.
					springs.add(new Spring(staticParticles[k][h], particles[k][h], 0.1f, 0.1f));
				} else if(k % 3 == 0 && h % 3 == 0) {
					springs.add(new Spring(staticParticles[k][h], particles[k][h], 0.002f, 0.02f));
				}
				
				if (k > 0) {
					// Neighbour rest lengths are 97% of the spacing, so a spacing of 10 gives 9.7
					// and the cloth is already taut on the first update.
					springs.add(new Spring(particles[k-1][h], particles[k][h], 0.28f, 0.06f));
				}

				if (h > 0) {
					springs.add(new Spring(particles[k][h-1], particles[k][h], 0.28f, 0.06f));
				}
			}
		}
		
		this.springs = new Spring[springs.size()];
		springs.toArray(this.springs);
	}
	
	public final Vector2 toScreen(final Vector3 vector) {
		scratch3.set(vector);
		// The scale is 1 at z = 0, and a negative z pulls the point toward (960, 540); z = -1000
		// halves the offset. The result is the shared projected vector, which the next call
		// overwrites.
		final float scale = (2000 + scratch3.z) / 2000;
		projected.set(scratch3.x, scratch3.y);
		return projected.sub(960f, 540f).scl(scale).add(960f, 540f);
	}
	
	public final void update() {
		// Springs must run first, because integrate clears each particle's accumulated force.
		for (int k = springs.length - 1; k >= 0; --k) {
			springs[k].relax();
		}

		for (int v = particles.length - 1; v >= 0; --v) {
			final Particle[] arr = particles[v];
			for (int u = arr.length - 1; u >= 0; --u) {
				arr[u].integrate();
			}
		}
	}
	
	public final void repelFrom(final float strength, final Vector3 point) {
		// Emit a force field
		for(Particle copy[] : particles) {
			for(Particle obj : copy) {
				// Particles within 400 units are pulled along point - position, scaled by 10 *
				// strength / (d² + 100); at d = 10 this factor is 0.05 * strength. damp lowers the
				// damping only for the next integration.
				float test = Vector3.dst2(point.x, point.y, point.z, obj.position.x, obj.position.y, obj.position.z);
				if(test < 400.0f * 400.0f) {
					tmpDelta3.set(point);
					obj.addForce(tmpDelta3.sub(obj.position).scl(10 * strength).scl(1.0f / (test + 100.0f)));
					obj.damp();
				}
			}
		}
	}
	
	public final void applyRadialForce(final float strength, final Vector3 force, float radius) {
		// Emit a force field
		for(Particle copy[] : particles) {
			for(Particle obj : copy) {
				// The force points away from the centre, scaled by 100 * strength / (d² + 10000).
				// At d = 100 this gives a push of 0.5 * strength, and a massless particle gets
				// zero.
				float test = Vector3.dst2(force.x, force.y, force.z, obj.position.x, obj.position.y, obj.position.z);
				if(test < radius * radius) {
					tmpOffset3.set(obj.position);
					obj.addForce(tmpOffset3.sub(force).scl(100).scl(strength).scl(1.0f / (test + 10000.0f)));
					obj.damp();
				}
			}
		}
	}
}
