/*
 * Drives the Pong hangar screen. The first test unlocks ship 1 with 1200 energy and selects it,
 * then checks that the choice is saved and used by the next Challenge game before reselecting ship
 * 0. The second test shows that ship 3 needs red energy as well. Options,
 * PreferencesClass.instance and the HangarScreen statics carry state between steps and tests, so
 * each test first sets the values it relies on.
 */
package com.elriren.particle.pong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.elriren.particle.game.Pong;
import com.elriren.particle.game.PreferencesClass;
import com.elriren.particle.mainMenu.HangarScreen;
import com.elriren.particle.options.Options;
import com.elriren.particle.units.Corma;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;

/** Job 5: the hangar unlocks a ship for its cost, saves the choice and the next game flies it. */
public class HangarTest {
	@Test
	public void unlockingAndSelectingAShipSavesItAndTheNextGameUsesIt() {
		PongRun.start().setScreen(Pong.mainMenuScreen);
		// Actor 7 of the main menu stage is the hangar button.
		PongRun.tap(Pong.mainMenuScreen.stage.getActors().get(7));
		assertSame(Pong.hangarScreen, PongRun.pong.getScreen());
		Stage stage = Pong.hangarScreen.stage;
		PreferencesClass.instance.energy = 1200;
		Options.ship1unlocked = false;
		Pong.hangarScreen.pressShipButton(1);
		PongRun.tap(PongRun.find(stage, TextButton.class, "Unlock"));
		assertTrue(Options.ship1unlocked && PreferencesClass.instance.prefs.getBoolean("ship1unlocked"));
		// 1200 energy less ship 1's price leaves 200, so ship 1 costs 1000.
		assertEquals(200, PreferencesClass.instance.prefs.getLong("energy"));
		PongRun.tap(PongRun.find(stage, TextButton.class, "Select"));
		assertEquals(1, PreferencesClass.instance.prefs.getInteger("ship"));
		assertSame(Pong.mainMenuScreen, PongRun.pong.getScreen());

		PongRun.play(2, false);
		assertSame(HangarScreen.corma1Texture, Corma.instance.texture);
		// The game takes its maximum life from the chosen ship: 90 for ship 1.
		assertEquals(90, World.instance.maxLife, 0);
		WorldRenderer.instance.clickMenuButton();
		PongRun.tap(Pong.mainMenuScreen.stage.getActors().get(7));
		Pong.hangarScreen.pressShipButton(0);
		Pong.hangarScreen.pressSelectShipButton();
		// Reselecting ship 0 puts the default ship back for the other tests.
		assertEquals(0, HangarScreen.choosenShipNumber);
	}

	@Test
	public void shipsThreeToFiveAlsoCostRedEnergy() {
		PongRun.start().setScreen(Pong.hangarScreen);
		Options.ship3unlocked = false;
		PreferencesClass.instance.energy = HangarScreen.ship3costs;
		// Energy covers the cost exactly but red energy is one short, so Unlock is disabled and
		// pressing the current button changes nothing.
		PreferencesClass.instance.redEnergy = HangarScreen.ship3costsRed - 1;
		Pong.hangarScreen.pressShipButton(3);
		assertEquals(Touchable.disabled, PongRun.find(Pong.hangarScreen.stage, TextButton.class, "Unlock").getTouchable());
		Pong.hangarScreen.pressCurrentButton();
		assertFalse(Options.ship3unlocked);
		PreferencesClass.instance.redEnergy = HangarScreen.ship3costsRed;
		Pong.hangarScreen.pressShipButton(3);
		Pong.hangarScreen.pressCurrentButton();
		assertTrue(Options.ship3unlocked);
		// Both balances were exactly the price, so both end at zero.
		assertEquals(0, PreferencesClass.instance.energy);
		assertEquals(0, PreferencesClass.instance.redEnergy);
		Pong.hangarScreen.pressBackButton();
	}
}
