/* Stand-in for the Bluetooth adapter a desktop lacks: an adapter that is off, so nothing is found,
 * listened for or connected; asked to listen or scan, it reports the adapter off to the game, as the
 * Android side does on the adapter's state change. */
package com.elriren.particle.desktop;

import java.util.Collections;
import java.util.Set;

import com.badlogic.gdx.Gdx;
import com.elriren.particle.bluetoothapi.BluetoothControl;
import com.elriren.particle.bluetoothapi.ParticleGame;

public class DesktopBluetooth implements BluetoothControl {
	@Override
	public String getConnectedDeviceName() {
		return "";
	}

	@Override
	public void connect(String deviceName) {
	}

	@Override
	public void startListening() {
		ParticleGame.instance.showOfflineMessage();
	}

	@Override
	public void stop() {
	}

	@Override
	public void resetConnection() {
	}

	@Override
	public boolean isIdle() {
		return true;
	}

	@Override
	public boolean isListening() {
		return false;
	}

	@Override
	public boolean isConnecting() {
		return false;
	}

	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public boolean isConnectionFailed() {
		return false;
	}

	@Override
	public void requestDiscoverable() {
	}

	@Override
	public void requestEnable() {
		Gdx.app.log("Bluetooth", "no Bluetooth adapter on this desktop: it stays off");
	}

	@Override
	public boolean isDiscovering2() {
		return false;
	}

	@Override
	public void startDiscovery() {
		ParticleGame.instance.showOfflineMessage();
	}

	@Override
	public boolean cancelDiscovery() {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public Set<String> getDiscoveredDevices() {
		return Collections.emptySet();
	}
}
