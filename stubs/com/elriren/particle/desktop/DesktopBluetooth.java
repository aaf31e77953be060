/* Stand-in for the Bluetooth adapter a desktop lacks: a plain adapter that is off, so nothing is
 * found, listened for or connected; asked to listen, scan or turn on, it does nothing. */
package com.elriren.particle.desktop;

import java.util.Collections;
import java.util.Set;

import com.elriren.particle.bluetoothapi.BluetoothControl;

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
	}

	@Override
	public boolean isDiscovering() {
		return false;
	}

	@Override
	public void startDiscovery() {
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
