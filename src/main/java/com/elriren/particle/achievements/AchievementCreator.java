/*
 * Builds the global achievement registry and syncs it with stored preferences. createStuff runs
 * four steps in a fixed order. It replaces the static Achieve and registers named counters with a
 * comparison and threshold. It then defines achievements by title and the counter names they
 * depend on. Last, it reads back unlocked flags and two lifetime counters. The restore and save
 * methods read Achieve.achievementsList and Achieve.propertiesList, so they only find entries
 * after the create steps have run.
 */
package com.elriren.particle.achievements;

import com.elriren.particle.game.PreferencesClass;

import java.util.ArrayList;
import java.util.Arrays;

public class AchievementCreator {
	
	/**
	 * Shared key names. pickup1000Powerups is also the preferences key under which its counter is
	 * stored.
	 */
	public final static String premium = "premium"
			, ram25Units = "ram25Units",
			pickup1000Powerups = "pickup1000Powerups";
	/**
	 * Replaced by a new Achieve every time an AchievementCreator is constructed.
	 */
	public static Achieve achieve;
	public AchievementCreator(){
		createStuff();
	}
	
	private void createStuff(){
		achieve = new Achieve();
		createProperties();
		createAchievements();
		restoreUnlockedAchievements();
		restoreCounterAchievements();
	}
	
	/**
	 * Unlocked state is stored under each achievement's title, so the titles given in
	 * createAchievements act as preference keys.
	 */
	public void restoreUnlockedAchievements(){
		for(Achievement item : Achieve.achievementsList.values()){
			item.unlocked = PreferencesClass.instance.prefs.getBoolean(item.title);
		}
	}
	
	/**
	 * Only the two lifetime counters are restored. They go through setValueWithoutContrain rather
	 * than a normal update. Streak and per-run counters keep the 0 given in createProperties.
	 */
	public void restoreCounterAchievements(){
		achieve.setValueWithoutContrain("killed10000Enemies", PreferencesClass.instance.prefs.getInteger("killed10000Enemies"));
		achieve.setValueWithoutContrain(pickup1000Powerups, PreferencesClass.instance.prefs.getInteger(pickup1000Powerups));
	}
	
	/**
	 * Writes every unlocked flag first and flushes once at the end, so the values persist.
	 */
	public static void saveAchievements(){
		for(Achievement item : Achieve.achievementsList.values()){
			PreferencesClass.instance.prefs.putBoolean(item.title, item.unlocked);
		}
		PreferencesClass.instance.prefs.flush();
	}
	
	/**
	 * Reads the score of both counters from propertiesList, so createProperties must already have
	 * run or the get returns no entry.
	 */
	public static void saveCounterAchievements(){
		PreferencesClass.instance.prefs.putInteger("killed10000Enemies", Achieve.propertiesList.get("killed10000Enemies").score);
		PreferencesClass.instance.prefs.putInteger(pickup1000Powerups, Achieve.propertiesList.get(pickup1000Powerups).score);
		PreferencesClass.instance.prefs.flush();
	}
	
	/**
	 * Each counter gets a name, a start value of 0, an operator and a threshold. With ">", the
	 * threshold is one below the count in the name: killed5EnemiesStreak uses 4, so its value must
	 * pass 4. damageTaken and notShot use "<" 1, so a value of 0 is the required case.
	 */
	public void createProperties(){
		achieve.addProperty("killed1Enemies", 0, ">", 0);
		achieve.addProperty("killed5EnemiesStreak", 0, ">", 4);
		achieve.addProperty("killed15EnemiesStreak", 0, ">", 14);
		achieve.addProperty("killed30EnemiesStreak", 0, ">", 29);
		achieve.addProperty("killed10000Enemies", 0, ">", 9999);
		achieve.addProperty(ram25Units, 0, ">", 24);
		achieve.addProperty("damageTaken", 0, "<", 1);
		achieve.addProperty("notShot", 0, "<", 1);
		achieve.addProperty("hardcore", 0, ">", 0);
		achieve.addProperty(pickup1000Powerups, 0, ">", 999);
		achieve.addProperty(premium, 0, ">", 0);

		// collections for reset/interaction
		propertiesKillcount = new ArrayList<String>(Arrays.asList("killed1Enemies", "killed10000Enemies", "killed5EnemiesStreak", "killed15EnemiesStreak", "killed30EnemiesStreak"));
		// Groups counter names for callers. The streaks, damageTaken, notShot and ram25Units are
		// marked per-run, while killed10000Enemies and pickup1000Powerups appear only in the
		// permanent lists.
		propertiesTemporalToReset = new ArrayList<String>(Arrays.asList("damageTaken", "notShot","killed5EnemiesStreak", "killed15EnemiesStreak", "killed30EnemiesStreak",ram25Units));
		propertiesPermanentKillcount = new ArrayList<String>(Arrays.asList("killed10000Enemies"));
		propertiesPermanentPowerupcount = new ArrayList<String>(Arrays.asList(pickup1000Powerups));
		propertiesRamcount = new ArrayList<String>(Arrays.asList(ram25Units));
	}
	
	/**
	 * Null until createProperties runs.
	 */
	public static ArrayList<String> propertiesKillcount;
	public static ArrayList<String> propertiesTemporalToReset;
	public static ArrayList<String> propertiesPermanentKillcount;
	public static ArrayList<String> propertiesPermanentPowerupcount;
	public static ArrayList<String> propertiesRamcount;
	
	/**
	 * Arguments are the title, two description lines, the counter names the achievement depends
	 * on, and a flag that is true only for the two lifetime goals. Renaming a title loses its
	 * saved unlock state, because saveAchievements keys on it.
	 */
	public void createAchievements(){
		achieve.addAchievement("First Blood", "Kill your first", "enemy", new ArrayList<String>(Arrays.asList("killed1Enemies")),false);
		achieve.addAchievement("Killing Spree!", "Kill 5 Enemies", "without taking damage", new ArrayList<String>(Arrays.asList("killed5EnemiesStreak", "damageTaken")),false);
		achieve.addAchievement("Rampage!", "Kill 15 Enemies", "without taking damage", new ArrayList<String>(Arrays.asList("killed15EnemiesStreak", "damageTaken")),false);
		achieve.addAchievement("God Like!", "Kill 30 Enemies", "without taking damage", new ArrayList<String>(Arrays.asList("killed30EnemiesStreak", "damageTaken")),false);
		achieve.addAchievement("out of the way!", "Ram 25 Units", "", new ArrayList<String>(Arrays.asList(ram25Units)),false);
		achieve.addAchievement("Berserk", "Ram 25 Units", "in Hardcore mode", new ArrayList<String>(Arrays.asList(ram25Units, "hardcore")),false);
		achieve.addAchievement("Iron Will", "Kill 10.000 Enemies", "", new ArrayList<String>(Arrays.asList("killed10000Enemies")),true);
		achieve.addAchievement("Powerup Fanatic", "Collect 1.000", "Powerups", new ArrayList<String>(Arrays.asList(pickup1000Powerups)),true);
	}
	
}
