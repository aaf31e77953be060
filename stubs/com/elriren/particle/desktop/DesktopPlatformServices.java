/* Stand-in for the ad, analytics, Play Games and MOGA services of the Android side: ads never load,
 * events, toasts and achievements are logged, and no MOGA pad is connected. */
package com.elriren.particle.desktop;

import com.badlogic.gdx.Gdx;
import com.elriren.particle.bluetoothapi.PlatformServices;

/**
 * Each query returns false or zero, and each notification or request is only written to the
 * application log under the tag Platform.
 */
public class DesktopPlatformServices implements PlatformServices {
	private static final String TAG = "Platform";

	@Override
	public void showToast(String messageText) {
		Gdx.app.log(TAG, "toast: " + messageText);
	}

	@Override
	public void setAdsEnabled(boolean adsEnabled) {
		Gdx.app.log(TAG, "ads enabled: " + adsEnabled);
	}

	@Override
	public boolean isAdsLoaded() {
		return false;
	}

	@Override
	public boolean isButtonPressed(int keyCode) {
		return false;
	}

	@Override
	public float getAxisValue(int axisType) {
		return 0;
	}

	@Override
	public boolean isGamepadConnected() {
		return false;
	}

	@Override
	public boolean isMogaPro() {
		return false;
	}

	@Override
	public void trackEvent(String event) {
		Gdx.app.log(TAG, "event: " + event);
	}

	@Override
	public void trackScreen(String screen) {
		Gdx.app.log(TAG, "screen: " + screen);
	}

	@Override
	public void reportEvent(String event) {
		Gdx.app.log(TAG, "report: " + event);
	}

	@Override
	public void setMenuActive(boolean menuActive) {
		Gdx.app.log(TAG, "menu active: " + menuActive);
	}

	@Override
	public void setPaused(boolean paused) {
		Gdx.app.log(TAG, "paused: " + paused);
	}

	@Override
	public void setActive(boolean active) {
		Gdx.app.log(TAG, "active: " + active);
	}

	@Override
	public void setKeepScreenOn(boolean keepScreenOn) {
		Gdx.app.log(TAG, "keep screen on: " + keepScreenOn);
	}

	@Override
	public void unlockAchievement(String achievement) {
		Gdx.app.log(TAG, "achievement: " + achievement);
	}
}
