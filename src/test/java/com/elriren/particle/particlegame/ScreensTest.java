package com.elriren.particle.particlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Screen;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.menu.BaseScreen;
import com.elriren.particle.menu2.ClientMenuScreen;
import com.elriren.particle.menu2.HostMenuScreen;

/** Jobs 7 and 8: the achievements screen from the menu, and the multiplayer host and join screens. */
public class ScreensTest {
	@Test
	public void achievementsOpenFromTheMenuAndGoBackToIt() {
		Run.start();
		ParticleGame.menuScreen.show();
		ParticleGame.menuScreen.goToAchievementsScreen();
		assertSame(ParticleGame.achievementsScreen, Run.game.getScreen());
		Run.game.render();
		ParticleGame.achievementsScreen.goBack();
		assertSame(ParticleGame.menuScreen, Run.game.getScreen());
	}

	@Test
	public void hostAndJoinScreensSayTheAdapterIsOff() throws ReflectiveOperationException {
		Run.start();
		ParticleGame.menuScreen.show();
		assertTrue(Run.click(Run.button(ParticleGame.menuScreen.stage, "Multiplayer")));
		assertSame(ParticleGame.hudManager, Run.game.getScreen());
		ParticleGame.hudManager.openHostGame();
		check(ClientMenuScreen.class);
		ParticleGame.hudManager.openJoinGame();
		check(HostMenuScreen.class);
		ParticleGame.hudManager.onBack();
		assertSame(ParticleGame.menuScreen, Run.game.getScreen());
	}

	private static void check(Class<?> type) throws ReflectiveOperationException {
		Screen s = Run.game.getScreen();
		assertTrue(type.isInstance(s));
		Run.game.render();
		assertEquals("Bluetooth is offline.", Run.field(s, "infoString"));
		((BaseScreen) s).onBack();
		assertSame(ParticleGame.hudManager, Run.game.getScreen());
	}
}
