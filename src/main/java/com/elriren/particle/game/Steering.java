package com.elriren.particle.game;

import com.badlogic.gdx.math.Vector2;
import com.elriren.particle.enemy.Actor2;
import com.elriren.particle.enemy.Enemy;
import com.elriren.particle.enemy.ShapeEnemy;

/**
 * The types of steering used in the enemy agents
 *
 * Note: Boids here are enemy agents (Actors)
 */
public final class Steering {

    /**
     * Scratch vectors, reused so that steering doesn't allocate.
     */
    public static Vector2 tmpDelta = new Vector2();
    public static Vector2 tmpScaled = new Vector2();
    public static Vector2 tmpVelocity = new Vector2();
    public static Vector2 tmpDiff = new Vector2();
    public static Vector2 tmpClosest = new Vector2();
    public static Vector2 tmpPos = new Vector2();
    public static Vector2 tmpTargetPos = new Vector2();
    public static Vector2 tmpSteer = new Vector2();
    public static Vector2 tmpOffset = new Vector2();
    public static Vector2 tmpWander = new Vector2();

    /**
     * Updates the this enemy agent to be following the last tapped location.
     * @param destinationX The destination x coordinate the enemy agent will be seeking
     * @param destinationY The destination y coordinate the enemy agent will be seeking
     * @param boidAgent The enemy agent that will be seeking a specific point (the one that's a Boid)
     */
    public static void seekPoint(float destinationX, float destinationY, Actor2 boidAgent) {
        final float tdx = destinationX - boidAgent.position.x;
        final float tdy = destinationY - boidAgent.position.y;
        tmpDelta.set(tdx,tdy);
        // nor() and sub() change tmpDelta and tmpScaled in place. The desired velocity has a
        // length of lifetime, and at the destination it is zero, since libGDX nor() leaves a zero
        // vector unchanged.
        tmpScaled.set(tmpDelta.nor().scl(boidAgent.lifetime));
        tmpVelocity.set(tmpScaled.sub(boidAgent.velocity));

        // Only a share of the difference is applied each call; with radius 100, that share is
        // 0.05. Nothing here caps the resulting speed.
        tmpVelocity.scl(boidAgent.radius / 2000.0f);
        boidAgent.velocity.add(tmpVelocity);
    }

    /**
     * Wander steering: heads along the current velocity, displaced by an
     * angle that drifts randomly each call.
     * @param enemy The enemy agent that wanders
     */
    public static void wander(Enemy enemy) {
        tmpSteer.set(enemy.velocity);
        tmpSteer.nor();
        tmpSteer.scl(100.0f);
        // Only the length of 60 is taken from this vector. The next two lines replace its
        // direction with wanderAngle, in degrees.
        tmpOffset.set(0.0f, -1.0f);
        tmpOffset.scl(60.0f);
        final float length = tmpOffset.len();
        tmpOffset.x = (float) (Math.cos(Math.toRadians(enemy.wanderAngle)) * length);
        tmpOffset.y = (float) (length * Math.sin(Math.toRadians(enemy.wanderAngle)));
        tmpWander.set(tmpSteer.add(tmpOffset));
        tmpWander.scl(enemy.radius / 2000.0f);
        // After this line the velocity is always lifetime long, unless the sum is a zero vector.
        enemy.velocity.add(tmpWander).nor().scl(enemy.lifetime);
        // The int cast truncates toward zero: 3 + 4.6 gives 7, and 3 - 4.6 gives -1.
        enemy.wanderAngle = (int) (enemy.wanderAngle + (Math.random() * 15.0 - 7.5));
    }

    /**
     * Update this enemy agent's position to collision avoid with another enemy agent.
     * @param enemy2 The Enemy Actor you wish to avoid colliding with
     * @param shapeEnemy The enemy agent that should be avoiding the collision
     */
    public static void avoidCollision(Actor2 enemy2, ShapeEnemy shapeEnemy) {
        tmpPos.set(enemy2.position);
        tmpTargetPos.set(shapeEnemy.position);
        tmpDiff.set(tmpPos.sub(tmpTargetPos));
        final float distance = tmpDiff.len();
        if (distance < 800.0f) {
            // This is the time enemy2 would need to cover the gap at a speed of lifetime. If
            // lifetime is 0, the result is infinite.
            final float timeToCollision = distance / enemy2.lifetime;
            tmpPos.set(enemy2.position);
            tmpTargetPos.set(enemy2.velocity);
            // After this assignment, tmpClosest and tmpPos refer to the same Vector2. A later
            // write to either one changes both.
            tmpClosest = tmpPos.add(tmpTargetPos.scl(timeToCollision));
            final float tdx = shapeEnemy.position.x - tmpClosest.x;
            final float tdy = shapeEnemy.position.y - tmpClosest.y;

            tmpDelta.set(tdx, tdy);
            tmpScaled.set(tmpDelta.nor().scl(shapeEnemy.lifetime));

            (tmpVelocity = tmpScaled.sub(shapeEnemy.velocity)).scl(ShapeEnemy.maxDistance / 2000.0f);
            // The statement above makes tmpVelocity refer to the tmpScaled object. It is scaled by
            // the static ShapeEnemy.maxDistance, not by the agent's own radius.
            shapeEnemy.velocity.add(tmpVelocity).nor().scl(shapeEnemy.lifetime);
        }
    }
}
