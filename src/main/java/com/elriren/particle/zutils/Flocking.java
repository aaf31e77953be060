package com.elriren.particle.zutils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.units.Fighter;
import com.elriren.particle.units.Unit;
import com.elriren.particle.world.World;

import java.util.ArrayList;
import java.util.List;

/**
 * Steers one Fighter by flocking rules, measured against units within detectionDistance (40) of
 * it.
 */
public class Flocking {

    private float detectionDistance = 40.0f;

    private float alignmentWeight = 0.8f;
    private float cohesionWeight = 0.4f;
    private float separationWeight = 1.1f;

    private Fighter ship;
    private Vector2 vector = new Vector2();

    // Constructor
    public Flocking(Fighter ship) {
        this.ship = ship;
    }

    // public methods
    public void calculateAll() {
        // Each rule gives a unit-length or zero vector, which is scaled by its weight and added to
        // velocity. If ship.speed then exceeds maxSpeed, the direction is kept and the length is
        // set to maxSpeed.
        ship.velocity.x += alignment().x * alignmentWeight + cohesion().x * cohesionWeight + separation().x * separationWeight;
        ship.velocity.y += alignment().y * alignmentWeight + cohesion().y * cohesionWeight + separation().y * separationWeight;
        
        if (ship.speed > ship.maxSpeed) {
            ship.velocity.nor().scl(ship.maxSpeed);
        }
    }
    /**
     * Separation against the quadtree's nearby candidates only, applied straight to velocity.
     */
    public void calculateSeperationQuad() {
    	
    	int neighborCount = 0;
    	
        // create a List object to hold all the children in the List.
        List<Fighter> returnObjects = new ArrayList<Fighter>();
        
        
        
        // add all object to the return list.
        World.instance.quadtree.retrieve(returnObjects, ship);

      
        vector.set(0, 0);

        for (int i = returnObjects.size(); --i >= 0; ) {
        	
        	Unit groupedUnit = returnObjects.get(i);

            float dst = ship.position.dst(groupedUnit.position);
            // dst > 0 leaves out the ship itself and any unit at exactly its position.
            if (dst < detectionDistance && dst > 0) {
                vector.x += groupedUnit.position.x - ship.position.x;   //lokale Position des Vektors!
                vector.y += groupedUnit.position.y - ship.position.y;
                ++neighborCount;
            }
        }


        // Example: neighbours at (10,0) and (0,10) from a ship at the origin average to (5,5), are
        // negated to (-5,-5), then normalized to about (-0.71,-0.71).
        if (neighborCount != 0) {
            vector.x /= neighborCount;
            vector.y /= neighborCount;
            vector.x *= -1;
            vector.y *= -1;
            vector.nor();
            ship.velocity.x += (vector.x) * separationWeight;
            ship.velocity.y += (vector.y) * separationWeight;
            if (ship.speed > ship.maxSpeed) {
                ship.velocity.nor().scl(ship.maxSpeed);
            }

        }
    }
    public void calculateSeperation() {
        int neighborCount = 0;

        // Same as the quadtree version, but scans every player 1 ship.
        Array<Fighter> list = World.instance.playerList.get(1).shipList;

        vector.set(0, 0);

        for (int i = list.size; --i >= 0; ) {
            Unit groupedUnit = list.get(i);
            float d = ship.position.dst(groupedUnit.position);
            if (d < detectionDistance && d > 0) {
                vector.x += groupedUnit.position.x - ship.position.x;   //lokale Position des Vektors!
                vector.y += groupedUnit.position.y - ship.position.y;
                ++neighborCount;
            }
        }


        if (neighborCount != 0) {
            vector.x /= neighborCount;
            vector.y /= neighborCount;
            vector.x *= -1;
            vector.y *= -1;
            vector.nor();
            ship.velocity.x += (vector.x) * separationWeight;
            ship.velocity.y += (vector.y) * separationWeight;
            if (ship.speed > ship.maxSpeed) {
                ship.velocity.nor().scl(ship.maxSpeed);
            }

        }
    }


    /**
     * Average velocity of nearby player 1 ships, normalized; zero when none are near.
     */
    public Vector2 alignment() {
        int neighborCount = 0;
        Vector2 vector = new Vector2(0, 0);

        for (int i = World.instance.playerList.get(1).shipList.size; --i >= 0; ) {
            Unit groupedUnit = World.instance.playerList.get(1).shipList.get(i);
            if (ship.position.dst(groupedUnit.position) < detectionDistance) {
                vector.x += groupedUnit.velocity.x;
                vector.y += groupedUnit.velocity.y;
                ++neighborCount;
            }
        }

        if (neighborCount == 0) {
            return vector;
        }

        vector.x /= neighborCount;
        vector.y /= neighborCount;
        vector.nor();

        return vector;
    }
    
    public Vector2 cohesion() {
        // First we have to find the center of mass (average position vector) of all birds within the detection distance.
        int neighborCount = 0;
        Vector2 vector = new Vector2(0, 0);

        for (int i = World.instance.playerList.get(1).shipList.size; --i >= 0; ) {
            Unit groupedUnit = World.instance.playerList.get(1).shipList.get(i);
            // There is no dst > 0 test here: a unit at distance 0, the ship included if listed,
            // adds to the count.
            if (ship.position.dst(groupedUnit.position) < detectionDistance) {
                vector.x += groupedUnit.position.x;
                vector.y += groupedUnit.position.y;
                ++neighborCount;
            }
        }

        if (neighborCount == 0) {
            // We didn't find anything; return a zero vector:
            return vector;
        }

        vector.x /= neighborCount;
        vector.y /= neighborCount;
        // We have now have the center of mass of all the neighbors of this component.
        // The steering vector needs to steer in the direction of the center of mass.
        // We can get this by subtracting the bird's position from the center of mass.
        vector = new Vector2(vector.x - ship.position.x,
                vector.y - ship.position.y);
        // Example: neighbours at (10,0) and (30,0) with the ship at (0,0) give centre (20,0) and
        // steering (1,0). If the centre is the ship's own position, the zero vector stays zero.
        vector.nor();
        return vector;
    }
   
    /**
     * Returns the shared vector field, so the result is overwritten by the next separation call or
     * by either calculateSeperation method.
     */
    public Vector2 separation() {
        int neighborCount = 0; // The number of neighbors within the detection distance
        vector.set(0, 0);

        for (int i = World.instance.playerList.get(1).shipList.size; --i >= 0; ) {
            Unit groupedUnit = World.instance.playerList.get(1).shipList.get(i);
            if (ship.position.dst(groupedUnit.position) < detectionDistance) {
                vector.x += groupedUnit.position.x - ship.position.x;   //lokale Position des Vektors!
                vector.y += groupedUnit.position.y - ship.position.y;
                ++neighborCount;
            }
        }

        if (neighborCount == 0) {
            return vector;
        }

        vector.x /= neighborCount;
        vector.y /= neighborCount;
        vector.x *= -1;
        vector.y *= -1;
        vector.nor();
        return vector;
    }

    // Adjust the weights of the flocking parameters
    public void setSeparationWeight(float weight) {
        separationWeight = weight;
    }
    public void setCohesionWeight(float weight) {
        cohesionWeight = weight;
    }
    public void setAlignmentWeight(float weight) {
        alignmentWeight = weight;
    }
}
