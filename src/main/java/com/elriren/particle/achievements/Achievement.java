/*
 * Holds one achievement's text, goal keys and unlock state, and draws it as a card through a
 * libGDX SpriteBatch. The draw order is a translucent background, then an optional progress bar,
 * then a trophy tinted gold once unlocked, then three centred lines of text. The unlocked flag is
 * set from outside, by AchievementManager.updateAchievements and by AchievementDefinitions when it
 * loads saved flags. All textures are fetched from Assets.manager when the object is constructed,
 * so those files must already be loaded there.
 */
package com.elriren.particle.achievements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.zutils.WebColors;

import java.util.ArrayList;
import java.util.HashMap;

public final class Achievement {

	public String title;
	/**
	 * Replaced in the constructor by the caller's list itself, not a copy. Only the first key
	 * feeds the progress bar.
	 */
	public ArrayList<String> goalKeys = new ArrayList<String>();
	public String description;
	public String detail;
	public boolean unlocked;
	public boolean showProgress;
	/**
	 * Set to System.currentTimeMillis() at unlock. AchievementOverlay uses it to decide when the
	 * card stops showing.
	 */
	public long unlockTime;
	
	public Texture background = Assets.manager.get("achievements/achievementBackground.png");
	public Texture trophy = Assets.manager.get("achievements/trophyMenu.png");
	/**
	 * Uses the same file as trophy. The two states differ only by the gold tint applied in draw.
	 */
	public Texture lockedTrophy = Assets.manager.get("achievements/trophyMenu.png");
	public Texture progressBackground = Assets.manager.get("achievements/progressInnenSmall.png");
	public Texture progressFill = Assets.manager.get("achievements/progressSmall.png");
	
	public Achievement(String title, String description, String detail, ArrayList<String> reachCountGoalKeys, boolean showProgress) {
		this.title = title;
		this.description = description;
		this.detail = detail;
		this.goalKeys = reachCountGoalKeys;
		this.unlocked = false;
		this.showProgress = showProgress;
	}
	
	@Override
	public final String toString() { return "[Achievement " + this.title + "]"; }

	/**
	 * Draws the card with (x, y) as its lower-left corner. overlay hides the progress bar. The text
	 * is set in the calling program's font and layout, and the bar reads the calling program's goals.
	 */
	public final void draw(SpriteBatch batch, float x, float y, boolean overlay, BitmapFont font, GlyphLayout glyphLayout, HashMap<String, Property> goals) {
		// The batch colour persists between draws, so it is reset to opaque white after the
		// background.
		batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, 0.6f);
		// Origin at the centre, scale 1 and rotation 0, so the full texture is drawn at native
		// size with its lower-left corner at (x, y).
		batch.draw(
				this.background,
				x,
				y, 
				this.background.getWidth()/2,
				this.background.getHeight()/2, 
				this.background.getWidth(),
				this.background.getHeight(), 
				1, 
				1, 
				0, 
				0, 
				0, 
				this.background.getWidth(), 
				this.background.getHeight(), 
				false, 
				false);
		
		batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, 1.0f);
		
		if (this.showProgress && !overlay) {
			// Fraction is score / (count + 1). For example, killed10000Enemies has count 9999, so
			// the goal is 10000, and a score of 2500 fills a quarter of the width. If the first
			// goal key is not registered in goals, get returns null and .score throws.
			float progress = goals.get(goalKeys.get(0)).score;
			float goal = goals.get(goalKeys.get(0)).count+1;
			float remainder = (progress / goal) * this.progressBackground.getWidth();
			// Clamp so a score past the goal cannot draw wider than the track.
			if (remainder > this.progressBackground.getWidth()) remainder = this.progressBackground.getWidth();
			
			// progressFill is drawn at full width as the track, centred horizontally 10 px above
			// the card's bottom.
			batch.draw(
					this.progressFill,
					x + this.background.getWidth()/2 - this.progressFill.getWidth()/2,
					y+10, 
					this.progressFill.getWidth()/2,
					this.progressFill.getHeight()/2, 
					this.progressFill.getWidth(),
					this.progressFill.getHeight(), 
					1, 
					1, 
					0, 
					0, 
					0, 
					this.progressFill.getWidth(), 
					this.progressFill.getHeight(), 
					false, 
					false);
			
			// progressBackground is drawn over the track with its width set to remainder. The
			// whole source region is kept, so the texture is squeezed horizontally rather than
			// cropped.
			batch.draw(
					this.progressBackground,
					x + this.background.getWidth()/2 - this.progressBackground.getWidth()/2,
					y+10, 
					this.progressBackground.getWidth()/2,
					this.progressBackground.getHeight()/2, 
					remainder,
					this.progressBackground.getHeight(), 
					1, 
					1, 
					0, 
					0, 
					0, 
					this.progressBackground.getWidth(), 
					this.progressBackground.getHeight(), 
					false, 
					false);
		}
		
		if (this.unlocked) {
			batch.setColor(WebColors.GOLD.getColor());
			batch.draw(
					this.trophy,
					x + 20,
					y + 50,
					this.trophy.getWidth()/2,
					this.trophy.getHeight()/2,
					this.trophy.getWidth(),
					this.trophy.getHeight(),
					1,
					1,
					0,
					0,
					0,
					this.trophy.getWidth(),
					this.trophy.getHeight(),
					false,
					false);
			batch.setColor(Color.WHITE);
		} else {
			batch.draw(
					this.lockedTrophy,
					x + 20,
					y + 50,
					this.lockedTrophy.getWidth()/2,
					this.lockedTrophy.getHeight()/2,
					this.lockedTrophy.getWidth(),
					this.lockedTrophy.getHeight(),
					1,
					1,
					0,
					0,
					0,
					this.lockedTrophy.getWidth(),
					this.lockedTrophy.getHeight(),
					false,
					false);
		}
		
		if (this.unlocked) {
			font.setColor(Color.YELLOW);
		} else {
			font.setColor(Color.GRAY);
		}
		// The font and layout belong to the caller, so scale is set to 0.8 for each line and
		// restored to 1 afterwards. The colour is left white. Each line is centred on the card: x
		// + background width/2 - text width/2. Title, description and detail sit 70, 15 and -15 px
		// from the card's vertical centre.
		font.getData().setScale(0.8f);
		glyphLayout.setText(font, this.title);
		font.draw(
				batch, 
				glyphLayout, 
				x + this.background.getWidth()/2 - glyphLayout.width/2, 
				y + this.background.getHeight()/2 + 70);
		font.setColor(Color.WHITE);
		font.getData().setScale(1f);
		
		font.getData().setScale(0.8f);
		glyphLayout.setText(font, this.description);
		font.draw(
				batch, 
				glyphLayout, 
				x + this.background.getWidth()/2 - glyphLayout.width/2, 
				y + this.background.getHeight()/2 + 15);
		font.getData().setScale(1f);
		
		font.getData().setScale(0.8f);
		glyphLayout.setText(font, this.detail);
		font.draw(
				batch, 
				glyphLayout, 
				x + this.background.getWidth()/2 - glyphLayout.width/2, 
				y + this.background.getHeight()/2 - 15);
		font.getData().setScale(1f);
	}
	
}
