/*
 * Shows recently unlocked achievements as cards centred horizontally near the bottom of the design
 * area, each for displayDuration ms after its unlockTime. render calls begin and end on the batch
 * itself, so it must not be called inside an open batch. Expired cards are collected during the
 * loop and removed afterwards, so indexes do not shift mid-iteration.
 */
package com.elriren.particle.achievements;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.bluetoothapi.ParticleGame;

import java.util.ArrayList;

public final class AchievementOverlay {
	
	public static ArrayList<Achievement> active = new ArrayList<Achievement>();
	public static ArrayList<Achievement> expired = new ArrayList<Achievement>();

	public static long displayDuration = 3000;
	public static float baseY = 25;
	
	public static void render(SpriteBatch batch) {
		
		long systemTimeStamp = System.currentTimeMillis();
		
		batch.begin();
		
		for (int i = 0; i < active.size(); i++) {
			float x = ParticleGame.designWidth/2.0f - active.get(i).background.getWidth()/2;
			float y = baseY;
			
			// Cards stack upward by one card height per index. overlay = true hides the progress
			// bar.
			active.get(i).draw(batch, x, y + (i*active.get(i).background.getHeight()), true, ParticleGame.highscoreFont, ParticleGame.glyphLayout, AchievementManager.goals);
			
			// With 3000 ms, a card unlocked at t shows until the first frame after t + 3000.
			if (systemTimeStamp - active.get(i).unlockTime > displayDuration) {
				expired.add(active.get(i));
			}
		}
		
		batch.end();
		
		if (expired.size() > 0) {			
			active.removeAll(expired);
			expired.clear();
		}
	}
	
}
