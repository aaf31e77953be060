package com.elriren.particle.particlegame;


import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.elriren.particle.GdxTestSupport;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.desktop.DesktopBluetooth;
import com.elriren.particle.desktop.DesktopPlatformServices;
import com.elriren.particle.enemy.PlayerShip;
import com.elriren.particle.input.PlayerMovement;
import com.elriren.particle.screen.GameScreen;
import com.elriren.particle.screen.GameWorld;

/**
 * Starts Program A once for the tests of this package, with keys, touch and tilt the tests set,
 * and a network that is down (every request fails at once); both are put back at each call.
 */
final class Run {
	static final GdxTestSupport.Input input = new GdxTestSupport.Input();
	static boolean platformPad;
	static ParticleGame game;

	private Run() {
	}

	static ParticleGame start() {
		GdxTestSupport.init();
		Gdx.input = input;
		Gdx.net = GdxTestSupport.OFFLINE;
		if (game != null) return game;
		game = new ParticleGame(new DesktopPlatformServices() {
			@Override public boolean isGamepadConnected() { return platformPad; }
		}, new DesktopBluetooth());
		game.create();
		toMenu();
		return game;
	}

	/** Renders until the loading screen has handed over to the main menu. */
	static void toMenu() {
		long end = System.currentTimeMillis() + 60000;
		while (game.getScreen() == ParticleGame.startScreen && System.currentTimeMillis() < end) game.render();
	}

	/** Logic steps of the running game, as GameScreen.render runs them. */
	static GameWorld steps(int n) {
		GameWorld w = GameScreen.instance.world;
		for (int i = 0; i < n; i++) {
			PlayerMovement.movePlayer(PlayerShip.instance);
			w.update();
		}
		return w;
	}

	/** Presses and releases the actor where its stage finds it; false when the stage finds none (not touchable). */
	static boolean click(Actor a) {
		Vector2 c = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		Actor hit = a.getStage().hit(c.x, c.y, true);
		if (hit == null || !hit.isDescendantOf(a)) return false;
		for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
			InputEvent e = new InputEvent();
			e.setType(type);
			e.setStage(a.getStage());
			e.setStageX(c.x);
			e.setStageY(c.y);
			hit.fire(e);
		}
		return true;
	}

	/** The stage's text button with this label. */
	static Actor button(com.badlogic.gdx.scenes.scene2d.Stage stage, String text) {
		for (Actor a : stage.getActors()) {
			if (a instanceof com.badlogic.gdx.scenes.scene2d.ui.TextButton && ((com.badlogic.gdx.scenes.scene2d.ui.TextButton) a).getText().toString().equals(text)) return a;
		}
		return null;
	}

	/** A field the screen keeps to itself. */
	static Object field(Object o, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
