/*
 * Stand-in for the game's leaderboard server, which cannot be had here. A small in-memory server on
 * the JDK's HTTP server that answers the three calls of Program B's HighscoreTable and Program A's
 * HighscoreService, in the text that HighscoreTable and HighscorePanel parse:
 *   sendrandom.php                     a new PHPSESSID cookie, and a number as the body
 *   getscore104.php?name=&level=&score=&modeID=&uniqueID=&platform=&country=&ship=&hash=
 *                                      keeps the score when hash is that session's number plus 2
 *   highscoreformatlessWeek104.php?modeID=&days=
 *                                      the best ten of that mode submitted in the last `days` days,
 *                                      each row "rank_COL_name_COL_level_COL_score_COL_country_COL_ship_ROW_"
 * A query holding a '%' that two hex digits do not follow (Program A sends a space in a name as a bare
 * '%') is refused by the JDK's server with 400 before it reaches this code.
 * Nothing is stored on disk. Start: mvn -q -B compile exec:java@leaderboard [-Dleaderboard.port=8765]
 */
package leaderboard;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class LeaderboardServer {
	private static final long DAY = 24L * 60 * 60 * 1000;

	private static final class Entry {
		String name, level, country, ship;
		long score, time;
		int mode;
	}

	private final List<Entry> entries = new ArrayList<>();
	/** The number handed to each session by sendrandom.php, until a submit uses it. */
	private final Map<String, Integer> numbers = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer server;

	/** Serves on the loopback address; port 0 takes a free one. Handlers run one at a time. */
	public LeaderboardServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/sendrandom.php", this::sendRandom);
		server.createContext("/getscore104.php", this::getScore);
		server.createContext("/highscoreformatlessWeek104.php", this::table);
		server.start();
	}

	/** The address to give as -Dleaderboard.url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void sendRandom(HttpExchange ex) throws IOException {
		String session = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		int number = random.nextInt(1000000);
		numbers.put(session, number);
		ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + session + "; path=/");
		reply(ex, 200, String.valueOf(number));
	}

	private void getScore(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		Integer number = numbers.remove(session(ex.getRequestHeaders().getFirst("Cookie")));
		if (number == null || !String.valueOf(number + 2).equals(q.get("hash"))) {
			reply(ex, 403, "wrong hash");
			return;
		}
		try {
			Entry e = new Entry();
			e.name = q.get("name");
			e.level = String.valueOf(Integer.parseInt(q.get("level")));
			e.score = Long.parseLong(q.get("score"));
			e.mode = Integer.parseInt(q.get("modeID"));
			e.country = q.get("country");
			e.ship = String.valueOf(Integer.parseInt(q.get("ship")));
			e.time = System.currentTimeMillis();
			if (e.name == null) throw new IllegalArgumentException();
			entries.add(e);
		} catch (RuntimeException bad) {
			reply(ex, 400, "bad score");
			return;
		}
		reply(ex, 200, "ok");
	}

	private void table(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		int mode, days;
		try {
			mode = Integer.parseInt(q.get("modeID"));
			days = Integer.parseInt(q.get("days"));
		} catch (RuntimeException bad) {
			reply(ex, 400, "");
			return;
		}
		long since = System.currentTimeMillis() - days * DAY;
		List<Entry> rows = new ArrayList<>();
		for (Entry e : entries) {
			if (e.mode == mode && e.time >= since) rows.add(e);
		}
		rows.sort(Comparator.comparingLong((Entry e) -> e.score).reversed());
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < rows.size() && i < 10; i++) {
			Entry e = rows.get(i);
			out.append(i + 1).append("_COL_").append(e.name).append("_COL_").append(e.level).append("_COL_")
					.append(e.score).append("_COL_").append(e.country).append("_COL_").append(e.ship).append("_ROW_");
		}
		reply(ex, 200, out.toString());
	}

	private static String session(String cookie) {
		if (cookie != null) {
			for (String part : cookie.split("; ?")) {
				String[] kv = part.split("=", 2);
				if (kv.length == 2 && kv[0].equalsIgnoreCase("PHPSESSID")) return kv[1];
			}
		}
		return "";
	}

	/** The query's values, URL-decoded. */
	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> values = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw == null) return values;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return values;
	}

	private static void reply(HttpExchange ex, int status, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.getInteger("leaderboard.port", 8765);
		System.out.println("Leaderboard stand-in at " + new LeaderboardServer(port).url());
	}
}
