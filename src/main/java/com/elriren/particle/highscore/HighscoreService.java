/*
 * Static HTTP client for the leaderboard, with its base URL taken from the leaderboard.url system
 * property. requestHighscores stores each raw reply body in scores[modeId], and HighscorePanel
 * polls that slot. A submit takes two chained requests: prepareScoreSubmit fetches a random value
 * and a session cookie into lastResponse and sessionId, and only then calls submitScore, which
 * reads both. All state is public and static, so overlapping submits read whichever values arrived
 * last.
 */
package com.elriren.particle.highscore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

public final class HighscoreService {
    /**
     * Indexed by mode id with 10 slots.
     */
    public static String[] scores = new String[10];
    /**
     * Written only by HighscorePanel.resetScores among the classes here.
     */
    public static String[] cachedScores = new String[10];
    public static String lastResponse;


    // Http Cookie stuff
    public static String cookieHeader;
    /**
     * Holds the PHPSESSID value from the last sendrandom reply; submitScore sends it back in a
     * Cookie header.
     */
    public static String sessionId;

    /**
     * A failed request is only printed, and the scores slot keeps its previous value.
     */
    public static void requestHighscores(final int modeId, int days) {
        Net.HttpRequest getRequest = new Net.HttpRequest("GET");
        getRequest.setUrl(System.getProperty("leaderboard.url", "http://highscore.example/") + "highscoreformatlessWeek104.php?modeID=" + modeId + "&days=" + days);
        Gdx.net.sendHttpRequest(getRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse Response) {
                // Called by the libGDX networking backend rather than from render, which is why
                // the panel polls this slot instead of being notified.
                scores[modeId] = Response.getResultAsString();
            }

            @Override
            public void failed(Throwable t) {
                System.out.println("failed");
            }

            @Override
            public void cancelled() {

            }
        });
    }

    public static void prepareScoreSubmit(final String name, final int level, final long score, final int modeId, final String platform,final long uniqueId,final String country, final int ship) {
        Net.HttpRequest sendRandomRequest = new Net.HttpRequest("GET");
        sendRandomRequest.setUrl(System.getProperty("leaderboard.url", "http://highscore.example/") + "sendrandom.php");
        Gdx.net.sendHttpRequest(sendRandomRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse Response) {
                cookieHeader = Response.getHeader("Set-Cookie");
                lastResponse = Response.getResultAsString();
                if (cookieHeader != null) {
                    // "PHPSESSID=abc; path=/" splits into "PHPSESSID=abc" and "path=/", leaving
                    // sessionId as "abc"; only the header value returned by getHeader is examined.
                    String[] inputs = cookieHeader.split("; ?"); // the space after a semicolon is optional
                    for (String oneInput : inputs) {
                        String[] pair = oneInput.split("=");
                        if (pair[0].equalsIgnoreCase("PHPSESSID")) {
                            sessionId = pair[1];
                        }
                    }
                }
                // The submit starts only after the random value has arrived, so if this request
                // fails no score is sent.
                submitScore(name, level, score, modeId,  platform, uniqueId, country,ship);
            }

            @Override
            public void failed(Throwable t) {
                System.out.println("failed send");
            }

            @Override
            public void cancelled() {

            }
        });
    }

    /**
     * Requires lastResponse to hold the digits of a sendrandom reply: a body of "41\r\n" gives 43.
     * The server's reply to the submit is ignored.
     */
    public static void submitScore(String name, int level, long score, int modeId, String platform, long uniqueId, String country, int ship) {
        Net.HttpRequest getScoreRequest = new Net.HttpRequest("GET");
        if (sessionId != null) {
            getScoreRequest.setHeader("Cookie", "PHPSESSID=" + sessionId);
        }
        // the hash is the random value returned by the server plus two
        int hash = Integer.valueOf(lastResponse.replaceAll("(\\r|\\n)", "")) + 2;
        // The name is URL-encoded, so '&', '=' or '%' in it stay part of the name. The panel replaces
        // spaces in the name with '%' before calling.
        getScoreRequest.setUrl(System.getProperty("leaderboard.url", "http://highscore.example/") + "getscore104.php?name=" + HighscoreTable.encodeParam(name) + "&level=" + level + "&score=" + score + "&modeID=" + modeId+"&uniqueID="+uniqueId+"&platform="+platform +"&country=" + country+"&ship=" + ship + "&hash=" + hash);
        Gdx.net.sendHttpRequest(getScoreRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse Response) {
            }

            @Override
            public void failed(Throwable t) {
                System.out.println("failed");
            }

            @Override
            public void cancelled() {

            }
        });
    }
}
