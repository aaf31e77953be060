package com.elriren.particle.pong;

import java.lang.reflect.Field;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.elriren.particle.GdxTestSupport;
import com.elriren.particle.game.LoadingScreen;
import com.elriren.particle.game.Pong;

/**
 * Starts Program B once for all its tests and drives it: frames, keys, pointer, tilt and a gamepad
 * that the game finds through Controllers.
 */
final class PongRun {
	static Pong pong;
	static boolean startedOnLoadingScreen, mainMenuAfterLoading;
	static final GdxTestSupport.Input input = new GdxTestSupport.Input();
	static final Pads pads = new Pads();

	private PongRun() {
	}

	/** Starts Pong once; each call (re)installs this input, the pads and a network that is down. */
	static Pong start() {
		GdxTestSupport.init();
		if (Gdx.input != input) {
			input.setInputProcessor(Gdx.input.getInputProcessor());
			Gdx.input = input;
		}
		Gdx.net = GdxTestSupport.OFFLINE;
		try {
			Field f = Controllers.class.getDeclaredField("managers");
			f.setAccessible(true);
			((ObjectMap<Object, ControllerManager>) f.get(null)).put(Gdx.app, pads);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		if (pong != null) return pong;
		pong = new Pong();
		pong.create();
		startedOnLoadingScreen = pong.getScreen() instanceof LoadingScreen;
		long end = System.currentTimeMillis() + 60000;
		while (pong.getScreen() instanceof LoadingScreen && System.currentTimeMillis() < end) pong.render();
		mainMenuAfterLoading = pong.getScreen() == Pong.mainMenuScreen;
		return pong;
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) pong.render();
	}

	static void millis(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) pong.render();
	}

	/** Presses and releases the pointer on the actor's centre, through the current input processor. */
	static void tap(Actor a) {
		Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		a.getStage().stageToScreenCoordinates(p);
		InputProcessor in = Gdx.input.getInputProcessor();
		in.touchDown((int) p.x, (int) p.y, 0, 0);
		in.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/**
	 * Starts a game from the main menu by tapping its mode button (0 Shapes, 1 Pacifism, 2
	 * Challenge), after switching the menu's hardcore toggle to the wanted state.
	 */
	static void play(int modeButton, boolean hardcore) {
		start().setScreen(Pong.mainMenuScreen);
		if (Pong.mainMenuScreen.hardcoreMenu != hardcore) tap(Pong.mainMenuScreen.stage.getActors().get(8));
		tap(Pong.mainMenuScreen.stage.getActors().get(modeButton));
		frames(2);
	}

	/** The stage's first actor of this type whose text (if it has one) starts with the given text. */
	static <T extends Actor> T find(Stage stage, Class<T> type, String text) {
		for (Actor a : stage.getActors()) {
			if (type.isInstance(a) && (!(a instanceof TextButton) || ((TextButton) a).getText().toString().trim().startsWith(text))) return type.cast(a);
		}
		throw new AssertionError("no " + type.getSimpleName() + " " + text);
	}

	/** Holds a key for the given number of frames. */
	static void hold(int key, int n) {
		input.keys.add(key);
		frames(n);
		input.keys.remove(key);
	}

	/** The controller manager: a pad is connected while it is in the list. */
	static final class Pads implements ControllerManager {
		final Array<Controller> controllers = new Array<Controller>();
		final Array<ControllerListener> listeners = new Array<ControllerListener>();
		final Controller pad = new Controller() {
			@Override public boolean getButton(int i) { return false; }
			@Override public float getAxis(int i) { return 0; }
			@Override public PovDirection getPov(int i) { return PovDirection.center; }
			@Override public boolean getSliderX(int i) { return false; }
			@Override public boolean getSliderY(int i) { return false; }
			@Override public Vector3 getAccelerometer(int i) { return Vector3.Zero; }
			@Override public void setAccelerometerSensitivity(float s) { }
			@Override public String getName() { return "Pad"; }
			@Override public void addListener(ControllerListener l) { }
			@Override public void removeListener(ControllerListener l) { }
		};

		void axis(int axis, float value) {
			for (ControllerListener l : new Array<ControllerListener>(listeners)) l.axisMoved(pad, axis, value);
		}

		void button(int button) {
			for (ControllerListener l : new Array<ControllerListener>(listeners)) l.buttonDown(pad, button);
		}

		@Override public Array<Controller> getControllers() { return controllers; }
		@Override public void addListener(ControllerListener l) { listeners.add(l); }
		@Override public void removeListener(ControllerListener l) { listeners.removeValue(l, true); }
		@Override public Array<ControllerListener> getListeners() { return listeners; }
		@Override public void clearListeners() { listeners.clear(); }
	}
}
