/*
 * Constructing this class builds the whole achievement set. It registers every goal with its
 * operator and threshold, groups goal keys into public static lists, registers achievements that
 * reference those goals, then restores unlock flags and the two persisted counters from
 * SaveManager prefs. The order matters: goals must exist before setGoalValue and before any unlock
 * check reads them, and achievements must exist before loadUnlocked walks them. All data lives in
 * AchievementManager's static maps, so a second construction re-puts the same keys. saveProgress
 * writes the two counters back and flushes.
 */
package com.elriren.particle.achievements;

import com.elriren.particle.bluetoothapi.SaveManager;
import com.elriren.particle.settings.Settings;

import java.util.ArrayList;
import java.util.Arrays;

public final class AchievementDefinitions {

	/**
	 * Replaced by a new instance on each construction. The AchievementManager members shown are
	 * all static, so every instance sees the same maps.
	 */
	public static AchievementManager manager;
	
	public static ArrayList<String> killCountGoals;
	public static ArrayList<String> ramGoals;
	public static ArrayList<String> bigKillGoals;
	public static ArrayList<String> powerupGoals;
	public static ArrayList<String> streakGoals;
	
	public AchievementDefinitions() {
		manager = new AchievementManager();
		
		// ========== INT GOALS ==========
		//	key, comparison operator, threshold
		
		AchievementManager.addGoal("killed1Enemies", ">", 0);
		// Comparisons are strict, so each threshold is one below the count in the name. For
		// example, "> 4" is first met at a score of 5.
		AchievementManager.addGoal("killed5EnemiesStreak", ">", 4);
		AchievementManager.addGoal("killed15EnemiesStreak", ">", 14);
		AchievementManager.addGoal("killed30EnemiesStreak", ">", 29);
		AchievementManager.addGoal("killed10000Enemies", ">", 9999);
		AchievementManager.addGoal("ram25Units", ">", 24);
		// "< 1" goals hold only while their score stays 0.
		AchievementManager.addGoal("damageTaken", "<", 1);
		AchievementManager.addGoal("notShot", "<", 1);
		AchievementManager.addGoal("hardcore", ">", 0);
		AchievementManager.addGoal("pickup1000Powerups", ">", 999);
		AchievementManager.addGoal("premium", ">", 0);
		
		killCountGoals = new ArrayList<String>(Arrays.asList(
				"killed1Enemies",
				"killed10000Enemies",
				"killed5EnemiesStreak",
				"killed15EnemiesStreak",
				"killed30EnemiesStreak"));
		// These are the keys a streak touches: the two zero-required goals plus the streak and ram
		// counters.
		streakGoals = new ArrayList<String>(Arrays.asList("damageTaken",
				"notShot",
				"killed5EnemiesStreak",
				"killed15EnemiesStreak",
				"killed30EnemiesStreak",
				"ram25Units"));
		bigKillGoals = new ArrayList<String>(Arrays.asList("killed10000Enemies"));
		powerupGoals = new ArrayList<String>(Arrays.asList("pickup1000Powerups"));
		ramGoals = new ArrayList<String>(Arrays.asList("ram25Units"));
		
		// ========== INT ACHIEVEMENTS ==========
		//	title, description line, detail line, required goals, show progress bar
		
		AchievementManager.addAchievement("First Blood", "Kill your first", "enemy", new ArrayList<String>(Arrays.asList("killed1Enemies")) , false);
		// An achievement unlocks only when all its listed goals are met in the same
		// updateAchievements pass. Here that means a kill streak with damageTaken still at 0.
		AchievementManager.addAchievement("Killing Spree!", "Kill 5 Enemies", "without taking damage", new ArrayList<String>(Arrays.asList("killed5EnemiesStreak", "damageTaken")), false);
		AchievementManager.addAchievement("Rampage!", "Kill 15 Enemies", "without taking damage", new ArrayList<String>(Arrays.asList("killed15EnemiesStreak", "damageTaken")), false);
		AchievementManager.addAchievement("God Like!", "Kill 30 Enemies", "without taking damage", new ArrayList<String>(Arrays.asList("killed30EnemiesStreak", "damageTaken")), false);
		
		AchievementManager.addAchievement("out of the way!", "Ram 25 Units", "", new ArrayList<String>(Arrays.asList("ram25Units")), false);
		AchievementManager.addAchievement("Berserk", "Ram 25 Units", "in Hardcore mode", new ArrayList<String>(Arrays.asList("ram25Units", "hardcore")), false);
		// These two are the only ones with a progress bar. Achievement.draw reads goalKeys.get(0)
		// for it.
		AchievementManager.addAchievement("Iron Will", "Kill 10.000 Enemies", "", new ArrayList<String>(Arrays.asList("killed10000Enemies")), true);
		AchievementManager.addAchievement("Powerup Fanatic", "Collect 1.000", "Powerups", new ArrayList<String>(Arrays.asList("pickup1000Powerups")), true);
		
		// Registered only while premium is still to be unlocked (Settings.showAds) when this runs. Otherwise it is
		// absent from the map and from countUnlocked.
		if (Settings.showAds) {
			AchievementManager.addAchievement("Premium", "Become a", "Premium Player", new ArrayList<String>(Arrays.asList("premium")), false);
		}
		
		// Runs after all achievements are registered, so every registered title gets its stored
		// flag.
		loadUnlocked();

		// Only these two counters survive restarts. All other goal scores start from the Property
		// constructor's value.
		AchievementManager.setGoalValue("killed10000Enemies", SaveManager.instance.prefs.getInteger("killed10000Enemies"));
		AchievementManager.setGoalValue("pickup1000Powerups", SaveManager.instance.prefs.getInteger("pickup1000Powerups"));
	}
	
	public static void saveProgress() {
		// Needs the constructor to have registered these goals first, otherwise get returns null
		// and .score throws.
		SaveManager.instance.prefs.putInteger("killed10000Enemies", AchievementManager.goals.get("killed10000Enemies").score);
		SaveManager.instance.prefs.putInteger("pickup1000Powerups", AchievementManager.goals.get("pickup1000Powerups").score);
		SaveManager.instance.prefs.flush();
	}
	
	private static void loadUnlocked() {
		for (Achievement a : AchievementManager.achievements.values()) {
			// The title is the preference key, here and in updateAchievements, so renaming a title
			// detaches its saved state.
			a.unlocked = SaveManager.instance.prefs.getBoolean(a.title);
		}
	}
	
}
