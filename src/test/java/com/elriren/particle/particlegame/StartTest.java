package com.elriren.particle.particlegame;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.elriren.particle.GdxTestSupport;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.desktop.DesktopBluetooth;
import com.elriren.particle.desktop.DesktopPlatformServices;
import com.elriren.particle.menu.MainMenuScreen;

/** Program A starts: create(), the loading screen, createManagers() and the main menu. */
public class StartTest {
	@BeforeClass
	public static void init() {
		GdxTestSupport.init();
	}

	@Test
	public void startsThroughLoadingScreenToMainMenu() {
		ParticleGame game = new ParticleGame(new DesktopPlatformServices(), new DesktopBluetooth());
		game.create();
		assertSame(ParticleGame.startScreen, game.getScreen());
		long end = System.currentTimeMillis() + 60000;
		while (game.getScreen() == ParticleGame.startScreen && System.currentTimeMillis() < end) game.render();
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		assertSame(ParticleGame.menuScreen, game.getScreen());
		for (int i = 0; i < 10; i++) game.render();
	}
}
