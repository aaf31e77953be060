/*
 * Drives the Pong game through PongRun taps and rendered frames. Credits open from the options
 * screen and return to the main menu. A kill in Challenge mode unlocks First Blood, which is saved
 * and shown on the achievements screen. Screens are reached through fixed actor or button indices,
 * so the tests depend on the order in which each screen adds its widgets.
 */
package com.elriren.particle.pong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.elriren.particle.achievements.Achieve;
import com.elriren.particle.achievements.AchievementRenderer;
import com.elriren.particle.achievements.Achievement;
import com.elriren.particle.game.Pong;
import com.elriren.particle.game.PreferencesClass;
import com.elriren.particle.waves.Spawn;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;

/** Job 9: credits; the achievements screen, with unlocks earned in play, and back where it came from. */
public class CreditsAchievementsTest {
	@Test
	public void creditsOpenFromTheOptionsAndGoBackToTheMenu() {
		PongRun.start().setScreen(Pong.optionsScreen);
		PongRun.tap(Pong.optionsScreen.buttonArray[8]);
		assertSame(Pong.creditsScreen, PongRun.pong.getScreen());
		PongRun.frames(3);
		PongRun.tap(PongRun.find(Pong.creditsScreen.stage, TextButton.class, "Back"));
		assertSame(Pong.mainMenuScreen, PongRun.pong.getScreen());
	}

	@Test
	public void aKillInPlayUnlocksFirstBloodWhichTheAchievementsScreenShows() {
		PongRun.play(2, false);
		Spawn.addSquare(100, 100, false);
		// Setting the newest enemy's health below zero kills it during the next frames; the
		// spawned square sits in player list index 1.
		World.instance.playerList.get(1).shipList.peek().health = -1;
		PongRun.frames(3);
		Achievement firstBlood = Achieve.achievementsList.get("First Blood");
		assertTrue(firstBlood.unlocked);
		assertTrue(PreferencesClass.instance.prefs.getBoolean("First Blood"));
		// The popup list is checked only while the achievement is still within its show time; if
		// the frames took longer than achievementShowDuration the popup may be gone, so either
		// case passes.
		assertTrue(AchievementRenderer.renderAchievementsList.contains(firstBlood) || System.currentTimeMillis() - firstBlood.unlockTime > AchievementRenderer.achievementShowDuration);
		WorldRenderer.instance.clickMenuButton();

		// Actor 11 of the main menu stage is the achievements button.
		PongRun.tap(Pong.mainMenuScreen.stage.getActors().get(11));
		assertSame(Pong.achievementsScreen, PongRun.pong.getScreen());
		PongRun.frames(3);
		assertTrue(Achieve.getUnlockedAchievementAmount() >= 1);
		assertEquals(8, Achieve.achievementsList.size());
		// The last actor added to the achievements stage is its back button.
		PongRun.tap(Pong.achievementsScreen.stage.getActors().peek());
		assertSame(Pong.mainMenuScreen, PongRun.pong.getScreen());
	}
}
