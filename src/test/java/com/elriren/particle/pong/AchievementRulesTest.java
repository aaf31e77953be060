package com.elriren.particle.pong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import com.elriren.particle.achievements.Achieve;
import com.elriren.particle.achievements.AchievementCreator;
import com.elriren.particle.achievements.Property;
import com.elriren.particle.game.PreferencesClass;

/** The achievement rules: activation, value rules, unlocks, tags and the saved counters. */
public class AchievementRulesTest {
	@Test
	public void propertiesActivateByTheirRuleAndResetToTheirInitialValue() {
		Property more = new Property("p", 2, ">", 4), less = new Property("q", 0, "<", 1, new ArrayList<String>(Arrays.asList("t")));
		assertFalse(more.isActive());
		more.score = 5;
		assertTrue(more.isActive() && less.isActive());
		more.reset();
		assertEquals(2, more.score);
		Achieve achieve = new Achieve();
		achieve.addProperty("lowest", 5, "<", 3);
		achieve.setValue("lowest", 7);
		assertEquals(5, achieve.getValue("lowest"));
		achieve.setValue("lowest", 2);
		assertEquals(2, achieve.getValue("lowest"));
		assertTrue(achieve.hasTags(less, new ArrayList<String>(Arrays.asList("x", "t"))));
		Achieve.propertiesList.remove("lowest");
	}

	@Test
	public void aStreakUnlocksOnlyWithoutDamageAndIsSaved() {
		PongRun.start();
		Achieve achieve = AchievementCreator.achieve;
		Achieve.achievementsList.get("Killing Spree!").unlocked = false;
		achieve.setValueWithoutContrain("damageTaken", 1);
		achieve.setValueWithoutContrain("killed5EnemiesStreak", 0);
		achieve.addValueToGroup(AchievementCreator.propertiesKillcount, 5);
		achieve.checkAchievements();
		assertFalse(Achieve.achievementsList.get("Killing Spree!").unlocked);
		achieve.setValueWithoutContrain("damageTaken", 0);
		achieve.checkAchievements(new ArrayList<String>(Arrays.asList("no such tag")));
		assertFalse(Achieve.achievementsList.get("Killing Spree!").unlocked);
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
		new AchievementCreator();
		assertEquals(4321, AchievementCreator.achieve.getValue("killed10000Enemies"));
		assertTrue(Achieve.achievementsList.get("First Blood").unlocked == PreferencesClass.instance.prefs.getBoolean("First Blood"));
	}
}
