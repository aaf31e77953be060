/*
 * Tests achievement rules directly on AchievementCreator.achieve after PongRun.start. A
 * kill-streak achievement stays locked while damageTaken is nonzero, and it unlocks and is saved
 * under its name once damageTaken is zero. Lifetime counters written by saveCounterAchievements
 * are read back by a new AchievementCreator.
 */
package com.elriren.particle.pong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.elriren.particle.achievements.Achieve;
import com.elriren.particle.achievements.AchievementCreator;
import com.elriren.particle.game.PreferencesClass;

/** The achievement rules play rests on: unlocks by activation rule, and the saved counters. */
public class AchievementRulesTest {
	@Test
	public void aStreakUnlocksOnlyWithoutDamageAndIsSaved() {
		PongRun.start();
		Achieve achieve = AchievementCreator.achieve;
		// Relocked first, since the achievement list is static and an earlier test may have
		// unlocked it.
		Achieve.achievementsList.get("Killing Spree!").unlocked = false;
		achieve.setValueWithoutContrain("damageTaken", 1);
		achieve.setValueWithoutContrain("killed5EnemiesStreak", 0);
		achieve.addValueToGroup(AchievementCreator.propertiesKillcount, 5);
		achieve.checkAchievements();
		assertFalse(Achieve.achievementsList.get("Killing Spree!").unlocked);
		achieve.setValueWithoutContrain("damageTaken", 0);
		achieve.checkAchievements();
		assertTrue(Achieve.achievementsList.get("Killing Spree!").unlocked);
		assertTrue(PreferencesClass.instance.prefs.getBoolean("Killing Spree!"));
	}

	@Test
	public void theLifetimeCountersSurviveARestart() {
		PongRun.start();
		AchievementCreator.achieve.setValueWithoutContrain("killed10000Enemies", 4321);
		AchievementCreator.saveCounterAchievements();
		AchievementCreator.achieve.setValueWithoutContrain("killed10000Enemies", 0);
		// Constructing a new AchievementCreator reloads the counters from the saved preferences,
		// so the zeroed value reads 4321 again.
		new AchievementCreator();
		assertEquals(4321, AchievementCreator.achieve.getValue("killed10000Enemies"));
	}
}
