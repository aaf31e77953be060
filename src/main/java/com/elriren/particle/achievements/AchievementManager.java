/*
 * Static registry of named goals (Property objects) and of achievements keyed by title. Goal
 * scores change through setGoalValue and incrementGoals. updateAchievements then checks each
 * locked achievement. When all its goals meet their ">" or "<" threshold, it unlocks the
 * achievement, stamps the time, queues it on AchievementOverlay.active, plays a sound if enabled,
 * and saves the flag under the title. Goals must be added before anything reads their keys.
 */
package com.elriren.particle.achievements;

import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.bluetoothapi.SaveManager;
import com.elriren.particle.settings.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class AchievementManager {

	public static HashMap<String, Property> goals = new HashMap<String, Property>();
	/**
	 * A LinkedHashMap keeps registration order, which is the order updateAchievements and
	 * countUnlocked walk.
	 */
	public static HashMap<String, Achievement> achievements = new LinkedHashMap<String, Achievement>();
	
	public static void updateAchievements() {
		for (Achievement a : achievements.values()) {
			if (!a.unlocked) {
				int requiredCount = a.goalKeys.size();
				int goalCount = 0;
				
				for (int i = 0; i < a.goalKeys.size(); i++) {
					Property p = goals.get(a.goalKeys.get(i));
					
					boolean goalReached = false;
					
					// The operator is compared by reference, so it matches only the same ">" or
					// "<" literal instance passed to addGoal. An operator string built at runtime
					// matches neither, and that goal never counts as reached.
					if (p.description == ">") {
						if (p.score > p.count) goalReached = true;
					} else if (p.description == "<") {
						if (p.score < p.count) goalReached = true;
					}
					
					if (goalReached) goalCount++;
				}
				
				// Every key must pass. An empty goalKeys list gives 0 == 0, so it unlocks on the
				// first pass.
				if (goalCount == requiredCount) {
					a.unlocked = true;
					a.unlockTime = System.currentTimeMillis();
					AchievementOverlay.active.add(a);
					
					if (Settings.sound) SoundEffects.instance.collects.get(0).play(0.8f);
					
					SaveManager.instance.prefs.putBoolean(a.title, true);
					SaveManager.instance.prefs.flush();
				}
			}
		}
	}
	
	public static void setGoalValue(String goalName, int value) {
		goals.get(goalName).score = value;
	}
	
	public static void addGoal(String title, String prereq, int count) {
		goals.put(title, new Property(title, prereq, count));
	}
	
	public static void addAchievement(String title, String description, String detail, ArrayList<String> goalKeys, boolean showProgress) {
		for (int i = 0; i < goalKeys.size(); i++) {
			if (goals.get(goalKeys.get(i)) == null) {
				String entry = goalKeys.get(i);
			}
		}
		
		achievements.put(title, new Achievement(title, description, detail, goalKeys, showProgress));
	}	
	
	/**
	 * Adds 1 to each listed goal's score. Keys that are not registered are reported and skipped.
	 */
	public static void incrementGoals(ArrayList<String> goalKeys) {
		int valueBackup;
		int valueNew;
		
		for (int i = 0; i < goalKeys.size(); i++) {
			
			String s = goalKeys.get(i);
			
			if (goals.get(s) != null) {
				valueBackup = goals.get(s).score;
			} else {
				valueBackup = 0;
				System.out.println("WTF PROPERTY NOT EXISTS (GET VALUE FUNCTION)");
				continue;
			}
			
			valueNew = valueBackup + 1;
			
			// For ">", the larger of score + 1 and score is always score + 1. At Integer.MAX_VALUE
			// the sum wraps negative, so the old score is kept and the count saturates.
			if (goals.get(s).description == ">") {
				valueNew = (valueNew > goals.get(s).score) ? valueNew : goals.get(s).score;
			} else if (goals.get(s).description == "<") {
				if (valueNew >= goals.get(s).score) {
					valueNew = goals.get(s).score;
				}
			}
			
			goals.get(s).score = valueNew;
		}
	}
	
	public static int countUnlocked() {
		int count = 0;
		
		for (Achievement a : achievements.values()) {
			if (a.unlocked) {
				count++;
			}
		}
		
		return count;
	}
	
}
