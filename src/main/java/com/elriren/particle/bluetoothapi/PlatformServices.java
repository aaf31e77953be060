package com.elriren.particle.bluetoothapi;

/**
 * Implemented per platform and passed to the ParticleGame constructor, which stores it statically.
 */
public interface PlatformServices {
	void showToast(String messageText);

	void setAdsEnabled(boolean adsEnabled);

	boolean isAdsLoaded();

	boolean isButtonPressed(int keyCode);

	float getAxisValue(int axisType);

	boolean isGamepadConnected();

}
