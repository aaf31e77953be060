/*
 * Sets up one headless libGDX application, shared by every test that calls init. After the first
 * call, later calls return at once. The application's graphics, GL and input are then replaced: a
 * GL proxy that passes shader, framebuffer and object-creation checks, a fixed 800x480 screen and
 * an Input driven through public fields. OFFLINE is a Net whose HTTP requests fail immediately.
 */
package com.elriren.particle;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.IntSet;

/**
 * Starts one headless libGDX application for all tests: a GL20 that answers what shaders, frame
 * buffers and textures ask, an 800x480 screen and an input that keeps its processor. The tests
 * drive the games on their own thread.
 */
public final class GdxTestSupport {
	/**
	 * incrementAndGet starts at 1, so a handed-out GL name is never 0.
	 */
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	/** The tests' own preferences folder under $HOME, emptied at each start. */
	public static final String PREFS = ".particle-test-prefs/";
	private static HeadlessApplication app;

	private GdxTestSupport() {
	}

	public static synchronized void init() {
		if (app != null) return;
		HeadlessApplicationConfiguration c = new HeadlessApplicationConfiguration();
		c.preferencesDirectory = PREFS;
		app = new HeadlessApplication(new ApplicationAdapter() {}, c);
		// Gdx.files exists only once the application is built, so stale preferences are deleted
		// after that.
		Gdx.files.external(PREFS).deleteDirectory();
		// These are set after the application so they replace what its constructor installed.
		Gdx.gl = Gdx.gl20 = gl();
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return 800; }
			@Override public int getHeight() { return 480; }
			@Override public int getBackBufferWidth() { return 800; }
			@Override public int getBackBufferHeight() { return 480; }
			// Every frame reports exactly 1/60 s, so timed logic is repeatable.
			@Override public float getDeltaTime() { return 1 / 60f; }
		};
		Gdx.input = new Input();
	}

	/** An input that keeps its processor, with the keys, touch, pointer and tilt that a test sets. */
	public static class Input extends MockInput {
		public final IntSet keys = new IntSet();
		public boolean touched;
		public int x, y, vibrations;
		public float tiltX, tiltY;
		private InputProcessor processor;

		@Override public boolean isKeyPressed(int key) { return keys.contains(key); }
		@Override public boolean isTouched() { return touched; }
		@Override public int getX() { return x; }
		@Override public int getY() { return y; }
		@Override public float getAccelerometerX() { return tiltX; }
		@Override public float getAccelerometerY() { return tiltY; }
		/**
		 * Counts requests; tests read vibrations.
		 */
		@Override public void vibrate(int ms) { vibrations++; }
		@Override public void setInputProcessor(InputProcessor p) { processor = p; }
		@Override public InputProcessor getInputProcessor() { return processor; }
	}

	/** A network that is down: every request fails at once. */
	public static final Net OFFLINE = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class}, (p, m, a) -> {
		// a[1] is the listener. It fails synchronously, before sendHttpRequest returns.
		if (m.getName().equals("sendHttpRequest")) ((Net.HttpResponseListener) a[1]).failed(new IOException("offline"));
		// Boolean methods answer false; everything else, void included, returns null.
		return m.getReturnType() == boolean.class ? false : null;
	});

	private static GL20 gl() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, m, a) -> {
			switch (m.getName()) {
			case "toString": return "GlStub";
			// Object methods also reach this handler, and returning null for hashCode's int would
			// throw.
			case "hashCode": return System.identityHashCode(proxy);
			case "equals": return proxy == a[0];
			case "glGetShaderiv": case "glGetProgramiv":
				int p = (Integer) a[1];
				// Writing 1 makes compile and link status succeed; other queries leave the buffer
				// unchanged.
				if (p == GL20.GL_COMPILE_STATUS || p == GL20.GL_LINK_STATUS) ((IntBuffer) a[2]).put(0, 1);
				return null;
			case "glCheckFramebufferStatus": return GL20.GL_FRAMEBUFFER_COMPLETE;
			case "glGetShaderInfoLog": case "glGetProgramInfoLog": return "";
			case "glGetString": return "stub";
			case "glCreateShader": case "glCreateProgram": case "glGenBuffer": case "glGenTexture":
			// Each created object gets a distinct name.
			case "glGenFramebuffer": case "glGenRenderbuffer": return NEXT_ID.incrementAndGet();
			default:
				Class<?> r = m.getReturnType();
				// Primitive returns need a boxed zero, because a proxy returning null for a
				// primitive type throws NullPointerException.
				return r == int.class ? (Object) 0 : r == boolean.class ? (Object) false
						: r == float.class ? (Object) 0f : r == long.class ? (Object) 0L : null;
			}
		});
	}
}
