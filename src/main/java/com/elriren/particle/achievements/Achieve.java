/*
 * Tracks integer properties and the achievements built from them in two static maps shared by all
 * instances. Callers register properties first, then achievements that name them as goals, then
 * update scores through setValue or addValueToGroup, and finally call checkAchievements. An
 * achievement unlocks once all its goal properties report isActive. On unlock it is queued for
 * AchievementRenderer, plays a sound if sound is enabled, and is saved as true in preferences
 * under its title.
 */
package com.elriren.particle.achievements;

import com.elriren.particle.audio.ColaSound;
import com.elriren.particle.game.PreferencesClass;
import com.elriren.particle.options.Options;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Achieve {
	
	public static final String ACTIVE_IF_GREATER_THAN = ">";
	public static final String ACTIVE_IF_LESS_THAN = "<";
	
	public static HashMap<String, Property> propertiesList = new HashMap<String, Property>();
	/**
	 * This is a linked map, so achievements are checked and unlocked in registration order.
	 */
	public static HashMap<String, Achievement> achievementsList = new LinkedHashMap<String, Achievement>();
	
	public void addProperty(String name, int initialValue, String activationRule, int activationValue, ArrayList<String> tags){
		propertiesList.put(name, new Property(name, initialValue, activationRule, activationValue, tags));
	}
	
	public void addProperty(String name, int initValue, String activationRule, int activationValue){
		propertiesList.put(name, new Property(name, initValue, activationRule, activationValue));
	}
	
	public void addAchievement(String name, String descriptionLine1, String descriptionLine2, ArrayList<String> properties, boolean progresEnabled){
		checkPropertyExists(properties);
		Achievement newAchievement = new Achievement(name, descriptionLine1, descriptionLine2, properties, progresEnabled);
		achievementsList.put(name, newAchievement);
	}

	public int getValue(String property){
		// An unknown property name yields 0 after a console message instead of throwing.
		if(propertiesList.get(property) != null) return propertiesList.get(property).score;
		else {
			System.out.println("WTF PROPERTY NOT EXISTS (GET VALUE FUNCTION)");
			return 0;
		}
	}
	
	public void setValue(String property, int value){
		// A property whose description is the '>' constant keeps only higher values, '<' keeps
		// only lower ones, and any other description overwrites. For example, a score of 5 under
		// '>' ignores setValue 3. The property name must be registered.
		if(propertiesList.get(property).description == ACTIVE_IF_GREATER_THAN){
			if(value > propertiesList.get(property).score ) propertiesList.get(property).score = value; //nur werte übernehmen wenn x wert grösser als vorher gespeicherter
		}
		else if(propertiesList.get(property).description == ACTIVE_IF_LESS_THAN){
			if(value < propertiesList.get(property).score ) propertiesList.get(property).score = value;
		}
		else {
			propertiesList.get(property).score = value;
		}
	}
	
	public void setValueWithoutContrain(String property, int value){
		propertiesList.get(property).score = value;
	}
	
	public void addValueToGroup(ArrayList<String> propertyArray, int value){
		for(int i = 0; i < propertyArray.size(); i++){
			String currentPropertyName = propertyArray.get(i);
			// This goes through setValue, so the rule applies: adding 2 to a '>' property at 4
			// stores 6, while adding -2 is ignored.
			setValue(currentPropertyName, getValue(currentPropertyName) + value);
		}
	}
	
	//primary method
	public void checkAchievements(ArrayList<String> tags){
		for(Achievement achievement : achievementsList.values()){
			if(achievement.unlocked == false){
				int amountOfRequirements = achievement.goalKeys.size();
				int fulfillment = 0;
				for(int k = 0; k < achievement.goalKeys.size(); k++){
					// Every goal key must name a registered property, because the lookup result is
					// dereferenced directly.
					Property property = propertiesList.get(achievement.goalKeys.get(k));
					if(property.isActive()){
						// When tags are given, an active property counts only if it carries at
						// least one of them; null tags count every active property.
						if(tags == null || hasTags(property, tags)) {
							fulfillment++;
						}
					}
				}
					
				// An achievement with no goal keys has 0 of 0 fulfilled, so it unlocks on the
				// first check.
				if(fulfillment == amountOfRequirements) {
					achievement.unlocked = true;
					achievement.unlockTime = System.currentTimeMillis();
					AchievementRenderer.renderAchievementsList.add(achievement);
					if(Options.sound) ColaSound.instance.collectSounds.get(0).play(0.8f);
					PreferencesClass.instance.prefs.putBoolean(achievement.title, true);
					// flush writes the unlock to storage at once, so it persists across restarts.
					PreferencesClass.instance.prefs.flush();
				}
			}
		}	
	}
	
	/**
	 * Same unlock logic as the tagged check, but it counts every active goal property regardless
	 * of tags.
	 */
	public void checkAchievements(){
		for(Achievement achievement : achievementsList.values()){
			if(achievement.unlocked == false){
				int amountOfRequirements = achievement.goalKeys.size();
				int fulfillment = 0;
				for(int k = 0; k < achievement.goalKeys.size(); k++){
					Property property = propertiesList.get(achievement.goalKeys.get(k));
					if(property.isActive()){
							fulfillment++;
					}
				}
					
				if(fulfillment == amountOfRequirements) {
					achievement.unlocked = true;
					achievement.unlockTime = System.currentTimeMillis();
					AchievementRenderer.renderAchievementsList.add(achievement);
					if(Options.sound) ColaSound.instance.collectSounds.get(0).play(0.8f);
					PreferencesClass.instance.prefs.putBoolean(achievement.title, true);
					PreferencesClass.instance.prefs.flush();
				}
			}
		}	
	}
	
	public void checkPropertyExists(ArrayList<String> properties){
		for(int i = 0; i < properties.size(); i++){
			String currentPropertyCode = properties.get(i);
			if(propertiesList.get(currentPropertyCode) == null){
				// missing property codes are not reported
			}
		}
	}
	
	public void resetProperties(ArrayList<String> tags){
		for(Property property : propertiesList.values()){
			// An empty tag list resets every property; the list itself must not be null.
			if(tags.size() == 0 || hasTags(property, tags)) {
				property.reset();
			}
		}
	}
	
	public boolean hasTags(Property property, ArrayList<String> tags){
		boolean hasTag = false;
		for(int i = 0; i < tags.size(); i++){
			String currentTag = tags.get(i);
			// A property without a tag list never matches.
			if(property.values != null){
				if(property.values.contains(currentTag)) {
					hasTag = true;
					break;
				}
			}
		}
		return hasTag;	
	}
	
	public static int getUnlockedAchievementAmount(){
		int unlockAmount = 0;
		for(Achievement achievement : achievementsList.values()){
			if(achievement.unlocked == true) unlockAmount++;
		}
		return unlockAmount;
	}
}
