/*
 * Drives the particle game through the shared Run helper to check screen switches. Each test
 * restarts through Run.start, shows the main menu, moves to another screen, renders one frame
 * there and returns. Screens are compared by identity against ParticleGame's static instances, so
 * the checks rely on those instances staying the same across switches.
 */
package com.elriren.particle.particlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.bluetoothapi.ParticleGame;

/** Jobs 7 and 8: the achievements screen from the menu, and the multiplayer menu (only its Back button while multiplayer is off). */
public class ScreensTest {
	@Test
	public void achievementsOpenFromTheMenuAndGoBackToIt() {
		Run.start();
		ParticleGame.menuScreen.show();
		ParticleGame.menuScreen.goToAchievementsScreen();
		assertSame(ParticleGame.achievementsScreen, Run.game.getScreen());
		// One frame is rendered on the new screen before going back, so the screen is drawn once
		// and not only switched to.
		Run.game.render();
		ParticleGame.achievementsScreen.goBack();
		assertSame(ParticleGame.menuScreen, Run.game.getScreen());
	}

	@Test
	public void multiplayerShowsOnlyItsBackButtonAndGoesBack() {
		Run.start();
		ParticleGame.menuScreen.show();
		assertTrue(Run.click(Run.button(ParticleGame.menuScreen.stage, "Multiplayer")));
		assertSame(ParticleGame.multiplayerScreen, Run.game.getScreen());
		Run.game.render();
		Actor back = Run.button(ParticleGame.multiplayerScreen.stage, "Back");
		// The stage must hold exactly one actor, the Back button, so any other widget added to
		// this screen fails the test.
		assertEquals(Array.with(back), ParticleGame.multiplayerScreen.stage.getActors());
		assertTrue(Run.click(back));
		assertSame(ParticleGame.menuScreen, Run.game.getScreen());
	}
}
