/*
 * Checks the rules the other tests rest on, each against the shared game from Run: the defaults
 * SaveManager writes on first start and its "patchOne" upgrade, nearest-target selection,
 * collision cost, achievement goals, and each power-up kind. The @Before returns to the menu and
 * turns invulnerability off. enemies() starts a mode and steps, with the ship invulnerable, until
 * layer 1 holds at least three enemies, then hands that live list to the test.
 */
package com.elriren.particle.particlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.achievements.AchievementDefinitions;
import com.elriren.particle.achievements.AchievementManager;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.bluetoothapi.SaveManager;
import com.elriren.particle.enemy.Enemy;
import com.elriren.particle.enemy.PlayerShip;
import com.elriren.particle.enemy.PowerUp;
import com.elriren.particle.screen.GameRenderer;
import com.elriren.particle.screen.GameScreen;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.settings.Settings;
import com.elriren.particle.settings.controls.KeyBindings;
import com.elriren.particle.targeting.NearestTargetSelector;

/** The rules the jobs rest on: saved settings, collisions, targets, achievements, power-ups. */
public class RulesTest {
	@Before
	public void start() {
		Run.start();
		if (GameWorld.instance != null) GameRenderer.exitToMenu();
		Settings.invulnerable = false;
	}

	/** A running game with at least three enemies. */
	private static Array<Enemy> enemies(Runnable mode) throws InterruptedException {
		mode.run();
		GameWorld w = GameScreen.instance.world;
		Settings.invulnerable = true;
		// Up to 400 steps with 5 ms sleeps; invulnerability keeps the ship from dying while
		// enemies spawn.
		for (int i = 0; i < 400 && w.layers.get(1).primary.size < 3; i++) {
			Run.steps(1);
			Thread.sleep(5);
		}
		Settings.invulnerable = false;
		assertTrue(w.layers.get(1).primary.size >= 3);
		return w.layers.get(1).primary;
	}

	@Test
	public void firstStartWritesDefaultsAndAnUpgradeLocksShipsAgain() {
		Preferences prefs = Gdx.app.getPreferences("particlePrefs");
		// Clearing and flushing "particlePrefs" makes the next SaveManager act as on a first
		// start: it writes the defaults and counts one app start.
		prefs.clear();
		prefs.flush();
		new SaveManager();
		assertTrue(Settings.sound && Settings.music && Settings.grid && Settings.ship0Unlocked);
		assertEquals(1.5f, Settings.controllerSize, 0);
		assertEquals(2, Settings.country.length());
		assertEquals(Keys.W, KeyBindings.upKey);
		assertEquals(Settings.onscreenJoystick, !ParticleGame.isDesktop);
		assertEquals(Settings.keyboardMode, ParticleGame.isDesktop);
		assertEquals(1, SaveManager.instance.appStarts);

		// A second construction counts another start and stores 2.
		new SaveManager();
		assertEquals(2, prefs.getInteger("appStarts"));

		// With patchOne false, the next load locks ship 2 again in both Settings and the
		// preferences and turns sound back on.
		prefs.putBoolean("patchOne", false);
		prefs.putBoolean("ship2unlocked", true);
		prefs.putBoolean("sound", false);
		prefs.flush();
		new SaveManager();
		assertFalse(Settings.ship2Unlocked);
		assertFalse(prefs.getBoolean("ship2unlocked"));
		assertTrue(Settings.sound);
	}

	@Test
	public void targetIsTheNearestLivingEnemy() throws InterruptedException {
		Array<Enemy> e = enemies(ParticleGame.menuScreen::startChallengeMode);
		PlayerShip ship = PlayerShip.instance;
		// Enemy 0 is 500 away, enemy 1 is 100 away, and enemy 2 is 10 away but has 0 health; the
		// rest are about 1273 away. The nearest living enemy is therefore enemy 1, which
		// selectTarget stores in ship.owner.
		e.get(0).position.set(ship.position).add(500, 0);
		e.get(1).position.set(ship.position).add(0, 100);
		e.get(2).position.set(ship.position).add(10, 0);
		e.get(2).health = 0;
		for (int i = 3; i < e.size; i++) e.get(i).position.set(ship.position).add(900, 900);
		NearestTargetSelector.selectTarget(ship);
		assertSame(e.get(1), ship.owner);
	}

