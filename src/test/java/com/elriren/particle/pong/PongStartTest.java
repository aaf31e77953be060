/*
 * Starts the game through PongRun and checks that it opened on the loading screen and then reached
 * the main menu. It also checks that the asset manager has nothing left queued and has loaded a
 * ship texture and a projectile texture, and that the main menu is still the current screen five
 * frames later.
 */
package com.elriren.particle.pong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.elriren.particle.assets.Assets;
import com.elriren.particle.game.Pong;

/** Job 1: create(), the loading screen with every queued asset, the main menu. */
public class PongStartTest {
	@Test
	public void loadingScreenLoadsEverythingAndOpensTheMainMenu() {
		Pong pong = PongRun.start();
		assertTrue(PongRun.startedOnLoadingScreen && PongRun.mainMenuAfterLoading);
		pong.setScreen(Pong.mainMenuScreen);
		assertEquals(0, Assets.manager.getQueuedAssets());
		assertTrue(Assets.manager.isLoaded("ships/ship8.png") && Assets.manager.isLoaded("projectiles/projectile6.png"));
		PongRun.frames(5);
		assertSame(Pong.mainMenuScreen, pong.getScreen());
	}
}
