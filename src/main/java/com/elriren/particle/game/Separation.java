package com.elriren.particle.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.enemy.Actor2;
import com.elriren.particle.enemy.Enemy;
import com.elriren.particle.screen.GameWorld;

import java.util.ArrayList;
import java.util.List;

//Note: Boids here are enemy agents (Actors)
/**
 * A separation behavior that multiple enemy agents use. The behavior is to
 * separate the enemy agents. This can also be used as a means of collision
 * avoidance.
 */
public final class Separation {
    /**
     * How close can the enemy agents be separated from one another on the XY coordinate system
     * before the separation behavior is forced to be applied
     */
    private float radius = 40.0f;
    /**
     * Damping modifier (currently unused)
     */
    private float damping = 0.8f;
    /**
     * Friction modifier (currently unused)
     */
    private float friction = 0.4f;
    /**
     * The weight the separation force is multiplied with before it is added to the velocity
     */
    private float weight = 1.1f;
    /**
     * The vector tool for accumulating the offsets from the owner to the
     * nearby enemy agents
     */
    private Vector2 force = new Vector2();
    /**
     * The Enemy Actor the separation forces will be applied to.
     */
    private Enemy owner;

    public Separation(Enemy owner) {
        this.owner = owner;
    }

    /**
     * Steers the owner away from the nearby boids found in the quadtree.
     */
    public final void applySeparation() {
        List<Enemy> boids = new ArrayList<> ();
        GameWorld.instance.quadTree.retrieve(boids, owner);
        float dx, dy;
        force.set(0, 0);

        int count = 0, n = boids.size();
        while (--n>=0) {
            Enemy boid = boids.get(n);
            final float distance = owner.position.dst(boid.position);

            // The distance > 0 test drops the owner itself, which the retrieve call may return,
            // and any boid at exactly the same spot. Such a boid would add a zero offset while
            // still raising count.
            if (distance < radius && distance > 0) {
                count++;
                dx = boid.position.x - owner.position.x;
                dy = boid.position.y - owner.position.y;
                force.x += dx;
                force.y += dy;
            }
        }

        // With no neighbour in range, velocity is left untouched and the division below is never
        // reached.
        if (count != 0) {
            force.x /= (float) count;
            force.y /= (float) count;
            // Negating the average offset points the force away from the neighbours. After nor()
            // the push is always weight long, however close they are. For example, neighbours at
            // (+10,0) and (0,+10) give an average of (5,5). Negated and normalised, that is about
            // (-0.707,-0.707), which adds about (-0.78,-0.78) to velocity.
            force.x *= -1;
            force.y *= -1;
            force.nor();
            owner.velocity.x += force.x * weight;
            owner.velocity.y += force.y * weight;

            // The test reads the speed field, not the velocity's length. The cap rescales velocity
            // to a length of lifetime.
            if (owner.speed > owner.lifetime)
                owner.velocity.nor().scl(owner.lifetime);
        }
    }

    /**
     * Steers the owner away from the nearby boids of layer 1.
     *  (This function is the alternative to a QuadTree, for very small numbers of Enemy agents)
     */
    public final void applySeparationInLayer() {

        // Every actor in layer 1 is tested against the owner, so one call costs one distance check
        // per actor.
        Array<? extends Actor2> boids = GameWorld.instance.layers.get(1).primary;
        float dx, dy;
        force.set(0, 0);

        int count = 0, n = boids.size;
        while (--n>=0) {
            Actor2 boid = boids.get(n);
            final float distance = owner.position.dst(boid.position);

            if (distance < radius && distance > 0) {
                count++;
                dx = boid.position.x - owner.position.x;
                dy = boid.position.y - owner.position.y;
                force.x += dx;
                force.y += dy;
            }
        }

        if (count != 0) {
            force.x /= (float) count;
            force.y /= (float) count;

            force.x *= -1;
            force.y *= -1;
            force.nor();
            owner.velocity.x += force.x * weight;
            owner.velocity.y += force.y * weight;

            if (owner.speed > owner.lifetime)
                owner.velocity.nor().scl(owner.lifetime);
        }
    }

}