	@Test
	public void collisionsCostEnergyByModeExceptWhileFlashing() throws InterruptedException {
		Array<Enemy> e = enemies(ParticleGame.menuScreen::startHardcoreMode);
		GameWorld w = GameScreen.instance.world;
		PlayerShip ship = PlayerShip.instance;
		Enemy enemy = e.get(0);
		// In hardcore mode, starting from 100 energy, an attackable enemy that is not scored
		// leaves 10, a scored one leaves 55, and a hit right after flash costs nothing.
		w.energy = 100;
		ship.flashing = false;
		enemy.attackable = true;
		enemy.scored = false;
		ship.onCollideWith(enemy);
		assertEquals(10, w.energy, 0);
		enemy.scored = true;
		w.energy = 100;
		ship.onCollideWith(enemy);
		assertEquals(55, w.energy, 0);
		ship.flash();
		ship.onCollideWith(enemy);
		assertEquals(55, w.energy, 0);
	}

	@Test
	public void achievementsNeedEveryGoalAndStrictCounts() {
		// The first round fails only because damageTaken is 1. The second fails with
		// killed5EnemiesStreak at 4. Incrementing the streak goals then unlocks the achievement
		// and saves it under its own name, while damageTaken stays 0.
		AchievementManager.achievements.get("Killing Spree!").unlocked = false;
		for (String goal : AchievementDefinitions.streakGoals) AchievementManager.setGoalValue(goal, 0);
		AchievementManager.setGoalValue("damageTaken", 1);
		for (int i = 0; i < 5; i++) AchievementDefinitions.manager.incrementGoals(AchievementDefinitions.killCountGoals);
		AchievementManager.updateAchievements();
		assertFalse(AchievementManager.achievements.get("Killing Spree!").unlocked);

		AchievementManager.setGoalValue("damageTaken", 0);
		AchievementManager.setGoalValue("killed5EnemiesStreak", 4);
		AchievementManager.updateAchievements();
		assertFalse(AchievementManager.achievements.get("Killing Spree!").unlocked);
		AchievementDefinitions.manager.incrementGoals(AchievementDefinitions.streakGoals);
		assertEquals(0, AchievementManager.goals.get("damageTaken").score);
		AchievementManager.updateAchievements();
		assertTrue(AchievementManager.achievements.get("Killing Spree!").unlocked);
		assertTrue(SaveManager.instance.prefs.getBoolean("Killing Spree!"));
	}

	@Test
	public void powerUpsFlashStunAllSlowFireAndStunNearby() throws InterruptedException {
		Array<Enemy> e = enemies(ParticleGame.menuScreen::startChallengeMode);
		GameWorld w = GameScreen.instance.world;
		PlayerShip ship = PlayerShip.instance;
		long score = w.score;
		// Kind 1 flashes the ship and adds 5 times the multiplier; for example, a multiplier of 3
		// adds 15.
		new PowerUp(0, 0, 1).collect(ship);
		assertTrue(ship.flashing);
		assertEquals(score + 5 * w.multiplier, w.score);

		long cooldown = ship.companion.cooldown;
		// Kind 3 halves the companion's cooldown; both sides are compared as long.
		new PowerUp(0, 0, 3).collect(ship);
		assertEquals(cooldown / 2, (long) ship.companion.cooldown);

		// Two kind-4 power-ups are collected, one at (0,0) and one at (120,120). The enemy at
		// (100,100), about 28 from the second, drops below zero health, while the one at
		// (1500,900) keeps its health, and the score does not change.
		e.get(0).position.set(100, 100);
		e.get(1).position.set(1500, 900);
		score = w.score;
		new PowerUp(0, 0, 4).collect(ship);
		PowerUp near = new PowerUp(120, 120, 4);
		near.collect(ship);
		assertTrue(e.get(0).health < 0);
		assertTrue(e.get(1).health > 0);
		assertEquals(score, w.score);

		// Kind 2 brings every enemy in the list below zero health.
		new PowerUp(0, 0, 2).collect(ship);
		for (Enemy enemy : e) assertTrue(enemy.health < 0);

		// a drifting power-up comes to rest instead of trembling round zero
		PowerUp drifting = new PowerUp(960, 540, 1);
		// Twelve updates starting from (0.3, -0.2) must bring the speed to exactly zero, and a
		// thirteenth must keep it there.
		drifting.velocity.set(0.3f, -0.2f);
		for (int i = 0; i < 12; i++) drifting.update();
		assertEquals(0, drifting.velocity.len(), 0);
		drifting.update();
		assertEquals(0, drifting.velocity.len(), 0);
	}
}
