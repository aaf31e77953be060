/*
 * Draws recently unlocked achievements as popups stacked upward from yHeight, centred
 * horizontally. Each popup is dropped once achievementShowDuration milliseconds have passed since
 * its unlockTime. Expired entries are collected in removeAchievementsList and removed after the
 * loop, so the list is not changed while it is being indexed.
 */
package com.elriren.particle.achievements;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.game.Pong;

import java.util.ArrayList;

public class AchievementRenderer {
	
	public static ArrayList<Achievement> renderAchievementsList = new ArrayList<Achievement>();
	public static ArrayList<Achievement> removeAchievementsList = new ArrayList<Achievement>();
	public static long achievementShowDuration = 3000;
	public static float yHeight = 25;
	public static void render(SpriteBatch batch, boolean ingameRender){
		long now = System.currentTimeMillis();
		batch.begin();
		for(int i=0;i< renderAchievementsList.size();i++){
			Achievement a = renderAchievementsList.get(i);
			float x = Pong.width / 2 - renderAchievementsList.get(i).background.getWidth() / 2;
			float y = yHeight;
			// Popup i sits at yHeight plus i background heights, so the second one is drawn at 25
			// plus one height.
			a.draw(batch, x, (float) (y + i * (renderAchievementsList.get(i).background.getHeight())), ingameRender, Pong.highscoreFont, Pong.fontGlyph, Achieve.propertiesList);
			
			// With unlockTime t, a popup is drawn until now - t exceeds 3000. It still gets drawn
			// on that final frame.
			if(now-renderAchievementsList.get(i).unlockTime > achievementShowDuration){
				removeAchievementsList.add(renderAchievementsList.get(i));
			}
		}
		batch.end();
		removeAchievementsFromList();
	}
	
	public static void removeAchievementsFromList(){
		if(removeAchievementsList.size() > 0){
			renderAchievementsList.removeAll(removeAchievementsList);
			removeAchievementsList.clear();
		}
	}

}
