package com.elriren.particle.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.elriren.particle.GdxTestSupport;
import com.elriren.particle.highscore.HighscoreService;

import leaderboard.LeaderboardServer;

/** Both programs' submit and fetch paths against the leaderboard stand-in on a free local port. */
public class LeaderboardTest {
	private static LeaderboardServer server;

	@BeforeClass
	public static void start() throws Exception {
		GdxTestSupport.init();
		server = new LeaderboardServer(0);
		System.setProperty("leaderboard.url", server.url());
	}

	@AfterClass
	public static void stop() {
		System.clearProperty("leaderboard.url");
		server.stop();
	}

	/** Gdx.net answers on its own threads: poll for the result, up to ten seconds. */
	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(50);
		assertTrue("no answer in time", done.getAsBoolean());
	}

	@Test
	public void programAScoreShowsInItsWeeklyTable() throws Exception {
		HighscoreService.prepareScoreSubmit("Ann", 3, 12345L, 4, "Desktop", 9L, "us", 2);
		String[] rows = new String[1];
		await(() -> {
			rows[0] = HighscoreService.scores[4];
			if (rows[0] != null && rows[0].contains("Ann")) return true;
			HighscoreService.requestHighscores(4, 7);
			return false;
		});
		assertEquals("1_COL_Ann_COL_3_COL_12345_COL_us_COL_2_ROW_", rows[0]);
	}
}
