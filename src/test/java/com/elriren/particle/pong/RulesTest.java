/*
 * Each test starts a session through PongRun.play(2, false), empties the shape generator list and
 * then drives World.update() itself, so each step is taken on demand. Enemies are added by hand
 * through Spawn.addSquare and read back as the last ships of player 1. After each test the
 * renderer's menu button ends the session.
 */
package com.elriren.particle.pong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.elriren.particle.projectiles.Projectile;
import com.elriren.particle.units.Corma;
import com.elriren.particle.units.Energy;
import com.elriren.particle.units.Fighter;
import com.elriren.particle.units.Powerup;
import com.elriren.particle.waves.Spawn;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;

/** The rules play rests on: collisions, energy, powerups, score and combo. */
public class RulesTest {
	private World world;
	private Corma ship;

	@Before
	public void challenge() {
		PongRun.play(2, false);
		world = World.instance;
		ship = Corma.instance;
		world.shapesGeneratorList.clear();
	}

	@After
	public void leave() {
		// Runs after every test, including one whose assertion failed.
		WorldRenderer.instance.clickMenuButton();
	}

	@Test
	public void rammingAnEnemyCostsLifeAndKillsItOnceTheQuadtreeHoldsIt() {
		Spawn.addSquare(ship.position.x, ship.position.y, false);
		Fighter enemy = world.playerList.get(1).shipList.peek();
		enemy.collideable = true;
		enemy.position.set(ship.position);
		float life = world.life;
		// The quadtree is emptied and stamped as just built, so the first update has nothing to
		// test the ship against.
		world.quadtree.clear();
		world.quadtreeCreated = System.currentTimeMillis();
		world.update(); // the quadtree is not rebuilt yet: no candidate, no hit
		assertEquals(life, world.life, 0);
		// A zero build time lets the next update rebuild the quadtree with the enemy in it, and
		// the ram then costs 40 life.
		world.quadtreeCreated = 0;
		world.update();
		assertEquals(life - 40, world.life, 0.01f);
		assertTrue(enemy.health <= 0);
	}

	@Test
	public void theGreenShotGrowsOnlyToItsOwnMaximumAndAReusedShotGrowsToFullSize() {
		Projectile p = World.projectilePool.obtain();
		// The same pooled shot runs first as type 5 and stops at 0.6. It is then set up again as
		// type 0 and must reach scale 1 within its own 20 updates.
		for (int type : new int[] {5, 0}) {
			p.init(0, 0, 1, 0, 0, 10000, ship.texture, 0, ship.weapon, ship, 0, type, false, Color.WHITE);
			for (int i = 0; i < 20; i++) p.update();
			assertEquals(type == 5 ? 0.6f : 1f, p.drawSprite.getScaleX(), 1e-4f);
		}
	}

	@Test
	public void aShotHitsTheEnemyInItsPathAndTheKillScoresTimesTheCombo() {
		Spawn.addSquare(0, 0, false);
		Fighter enemy = world.playerList.get(1).shipList.peek();
		// Takes half the texture size from each coordinate, which centres the enemy 150 units to
		// the right of the ship's centre, on the path of a shot fired at angle 0.
		enemy.position.set(ship.centerPosition.x + 150 - enemy.texture.getWidth() / 2f, ship.centerPosition.y - enemy.texture.getHeight() / 2f);
		enemy.health = 1;
		world.comboCounter = 3;
		ship.weapon.angleInRadians = 0;
		ship.weapon.shoot();
		for (int i = 0; i < 40 && enemy.health > 0; i++) world.update();
		assertTrue(enemy.health <= 0);
		// The score is read one update after the kill.
		world.update();
		assertEquals(3 * enemy.killScore, world.scoreCounter);
	}

	@Test
	public void energyNearTheShipAddsLifeAndComboAndRedEnergyInHardcore() {
		// Two pickups start one life below the maximum, and the life must end at exactly maxLife.
		world.life = world.maxLife - 1;
		world.energyList.add(new Energy(ship.centerPosition.x, ship.centerPosition.y, 1, false));
		world.energyList.add(new Energy(ship.centerPosition.x, ship.centerPosition.y, 1, true));
		for (int i = 0; i < 10 && world.energyList.size > 0; i++) world.update();
		assertEquals(world.maxLife, world.life, 0);
		assertEquals(3, world.comboCounter);
		assertEquals(1, world.redEnergyCollected);
	}

	@Test
	public void theFourPowerupsShieldKillAllSpeedUpAndBomb() {
		new Powerup(0, 0, 1).collect(ship);
		assertTrue(ship.invul);
		float life = world.life;
		Spawn.addSquare(0, 0, false);
		Fighter enemy = world.playerList.get(1).shipList.peek();
		enemy.collideable = true;
		ship.collisionResponse(enemy);
		assertEquals(life, world.life, 0);

		new Powerup(0, 0, 2).collect(ship);
		assertTrue(enemy.health < 0);

		long reload = ship.weapon.betweenShotsReloadTime;
		new Powerup(0, 0, 3).collect(ship);
		// The delta of 1 allows for rounding when the reload time is halved, for example 251
		// becomes 125 or 126.
		assertEquals(reload / 2, (long) ship.weapon.betweenShotsReloadTime, 1);

		Spawn.addSquare(500, 500, false);
		Spawn.addSquare(1000, 500, false);
		// The square at (500, 500) was added first, so it is the second-to-last ship. It lies at
		// the bomb's point, and the other square is 500 units away.
		Fighter inside = world.playerList.get(1).shipList.get(world.playerList.get(1).shipList.size - 2);
		Fighter outside = world.playerList.get(1).shipList.peek();
		new Powerup(500, 500, 4).collect(ship);
		assertTrue(inside.health < 0);
		assertTrue(outside.health > 0);
	}
}
