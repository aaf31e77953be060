/*
 * Declares the platform-dependent hooks the shared game code calls through ParticleGame.platform:
 * toasts, ads, gamepad input, analytics, menu and pause state, screen wake and achievement
 * unlocks.
 */
package com.elriren.particle.bluetoothapi;

public interface PlatformServices {
	void showToast(String messageText);

	void setAdsEnabled(boolean adsEnabled);

	boolean isAdsLoaded();

	boolean isButtonPressed(int keyCode);

	float getAxisValue(int axisType);

	boolean isGamepadConnected();

	boolean isMogaPro();

	void trackEvent(String event);

	void trackScreen(String screen);

	void reportEvent(String event);

	void setMenuActive(boolean menuActive);

	void setPaused(boolean paused);

	void setActive(boolean active);

	void setKeepScreenOn(boolean keepScreenOn);

	void unlockAchievement(String achievement);

}
