/*
 * Drives the pause menu and the game-over path of the shared game from Run, reading the live
 * GameScreen, GameRenderer and GameWorld instances. The @Before starts each test from the menu
 * with keyboard, pad, tilt and on-screen stick all off, so input comes only from what the test
 * does. Each test ends back at the menu so the next one finds no running world.
 */
package com.elriren.particle.particlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import box2dLight.Light;
import box2dLight.RayHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.bluetoothapi.SaveManager;
import com.elriren.particle.enemy.EnergyOrb;
import com.elriren.particle.enemy.PowerUp;
import com.elriren.particle.enemy.ShapeEnemy;
import com.elriren.particle.screen.GameRenderer;
import com.elriren.particle.screen.GameScreen;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.screen.PauseMenu;
import com.elriren.particle.settings.Settings;

/** Jobs 3 and 4: the pause menu, and game over with the highscore saved per mode. */
public class PauseAndGameOverTest {
	@Before
	public void menu() {
		Run.start();
		Settings.keyboardMode = Settings.externJoystick = Settings.acceleration = Settings.onscreenJoystick = false;
		// A world can be left running here by a test that failed before it reached its own
		// exitToMenu.
		if (GameWorld.instance != null) GameRenderer.exitToMenu();
	}

	@Test
	public void pauseResumesOpensAchievementsAndReturnsToMenu() throws InterruptedException {
		ParticleGame.menuScreen.startChallengeMode();
		GameScreen screen = GameScreen.instance;
		Thread.sleep(450);
		screen.showPauseMenu();
		assertTrue(screen.paused);
		// While paused, input goes only to the pause stage; resuming hands it back to the screen's
		// multiplexer.
		assertSame(GameRenderer.instance.pauseMenu.stage, Gdx.input.getInputProcessor());
		screen.renderer.render();
		PauseMenu.resume();
		assertFalse(screen.paused);
		assertSame(screen.inputMultiplexer, Gdx.input.getInputProcessor());

		Thread.sleep(450);
		screen.showPauseMenu();
		GameRenderer.instance.pauseMenu.openAchievements();
		assertSame(ParticleGame.achievementsScreen, Run.game.getScreen());
		Run.game.render();
		// Going back from achievements returns to the game screen, still paused, with the pause
		// stage still holding input.
		ParticleGame.achievementsScreen.goBack();
		assertSame(screen, Run.game.getScreen());
		assertTrue(screen.paused);
		assertSame(GameRenderer.instance.pauseMenu.stage, Gdx.input.getInputProcessor());

		// The world is kept in a variable because it is checked after the menu has taken over.
		GameWorld w = screen.world;
		PauseMenu.toMainMenu();
		assertSame(ParticleGame.menuScreen, Run.game.getScreen());
		assertTrue(w.finished);
	}

	@Test
	public void gameOverSavesTheHighscoreOfItsModeAndShowsThePanel() {
		ParticleGame.menuScreen.startChallengeMode();
		GameWorld w = GameScreen.instance.world;
		// A score 1000 above the stored best must be saved as the new best, and zero energy ends
		// the game on the next step.
		long score = w.highscore + 1000;
		w.score = score;
		w.energy = 0;
		Run.steps(1);
		assertTrue(w.finished);
		// One render after the game ends lets the renderer save the best under
		// "highscoreChallenge" and show the score panel, with the submitted flag and the submit
		// button checked below.
		GameScreen.instance.renderer.render();
		assertEquals(score, SaveManager.instance.prefs.getLong("highscoreChallenge"));
		assertTrue(GameRenderer.instance.scorePanel.submitted);
		assertTrue(GameRenderer.instance.scorePanel.submitButton.isVisible());
		// continueGame restarts the mode, so after one step the world is running again with score
		// 0.
		GameRenderer.instance.continueGame();
		Run.steps(1);
		assertFalse(GameScreen.instance.world.finished);
		assertEquals(0, GameScreen.instance.world.score);
		GameRenderer.exitToMenu();
	}

	/** A glow whose mesh is freed while it stays in the RayHandler is drawn from freed memory (a native crash). */
	@Test
	public void gameOverAndRestartTakeTheGlowsOutOfTheRayHandler() throws ReflectiveOperationException {
		boolean extreme = Settings.extremeMode;
		// The previous value is restored in finally; the glows checked below are asserted to
		// exist.
		Settings.extremeMode = true;
		try {
			ParticleGame.menuScreen.startChallengeMode();
			GameWorld w = GameScreen.instance.world;
			// One enemy, one orb and one power-up are added directly so that their glow lights are
			// known.
			ShapeEnemy shape = new ShapeEnemy(500, 500, 1, false);
			w.layers.get(1).primary.add(shape);
			w.energyOrbs.add(new EnergyOrb(600, 500, 0, false));
			w.powerUps.add(new PowerUp(700, 500));
			Light[] glows = {shape.glowEffect, w.energyOrbs.get(0).glow, w.powerUps.get(0).glow};
			// Zero energy ends the game; continueGame then restarts it, and none of the three
			// lights may stay in either the handler's active or its disabled list.
			w.energy = 0;
			Run.steps(1);
			GameRenderer.instance.continueGame();
			Run.steps(1);
			assertFalse(w.finished);
			RayHandler handler = GameRenderer.instance.playfield.rayHandler;
			for (String list : new String[] {"lightList", "disabledLights"}) {
				@SuppressWarnings("unchecked")
				Array<Light> lights = (Array<Light>) Run.field(handler, list);
				for (Light glow : glows) {
					assertNotNull(glow);
					// contains(glow, true) compares by identity, not by equals.
					assertFalse(list, lights.contains(glow, true));
				}
			}
		} finally {
			Settings.extremeMode = extreme;
			GameRenderer.exitToMenu();
		}
	}
}
