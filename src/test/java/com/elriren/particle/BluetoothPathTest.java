package com.elriren.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.elriren.particle.bluetooth.BluetoothService;

/**
 * The Android Bluetooth path: MainActivity as built (its create() needs GL, so it is only
 * constructed), its BluetoothService and threads on Robolectric's Bluetooth shadows. Runnables
 * that MainActivity posts for the render thread are counted and run by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPathTest {
	private MainActivity activity;
	private BluetoothService service;
	private BluetoothDevice peer;

	@Before
	public void setUp() {
		Gdx.graphics = new MockGraphics(); // postRunnable asks it for a frame
		activity = Robolectric.buildActivity(MainActivity.class).get();
		service = activity.service;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		peer = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(peer).setName("Peer");
	}

	@Test
	public void hostsOnlyWithTheAdapterOn() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		service.startListening();
		assertTrue(service.isIdle());
		assertEquals(0, activity.getRunnables().size);
		service.requestEnable();
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());

		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		service.startListening();
		assertTrue(service.isListening());
		assertEquals(1, activity.getRunnables().size); // the state change, for the game
	}

	@Test
	public void peerConnectsSendsBytesAndStopEndsIt() throws Exception {
		service.startListening();
		BluetoothSocket socket = shadowOf(serverSocket()).deviceConnected(peer);
		waitFor(() -> !service.isListening());
		assertTrue(service.isConnected());
		assertEquals("Peer", service.getConnectedDeviceName());

		assertFalse(service.handler.hasMessages(1));
		shadowOf(socket).getInputStreamFeeder().write("ping".getBytes());
		waitFor(() -> service.handler.hasMessages(1)); // code 1: bytes read
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(service.handler.hasMessages(1));

		service.stop();
		assertTrue(service.isIdle());
		assertFalse(service.isConnected());
		assertEquals("", service.getConnectedDeviceName());
	}

	@Test
	public void discoveryFindsAPeerThatIsThenConnectedByName() throws Exception {
		service.startDiscovery();
		activity.receiver.onReceive(activity, new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		activity.receiver.onReceive(activity, new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
		activity.receiver.onReceive(activity, new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		assertEquals(3, activity.getRunnables().size);
		runPosted();
		assertTrue(service.getDiscoveredDevices().contains("Peer"));

		service.connect("Peer");
		waitFor(service::isConnected);
		waitFor(() -> !service.isConnecting());
		assertFalse(service.isConnectionFailed());
	}

	@Test
	public void failedConnectionIsReportedUntilReset() throws Exception {
		// The shadow hands out one socket per run: closed, it refuses to connect.
		peer.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
		service.startDiscovery();
		activity.receiver.onReceive(activity, new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
		runPosted();
		service.connect("Peer");
		waitFor(service::isConnectionFailed);
		assertFalse(service.isConnected());
		service.resetConnection();
		assertFalse(service.isConnectionFailed());
		assertTrue(service.isIdle());
	}

	@Test
	public void adapterChangesAndRequestResultsReachTheGame() {
		activity.receiver.onReceive(activity, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		activity.receiver.onReceive(activity, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
		activity.receiver.onReceive(activity, new Intent(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_SCAN_MODE, BluetoothAdapter.SCAN_MODE_NONE));
		assertEquals(2, activity.getRunnables().size);

		service.requestDiscoverable();
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(asked, 3600, null);
		activity.onActivityResult(2, Activity.RESULT_CANCELED, null);
		assertEquals(4, activity.getRunnables().size);
		runPosted();
	}

	private BluetoothServerSocket serverSocket() throws Exception {
		Object thread = field(service, "acceptThread");
		return (BluetoothServerSocket) field(thread, "serverSocket");
	}

	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** What the render thread would do with the posted runnables. */
	private void runPosted() {
		for (Runnable r : activity.getRunnables()) {
			r.run();
		}
		activity.getRunnables().clear();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}
}
