/*
 * Starts a LeaderboardServer on a port it picks itself, points the "leaderboard.url" system
 * property at it and swaps in a real HeadlessNet, then drives each program's submit and fetch code
 * against it and checks the rows that come back. Program A goes through HighscoreService and
 * HighscorePanel, and Program B goes through HighscoreTable. Answers arrive on network threads, so
 * each test polls with await until the state it reads has been filled. Setup runs once before all
 * tests; teardown clears the property and puts the earlier Gdx.net back, so test classes that run
 * later in the same JVM get their own network again.
 */
package com.elriren.particle.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.GdxTestSupport;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.game.Pong;
import com.elriren.particle.highscore.HighscorePanel;
import com.elriren.particle.highscore.HighscoreService;
import com.elriren.particle.highscore.HighscoreTable;

import leaderboard.LeaderboardServer;

/** Both programs' submit and fetch paths against the leaderboard stand-in on a free local port. */
public class LeaderboardTest {
	/**
	 * Shared by all tests: started once in start() and stopped in stop().
	 */
	private static LeaderboardServer server;
	/**
	 * The Gdx.net that was in place before this class ran, put back in stop().
	 */
	private static Net othersNet;

	@BeforeClass
	public static void start() throws Exception {
		GdxTestSupport.init();
		// Loading only when no manager exists avoids building the assets twice when another test
		// class in the same JVM has already loaded them.
		if (Assets.manager == null) {
			new Assets();
			Assets.loadInitialAssets();
		}
		// Blocks until every queued asset is ready, because the panels draw with them.
		Assets.manager.finishLoading();
		// other tests may have set an offline Gdx.net: these talk to the stand-in over real HTTP
		othersNet = Gdx.net;
		Gdx.net = new HeadlessNet(new HeadlessApplicationConfiguration());
		// Port 0 lets the server take any free port; server.url() then reports the port it got,
		// and the property sends both programs there.
		server = new LeaderboardServer(0);
		System.setProperty("leaderboard.url", server.url());
	}

	@AfterClass
	public static void stop() {
		System.clearProperty("leaderboard.url");
		Gdx.net = othersNet;
		server.stop();
	}

	/** Gdx.net answers on its own threads: poll for the result, up to ten seconds. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// With a 10000 ms deadline and 50 ms sleeps this is at most about 200 checks; the
		// assertTrue checks once more after the loop, so an answer that arrives during the last
		// sleep still passes.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(50);
		assertTrue("no answer in time", done.getAsBoolean());
	}

	/**
	 * getDeclaredField looks only at the object's own class, not its superclasses; a wrong name
	 * fails the test as an AssertionError instead of a checked exception.
	 */
	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void programAScoreShowsInItsWeeklyTable() throws Exception {
		// the panel hands on a name with a space as "Ann%Lee"; that '%' and a typed '&' stay in the name
		HighscoreService.prepareScoreSubmit("Ann%Lee&Co", 3, 12345L, 4, "Desktop", 9L, "us", 2);
		// Each miss asks again for table 4, so a fetch that ran before the submit was stored is
		// repeated until the name appears.
		await(() -> {
			String rows = HighscoreService.scores[4];
			if (rows != null && rows.contains("Ann%Lee&Co")) return true;
			HighscoreService.requestHighscores(4, 7);
			return false;
		});
		if (ParticleGame.highscoreFont == null) ParticleGame.highscoreFont = new BitmapFont();
		// A fresh array empties every cached slot, so the rows the panel ends up with come from a
		// load it starts itself while rendering.
		HighscoreService.scores = new String[10];
		HighscorePanel panel = new HighscorePanel(4, false);
		SpriteBatch batch = new SpriteBatch();
		// Each poll renders once, which drives the panel's own loading; each list holds a single
		// row because this is the only score sent to table 4.
		await(() -> {
			panel.render(batch, 0, 700);
			return (Boolean) field(panel, "loaded");
		});
		assertEquals(Arrays.asList("1"), field(panel, "ranks"));
		assertEquals(Arrays.asList("Ann%Lee&Co"), field(panel, "names"));
		assertEquals(Arrays.asList("12345"), field(panel, "scoreValues"));
		assertEquals(Arrays.asList("2"), field(panel, "shipIcons"));
	}

	/**
	 * Sets a default font only when none exists yet; mode picks which table is fetched.
	 */
	static HighscoreTable programBTable(int mode) {
		if (Pong.highscoreFont == null) Pong.highscoreFont = new BitmapFont();
		return new HighscoreTable(mode, false);
	}

	@Test
	public void programBScoreShowsInItsWeeklyTable() throws Exception {
		HighscoreTable table = programBTable(1);
		// replaceNameSpace encodes the space before sending, and replacePercent below turns it
		// back, so the round trip has to give "Bo Ko" again.
		table.requestSendingHighscore(table.replaceNameSpace("Bo Ko"), 5, 777L, 1, "Desktop", 8L, "de", 3);
		// the submit's answer makes the table fetch its weekly rows
		await(() -> !table.highscoreData.isEmpty());
		// Parses the raw highscoreData into the column lists that are read below.
		table.handleHighscoreData();
		assertEquals("Bo Ko", table.replacePercent(((List<?>) field(table, "name")).get(0).toString()));
		assertEquals(Arrays.asList("5"), field(table, "level"));
		assertEquals(Arrays.asList("777"), field(table, "score"));
		assertEquals(Arrays.asList("3"), field(table, "ship"));
		// a refresh frees the flags of the rows it drops
		int textures = Texture.getNumManagedTextures();
		table.requestHighscoreData();
		// The expected drop of exactly one matches the single row parsed above.
		assertEquals(textures - 1, Texture.getNumManagedTextures());
	}

	@Test
	public void programBScoreCanBeSentAgainAfterANetworkFailure() {
		HighscoreTable table = programBTable(1);
		// Setting submitted first means the assertion can only pass if the failed request reset
		// it; the finally block restores the real network for the other tests.
		table.submitted = true;
		Net net = Gdx.net;
		Gdx.net = GdxTestSupport.OFFLINE;
		try {
			table.requestSendingHighscore("Bo", 5, 777L, 1, "Desktop", 8L, "de", 3);
		} finally {
			Gdx.net = net;
		}
		assertFalse(table.submitted);
	}
}
