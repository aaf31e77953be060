package com.elriren.particle.bluetoothapi;

import java.util.Set;

/**
 * Bluetooth as the game sees it, implemented per platform and passed to the ParticleGame
 * constructor. Connection states: idle, connecting, listening, connected.
 */
public interface BluetoothControl {
	String getConnectedDeviceName();

	void connect(String deviceName);

	void startListening();

	void stop();

	void resetConnection();

	boolean isIdle();

	boolean isListening();

	boolean isConnecting();

	boolean isConnected();

	boolean isConnectionFailed();

	void requestDiscoverable();

	void requestEnable();

	boolean isDiscovering();

	void startDiscovery();

	boolean cancelDiscovery();

	boolean isEnabled();

	Set<String> getDiscoveredDevices();
}
