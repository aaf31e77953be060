/*
 * Finds the first enemy ship that a projectile or fighter overlaps, using convex-polygon tests on
 * their hitboxes. Both sides then react through collisionResponse, and the method returns the ship
 * that was hit, or null when nothing overlaps. Players 0 and 1 are read from the shared
 * World.instance.
 */
package com.elriren.particle.zutils;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.projectiles.Projectile;
import com.elriren.particle.units.Fighter;
import com.elriren.particle.world.World;

import java.util.ArrayList;
import java.util.List;

public class CollisionDetection {
    /**
     * Each side is tested only against the other player's shipList, scanned from the last index
     * down. A playerNumber other than 0 or 1 skips both branches and yields null.
     */
    public static Fighter collide(Projectile projectile) {
        if (projectile.playerNumber == 0) {
            Array<Fighter> list = World.instance.playerList.get(1).shipList;
            for (int k = list.size; --k >= 0;) {
                if (Intersector.overlapConvexPolygons(projectile.hitbox, list.get(k).hitbox)) {
                    // The ship reacts first, then the projectile. Only one hit is resolved per
                    // call, because the method returns as soon as it finds an overlap.
                    list.get(k).collisionResponse(projectile);
                    projectile.collisionResponse(list.get(k)
                    );
                    return list.get(k);
                }

            }
        } else if (projectile.playerNumber == 1) {
            Array<Fighter> list = World.instance.playerList.get(0).shipList;
            for (int k = list.size; --k >= 0;) {
                if (Intersector.overlapConvexPolygons(projectile.hitbox, list.get(k).hitbox)) {
                    list.get(k).collisionResponse(projectile);
                    projectile.collisionResponse(list.get(k));
                    return list.get(k);
                }
            }
        }
        return null;
    }

    public static Fighter collide(Fighter fighter) {

        // Player 0 fighters test only the candidates the quadtree returns for them and ignore any
        // with health of zero or less. Player 1 fighters scan all of player 0's ships with no
        // health check.
        if (fighter.playerNumber == 0) {

            // create a List object to hold all the children in the List.
            List<Fighter> returnObjects = new ArrayList<Fighter>();



            // add all object to the return list.
            World.instance.quadtree.retrieve(returnObjects, fighter);


            for (int k = returnObjects.size(); --k >= 0; ) {


                if(returnObjects.get(k).health > 0) {

                    if (Intersector.overlapConvexPolygons(fighter.hitbox, returnObjects.get(k).hitbox)) {

                        returnObjects.get(k).collisionResponse(fighter);
                        fighter.collisionResponse(returnObjects.get(k));

                        return returnObjects.get(k);
                    }
                }

            }

        } else if (fighter.playerNumber == 1) {
            Array<Fighter> list = World.instance.playerList.get(0).shipList;
            for (int k = list.size; --k >= 0;) {
                if (Intersector.overlapConvexPolygons(fighter.hitbox, list.get(k).hitbox)) {
                    list.get(k).collisionResponse(fighter);
                    fighter.collisionResponse(list.get(k));
                    return list.get(k);
                }

            }
        }
        return null;
    }
}
