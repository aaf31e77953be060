/*
 * Plays Shapes hardcore (menu button 0) until life reaches zero and checks the game-over state. A
 * score above the saved best is stored under highscoreShapesHC, and the combo counter is added to
 * the saved energy. Continue resets score and life but keeps the new highscore. After a second
 * loss the back button leaves, and the lower score leaves the saved value as it was.
 */
package com.elriren.particle.pong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.elriren.particle.game.Pong;
import com.elriren.particle.game.PreferencesClass;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;

/** Job 4: game over saves the mode's highscore and shows the score; continue restarts, menu leaves. */
public class GameOverTest {
	@Test
	public void gameOverSavesTheHighscoreThenContinueRestartsAndMenuLeaves() {
		PongRun.play(0, true);
		World world = World.instance;
		long best = PreferencesClass.instance.prefs.getLong("highscoreShapesHC");
		// Starting 1234 above the stored best makes a new highscore certain, whatever earlier
		// tests saved.
		world.scoreCounter = best + 1234;
		world.comboCounter = 7;
		long energy = PreferencesClass.instance.energy;
		world.life = 0;
		PongRun.frames(3);
		assertTrue(world.lose);
		assertTrue(WorldRenderer.instance.continueButton.isVisible() && WorldRenderer.instance.backButton.isVisible());
		assertEquals(best + 1234, PreferencesClass.instance.prefs.getLong("highscoreShapesHC"));
		// With comboCounter at 7, the saved energy grows by exactly 7.
		assertEquals(energy + 7, PreferencesClass.instance.prefs.getLong("energy"));

		PongRun.tap(WorldRenderer.instance.continueButton);
		PongRun.frames(3);
		assertFalse(world.lose);
		assertEquals(0, world.scoreCounter);
		assertEquals(world.maxLife, world.life, 0.001f);
		assertEquals(best + 1234, world.highscore);

		world.life = 0;
		PongRun.frames(3);
		PongRun.tap(WorldRenderer.instance.backButton);
		assertSame(Pong.mainMenuScreen, PongRun.pong.getScreen());
		// a lower score leaves the saved highscore as it was
		assertEquals(best + 1234, PreferencesClass.instance.prefs.getLong("highscoreShapesHC"));
	}
}
