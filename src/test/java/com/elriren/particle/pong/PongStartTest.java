package com.elriren.particle.pong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.elriren.particle.GdxTestSupport;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.game.LoadingScreen;
import com.elriren.particle.game.Pong;

/** Program B starts: create(), the loading screen with every queued asset, then the main menu. */
public class PongStartTest {
	@BeforeClass
	public static void start() {
		GdxTestSupport.init();
	}

	@Test
	public void loadingScreenLoadsEverythingAndOpensTheMainMenu() {
		Pong pong = new Pong();
		pong.create();
		assertTrue(pong.getScreen() instanceof LoadingScreen);
		long end = System.currentTimeMillis() + 60000;
		while (pong.getScreen() instanceof LoadingScreen && System.currentTimeMillis() < end) pong.render();
		assertSame(Pong.mainMenuScreen, pong.getScreen());
		assertEquals(0, Assets.manager.getQueuedAssets());
		assertTrue(Assets.manager.isLoaded("ships/ship8.png") && Assets.manager.isLoaded("projectiles/projectile6.png"));
		for (int i = 0; i < 10; i++) pong.render();
	}
}
