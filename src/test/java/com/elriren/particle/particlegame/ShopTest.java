/*
 * Checks the hangar purchase flow in the particle game. Energy below the cost refuses the unlock,
 * while enough energy unlocks the ship and saves it. Equipping the ship returns to the menu, and
 * the next challenge game flies it. SaveManager.instance, Settings and the ShipShopScreen statics
 * are shared state, so the steps must run in this order.
 */
package com.elriren.particle.particlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.bluetoothapi.SaveManager;
import com.elriren.particle.enemy.PlayerShip;
import com.elriren.particle.menu.ShipShopScreen;
import com.elriren.particle.screen.GameRenderer;
import com.elriren.particle.screen.GameScreen;
import com.elriren.particle.settings.Settings;

/** Job 5: the hangar unlocks a ship for its energy cost, equips it, and the next game flies it. */
public class ShopTest {
	@Test
	public void unlockCostsEnergyAndTheChosenShipFliesNext() {
		Run.start();
		ParticleGame.menuScreen.goToHangar();
		ShipShopScreen shop = ParticleGame.shipShopScreen;
		assertSame(shop, Run.game.getScreen());
		Run.game.render();
		Settings.ship1Unlocked = false;

		// One short of the cost: with a ship1Cost of, say, 100 the energy is 99, so the Unlock
		// click must report false.
		SaveManager.instance.energy = ShipShopScreen.ship1Cost - 1;
		shop.setSelectedShip(1);
		assertFalse(Run.click(Run.button(shop.stage, "Unlock")));
		assertFalse(Settings.ship1Unlocked);

		// Five above the cost, so after paying, the saved energy must be exactly 5.
		SaveManager.instance.energy = ShipShopScreen.ship1Cost + 5;
		shop.setSelectedShip(1);
		assertTrue(Run.click(Run.button(shop.stage, "Unlock")));
		assertTrue(Settings.ship1Unlocked);
		assertTrue(SaveManager.instance.prefs.getBoolean("ship1unlocked"));
		assertEquals(5, SaveManager.instance.prefs.getLong("energy"));

		shop.equipSelectedShip();
		assertEquals(1, ShipShopScreen.equippedShip);
		assertEquals(1, SaveManager.instance.prefs.getInteger("ship"));
		assertSame(ParticleGame.menuScreen, Run.game.getScreen());

		ParticleGame.menuScreen.startChallengeMode();
		assertEquals(1, GameScreen.instance.world.shipType);
		assertEquals(PlayerShip.getMaxEnergy(), GameScreen.instance.world.maxEnergy, 0);
		assertEquals(90, PlayerShip.getMaxEnergy(), 0);
		// Leaves the game so later tests start from the menu and not from an open GameScreen.
		GameRenderer.exitToMenu();
	}
}
