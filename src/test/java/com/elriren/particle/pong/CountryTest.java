package com.elriren.particle.pong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.elriren.particle.game.Pong;
import com.elriren.particle.game.PreferencesClass;
import com.elriren.particle.options.CountryButton;
import com.elriren.particle.options.Options;

/** Job 7: the flag is chosen by pointer, keys and stick, and saved as "country". */
public class CountryTest {
	@Test
	public void aFlagChosenByPointerKeysOrStickIsSaved() {
		PongRun.start().setScreen(Pong.optionsScreen);
		PongRun.tap(Pong.optionsScreen.buttonArray[5]);
		assertSame(Pong.countryScreen, PongRun.pong.getScreen());
		Stage flags = (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(1);
		CountryButton de = null;
		for (int i = 0; i < flags.getActors().size; i++) {
			if (((CountryButton) flags.getActors().get(i)).countryString.equals("DE")) de = (CountryButton) flags.getActors().get(i);
		}
		PongRun.tap(de);
		assertEquals("DE", PreferencesClass.instance.prefs.getString("country"));
		assertEquals("DE", Options.country);

		// keys and stick walk the highlight from the first flag
		PongRun.hold(Input.Keys.D, 1);
		assertEquals("AE", PreferencesClass.instance.prefs.getString("country"));
		PongRun.millis(300);
		PongRun.pads.axis(0, 1f);
		PongRun.frames(1);
		PongRun.pads.axis(0, 0f);
		assertEquals("AF", Options.country);
		PongRun.tap(PongRun.find(Pong.countryScreen.stage, TextButton.class, "Apply"));
		assertSame(Pong.optionsScreen, PongRun.pong.getScreen());

		// left from the first flag wraps to the last one, and the next left goes one back
		PongRun.pong.setScreen(Pong.countryScreen);
		PongRun.millis(300);
		PongRun.hold(Input.Keys.A, 1);
		PongRun.millis(300);
		PongRun.hold(Input.Keys.A, 1);
		assertEquals(((CountryButton) flags.getActors().get(flags.getActors().size - 2)).countryString, Options.country);
		PongRun.pong.setScreen(Pong.optionsScreen);
		Pong.optionsScreen.pressBackButton();
	}
}
