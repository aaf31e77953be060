package com.elriren.particle.AI;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.units.Fighter;
import com.elriren.particle.world.World;

/**
 * Targeting shared by the state machines of EnemyAI and ShapeAI.
 */
public abstract class AI {

	/**
	 * Sets the ship's target to the nearest living ship of the other player (player 0 searches
	 * player 1, every other player searches player 0). If none is alive, target keeps its value.
	 */
	protected static void searchNearestEnemyPrioritised(Fighter ship) {
		Array<Fighter> candidates = World.instance.playerList.get(ship.playerNumber == 0 ? 1 : 0).shipList;
		float bestDistance = Float.MAX_VALUE;
		// From the last index down, replacing only on a strictly shorter distance.
		for (int i = candidates.size - 1; i >= 0; i--) {
			Fighter candidate = candidates.get(i);
			if (candidate.health > 0) {
				float distance = ship.position.dst(candidate.position);
				if (distance < bestDistance) {
					bestDistance = distance;
					ship.target = candidate;
				}
			}
		}
	}

	/**
	 * Aims the ship's weapon at its target and shoots when the target is within weaponRange.
	 */
	protected static void attackEnemyInWeaponRange(Fighter ship) {
		ship.weapon.angleInRadians = MathUtils.atan2(ship.target.centerPosition.y - ship.weapon.centerPosition.y, ship.target.centerPosition.x - ship.weapon.centerPosition.x);
		if (ship.target.centerPosition.dst(ship.centerPosition) < ship.weapon.weaponRange) {
			ship.weapon.shoot();
		}
	}
}
