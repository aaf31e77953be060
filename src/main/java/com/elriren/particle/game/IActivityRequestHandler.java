/*
 * Declares the calls shared game code makes into the platform layer: showing ads, starting and
 * buying the premium purchase, logging analytics events with optional parameters or ending them,
 * and signing in, showing leaderboards and achievements, submitting scores and unlocking
 * achievements.
 */
package com.elriren.particle.game;

import java.util.HashMap;

public interface IActivityRequestHandler {
	
	public void showAds(boolean show);
	
	public void startInAppHelper();
	public void buyPremium();
	
	public void logFlurryEvent(String element, boolean click);
	public void logFlurryEvent(String element, HashMap<String, String> params, boolean click);
	public void logFlurryEventEnd(String element);
	
	public boolean getSignedInGPGS();
	public void loginGPGS();
	public void getLeaderboardGPGS();
	public void getLeaderboardGPGS(String string);
	public void submitScoreGPGS(int score, String leaderboardID);
	public void unlockAchievementGPGS(String achievementID);
	public void getAchievementsGPGS();
	
}
