/*
 * Stand-in for the game's leaderboard server, which cannot be had here. A small in-memory server that
 * reads each request off its socket and answers the three calls of Program B's HighscoreTable and
 * Program A's HighscoreService, in the text that HighscoreTable and HighscorePanel parse:
 *   sendrandom.php                     a new PHPSESSID cookie, and a number as the body
 *   getscore104.php?name=&level=&score=&modeID=&uniqueID=&platform=&country=&ship=&hash=
 *                                      keeps the score when hash is that session's number plus 2
 *   highscoreformatlessWeek104.php?modeID=&days=
 *                                      the best ten of that mode submitted in the last `days` days,
 *                                      each row "rank_COL_name_COL_level_COL_score_COL_country_COL_ship_ROW_"
 * Nothing is stored on disk. Start: mvn -q -B compile exec:java@leaderboard [-Dleaderboard.port=8765]
 */
package leaderboard;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
	private final ServerSocket socket;

	/** Serves on the loopback address; port 0 takes a free one. One request per connection, one at a time. */
	public LeaderboardServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(this::serve, "leaderboard").start();
	}

	/** The address to give as -Dleaderboard.url. */
	public String url() {
		return "http://127.0.0.1:" + socket.getLocalPort() + "/";
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	private void serve() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				answer(client);
			} catch (IOException e) {
				if (!socket.isClosed()) System.out.println("leaderboard: " + e);
			}
		}
	}

	/** Reads the request line and headers, then hands the path's call its raw query and the Cookie header. */
	private void answer(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
		String line = in.readLine();
		if (line == null) return;
		String[] parts = line.split(" ");
		String cookie = null;
		for (String header; (header = in.readLine()) != null && !header.isEmpty();) {
			if (header.regionMatches(true, 0, "Cookie:", 0, 7)) cookie = header.substring(7).trim();
		}
		OutputStream out = client.getOutputStream();
		if (parts.length < 2) {
			reply(out, 400, "", null);
			return;
		}
		int mark = parts[1].indexOf('?');
		String path = mark < 0 ? parts[1] : parts[1].substring(0, mark);
		Map<String, String> q = query(mark < 0 ? null : parts[1].substring(mark + 1));
		if (path.equals("/sendrandom.php")) sendRandom(out);
		else if (path.equals("/getscore104.php")) getScore(out, q, cookie);
		else if (path.equals("/highscoreformatlessWeek104.php")) table(out, q);
		else reply(out, 404, "", null);
	}

	private void sendRandom(OutputStream out) throws IOException {
		String session = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		int number = random.nextInt(1000000);
		numbers.put(session, number);
		reply(out, 200, String.valueOf(number), "PHPSESSID=" + session + "; path=/");
	}

	private void getScore(OutputStream out, Map<String, String> q, String cookie) throws IOException {
		Integer number = numbers.remove(session(cookie));
		if (number == null || !String.valueOf(number + 2).equals(q.get("hash"))) {
			reply(out, 403, "wrong hash", null);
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
			reply(out, 400, "bad score", null);
			return;
		}
		reply(out, 200, "ok", null);
	}

	private void table(OutputStream out, Map<String, String> q) throws IOException {
		int mode, days;
		try {
			mode = Integer.parseInt(q.get("modeID"));
			days = Integer.parseInt(q.get("days"));
		} catch (RuntimeException bad) {
			reply(out, 400, "", null);
			return;
		}
		long since = System.currentTimeMillis() - days * DAY;
		List<Entry> rows = new ArrayList<>();
		for (Entry e : entries) {
			if (e.mode == mode && e.time >= since) rows.add(e);
		}
		rows.sort(Comparator.comparingLong((Entry e) -> e.score).reversed());
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < rows.size() && i < 10; i++) {
			Entry e = rows.get(i);
			text.append(i + 1).append("_COL_").append(e.name).append("_COL_").append(e.level).append("_COL_")
					.append(e.score).append("_COL_").append(e.country).append("_COL_").append(e.ship).append("_ROW_");
		}
		reply(out, 200, text.toString(), null);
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

	/** The query's values: '+' is a space, '%' and two hex digits that byte (UTF-8), any other '%' stays. */
	private static Map<String, String> query(String raw) {
		Map<String, String> values = new HashMap<>();
		if (raw == null) return values;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) values.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
		}
		return values;
	}

	private static String decode(String s) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
					&& Character.digit(s.charAt(i + 2), 16) >= 0) {
				bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				byte[] b = (c == '+' ? " " : String.valueOf(c)).getBytes(StandardCharsets.UTF_8);
				bytes.write(b, 0, b.length);
			}
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void reply(OutputStream out, int status, String body, String setCookie) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		String reason = status == 200 ? "OK" : status == 400 ? "Bad Request" : status == 403 ? "Forbidden" : "Not Found";
		String head = "HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: "
				+ b.length + "\r\n" + (setCookie == null ? "" : "Set-Cookie: " + setCookie + "\r\n") + "Connection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(b);
		out.flush();
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.getInteger("leaderboard.port", 8765);
		System.out.println("Leaderboard stand-in at " + new LeaderboardServer(port).url());
	}
}
