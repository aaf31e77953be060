/*
 * Sets the saved "showAds" flag and recreates the game. While premium is locked, the premium
 * button only opens the store, and its Upgrade button leaves ads on. Holding a touch on the
 * credits screen for long enough turns ads off, unlocks the Premium achievement and survives a
 * reload. Once premium is unlocked, the first ship's price halves and the same button toggles
 * hardcore mode instead.
 */
package com.elriren.particle.particlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.elriren.particle.achievements.AchievementManager;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.bluetoothapi.SaveManager;
import com.elriren.particle.menu.MainMenuScreen;
import com.elriren.particle.menu.ShipShopScreen;
import com.elriren.particle.settings.Settings;

/** Job 9: the store opens while premium is locked; only the credits' hold unlocks premium and its perks. */
public class PremiumTest {
	@Test
	public void storeStaysUntilTheCreditsHoldUnlocksPremium() {
		Run.start();
		SaveManager.instance.putBoolean("showAds", true);
		// create() reloads the saved flag, so Settings.showAds starts as true.
		Run.game.create();
		Run.toMenu();
		assertTrue(Settings.showAds);
		MainMenuScreen menu = ParticleGame.menuScreen;
		// Remembered so the test can show that a locked premium button leaves hardcore mode alone.
		boolean hardcore = menu.hardcoreMode;
		menu.togglePremium();
		assertSame(ParticleGame.storeScreen, Run.game.getScreen());
		Run.game.render();
		assertEquals(20000, ShipShopScreen.ship1Cost);
		assertTrue(Run.click(Run.button(ParticleGame.storeScreen.stage, "Upgrade")));
		assertTrue(Settings.showAds);
		ParticleGame.storeScreen.onBack();
		assertSame(menu, Run.game.getScreen());
		assertSame(hardcore, menu.hardcoreMode);

		menu.goToOptions();
		ParticleGame.optionsScreen.openCredits();
		assertSame(ParticleGame.creditsScreen, Run.game.getScreen());
		Run.input.touched = true;
		// Ads are still on after 299 frames of a held touch and off after 301, so the unlock falls
		// on frame 300 or 301.
		for (int i = 0; i < 299; i++) Run.game.render();
		assertTrue(Settings.showAds);
		for (int i = 0; i < 2; i++) Run.game.render();
		Run.input.touched = false;
		assertFalse(Settings.showAds);
		assertTrue(AchievementManager.achievements.get("Premium").unlocked);
		new SaveManager();
		assertFalse(Settings.showAds);

		ParticleGame.creditsScreen.onBack();
		menu.goToHangar();
		// Premium halves the first ship's cost, from 20000 to 10000.
		assertEquals(10000, ShipShopScreen.ship1Cost);
		ParticleGame.shipShopScreen.onBack();
		// With premium unlocked, the button flips hardcore mode and stays on the menu.
		menu.togglePremium();
		assertSame(menu, Run.game.getScreen());
		assertNotEquals(hardcore, menu.hardcoreMode);
	}
}
