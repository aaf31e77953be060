/*
 * Pauses a Challenge game with ESC and checks the pause menu's three buttons in stage order. The
 * first resumes. The second opens achievements, whose back button returns to the still-paused game
 * with the pause stage as input. The third goes to the main menu. A second test toggles the pause
 * with pad button 108.
 */
package com.elriren.particle.pong;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.elriren.particle.game.Pong;
import com.elriren.particle.world.Play;
import com.elriren.particle.world.WorldRenderer;

/** Job 3: pause with ESC or the gamepad; resume, achievements and back, main menu. */
public class PauseTest {
	@Test
	public void escapePausesAndTheMenuResumesShowsAchievementsAndLeaves() {
		PongRun.play(2, false);
		// Cleared before each toggle so that the time since the last pause does not hold back the
		// key press.
		Play.instance.lastPausedTime = 0;
		PongRun.hold(Input.Keys.ESCAPE, 2);
		assertTrue(Play.instance.paused);
		Stage esc = WorldRenderer.instance.escMenu.escStage;
		assertSame(esc, Gdx.input.getInputProcessor());
		PongRun.tap(esc.getActors().get(0));
		assertFalse(Play.instance.paused);

		Play.instance.lastPausedTime = 0;
		PongRun.hold(Input.Keys.ESCAPE, 2);
		PongRun.tap(esc.getActors().get(1));
		assertSame(Pong.achievementsScreen, PongRun.pong.getScreen());
		PongRun.frames(2);
		PongRun.tap(Pong.achievementsScreen.stage.getActors().peek());
		assertSame(Pong.playScreen, PongRun.pong.getScreen());
		assertTrue(Play.instance.paused);
		assertSame(esc, Gdx.input.getInputProcessor());

		PongRun.tap(esc.getActors().get(2));
		assertSame(Pong.mainMenuScreen, PongRun.pong.getScreen());
	}

	@Test
	public void gamepadButton108TogglesThePause() {
		PongRun.play(2, false);
		Play.instance.lastPausedTime = 0;
		PongRun.pads.button(108);
		assertTrue(Play.instance.paused);
		Play.instance.lastPausedTime = 0;
		PongRun.pads.button(108);
		assertFalse(Play.instance.paused);
		WorldRenderer.instance.clickMenuButton();
	}
}
