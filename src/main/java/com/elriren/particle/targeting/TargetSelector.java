/*
 * Points an enemy at the closest living unit on the opposing layer by writing it to enemy.owner.
 * The scan keeps its state in static scratch fields, so one selection must finish before another
 * starts. If no candidate has health above 0, owner keeps its previous value.
 */
package com.elriren.particle.targeting;

import com.badlogic.gdx.utils.Array;
import com.elriren.particle.enemy.Enemy;
import com.elriren.particle.screen.GameWorld;

public abstract class TargetSelector {

	private static boolean firstCandidate;
	private static float bestDistance;
	private static float distance;
	
	// Sets the enemy's target to the nearest living unit of the opposing layer
	public static void selectTarget(Enemy enemy) {
		firstCandidate = true;
		bestDistance = 0f;
		distance = 0f;
		
		// Type 0 scans layer 1. Any other type scans layer 0.
		if (enemy.type == 0) {
			scanCandidates(enemy, GameWorld.instance.layers.get(1).primary);
		} else {
			scanCandidates(enemy, GameWorld.instance.layers.get(0).primary);
		}
	}
	
	private static void scanCandidates(Enemy enemy, Array<Enemy> candidates) {
		// Walks from the last index down. Because the comparison is strict, the earliest-seen
		// candidate wins ties, which is the highest index.
		for (int i = candidates.size-1; i >= 0; i--) {
			if (candidates.get(i).health > 0) {
				Enemy candidate = candidates.get(i);
				
				// The first living candidate seeds the best distance, so later candidates are
				// compared against a real distance rather than the initial 0.
				if (firstCandidate) {
					firstCandidate = false;
					bestDistance = enemy.position.dst(candidate.position);
					enemy.owner = candidate;
				}
				
				distance = enemy.position.dst(candidate.position);
				if (distance < bestDistance) {
					bestDistance = distance;
					enemy.owner = candidate;
				}
			}
		}
	}
	
}
