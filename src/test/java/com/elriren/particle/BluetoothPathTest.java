/*
 * Tests the Android Bluetooth path on Robolectric shadows. Each test enables the shadow adapter
 * and makes a MainActivity that is constructed but never created. It then puts a RecordingGame
 * into the activity's game field by reflection. The tests drive the BluetoothService or feed
 * intents straight to the receiver and onActivityResult, then run the queued runnables by hand.
 * They compare the names the game recorded, in order. The service connects on its own threads, so
 * the tests poll with waitFor and read messages for its handler straight from the main looper's
 * queue.
 */
package com.elriren.particle;

import static org.junit.Assert.assertArrayEquals;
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
import android.os.Message;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.elriren.particle.bluetooth.BluetoothService;
import com.elriren.particle.bluetoothapi.ParticleGame;

/**
 * The Android Bluetooth path: MainActivity as built (its create() needs GL, so it is only
 * constructed), its BluetoothService and threads on Robolectric's Bluetooth shadows. Runnables
 * that MainActivity posts for the render thread are counted and run by hand, on a game that
 * records which of its calls each one makes.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPathTest {
	private MainActivity activity;
	private BluetoothService service;
	private BluetoothDevice peer;
	private RecordingGame game;

	/** The game as MainActivity holds it, recording the calls handed to it. */
	static final class RecordingGame extends ParticleGame {
		/**
		 * Names in the order the posted runnables ran.
		 */
		final List<String> calls = new ArrayList<String>();

		RecordingGame(MainActivity activity) {
			// The game shares the activity's own service, as the original game does.
			super(activity, activity.service);
		}

		@Override public void showEnabledMessage() { calls.add("showEnabledMessage"); }
		@Override public void showDiscoverableHint() { calls.add("showDiscoverableHint"); }
		@Override public void showNotDiscoverableHint() { calls.add("showNotDiscoverableHint"); }
		@Override public void showNoLongerConnectable() { calls.add("showNoLongerConnectable"); }
		@Override public void showOfflineMessage() { calls.add("showOfflineMessage"); }
		@Override public void refreshDeviceList() { calls.add("refreshDeviceList"); }
		@Override public void showScanning() { calls.add("showScanning"); }
		@Override public void showScanCompleted() { calls.add("showScanCompleted"); }
		@Override public void updateConnectionStatus() { calls.add("updateConnectionStatus"); }
	}

	@Before
	public void setUp() throws Exception {
		Gdx.graphics = new MockGraphics(); // postRunnable asks it for a frame
		// get() only constructs the activity. onCreate never runs, so the receiver is not
		// registered and the tests call onReceive directly.
		activity = Robolectric.buildActivity(MainActivity.class).get();
		service = activity.service;
		game = new RecordingGame(activity);
		// The replacement happens before anything is posted. Both the method references and the
		// lambda in MainActivity then read this RecordingGame.
		Field f = MainActivity.class.getDeclaredField("game");
		f.setAccessible(true);
		f.set(activity, game);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// The name Peer is what connect and getDiscoveredDevices use.
		peer = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(peer).setName("Peer");
	}

	@Test
	public void hostsOnlyWithTheAdapterOn() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		service.startListening();
		assertTrue(service.isIdle());
		// An empty queue shows the refused start reported no state change.
		assertEquals(0, activity.getRunnables().size);
		service.requestEnable();
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());

		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		service.startListening();
		assertTrue(service.isListening());
		runPosted();
		assertEquals(Arrays.asList("updateConnectionStatus"), game.calls);
	}

	@Test
	public void peerConnectsSendsBytesAndStopEndsIt() throws Exception {
		service.startListening();
		// The shadow server socket simulates the peer connecting to the listening accept thread.
		BluetoothSocket socket = shadowOf(serverSocket()).deviceConnected(peer);
		waitFor(() -> !service.isListening());
		assertTrue(service.isConnected());
		assertEquals("Peer", service.getConnectedDeviceName());

		// Code 1 carries bytes read; none may be queued before the peer writes.
		assertFalse(service.handler.hasMessages(1));
		shadowOf(socket).getInputStreamFeeder().write("ping".getBytes());
		waitFor(() -> service.handler.hasMessages(1)); // code 1: bytes read
		Message read = queued(1);
		// arg1 is the count read, 4 for ping. Only that many bytes of the buffer are compared,
		// whatever its length.
		assertEquals(4, read.arg1);
		assertArrayEquals("ping".getBytes(), Arrays.copyOf((byte[]) read.obj, read.arg1));
		// Idling the main looper delivers the queued messages to the handler, which empties the
		// queue of code 1.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(service.handler.hasMessages(1));

		service.stop();
		assertTrue(service.isIdle());
		assertFalse(service.isConnected());
		// After stop the connected name is empty rather than null.
		assertEquals("", service.getConnectedDeviceName());
	}

	@Test
	public void discoveryFindsAPeerThatIsThenConnectedByName() throws Exception {
		service.startDiscovery();
		activity.receiver.onReceive(activity, new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		activity.receiver.onReceive(activity, new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
		activity.receiver.onReceive(activity, new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		runPosted();
		// The calls come in broadcast order because runPosted runs the runnables in posting order.
		assertEquals(Arrays.asList("showScanning", "refreshDeviceList", "showScanCompleted"), game.calls);
		// a device whose name is not known yet is left out of the list
		activity.receiver.onReceive(activity, new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66")));
		runPosted();
		assertTrue(service.getDiscoveredDevices().contains("Peer"));

		service.connect("Peer");
		waitFor(service::isConnected);
		// Waiting for connecting to end keeps the failure check from racing the connect thread.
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
		// The failure stays reported until the reset, which also puts the service back to idle.
		service.resetConnection();
		assertFalse(service.isConnectionFailed());
		assertTrue(service.isIdle());
	}

	@Test
	public void adapterChangesAndRequestResultsReachTheGame() {
		// TURNING_ON posts nothing, so the three states add only two calls.
		for (int state : new int[] {BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_ON}) {
			activity.receiver.onReceive(activity, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
					.putExtra(BluetoothAdapter.EXTRA_STATE, state));
		}
		for (int mode : new int[] {BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, BluetoothAdapter.SCAN_MODE_CONNECTABLE, BluetoothAdapter.SCAN_MODE_NONE}) {
			activity.receiver.onReceive(activity, new Intent(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)
					.putExtra(BluetoothAdapter.EXTRA_SCAN_MODE, mode));
		}
		service.requestDiscoverable();
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The 3600-second grant arrives under the request code the service used, so it produces
		// showDiscoverableHint.
		shadowOf(activity).receiveResult(asked, 3600, null);
		activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
		activity.onActivityResult(2, Activity.RESULT_OK, null);
		activity.onActivityResult(2, Activity.RESULT_CANCELED, null);
		runPosted();
		// The expected order is two state calls, three scan-mode calls, then the four request
		// results in the order above.
		assertEquals(Arrays.asList("showEnabledMessage", "showOfflineMessage",
				"showDiscoverableHint", "showNotDiscoverableHint", "showNoLongerConnectable",
				"showDiscoverableHint", "showNotDiscoverableHint", "showEnabledMessage", "showOfflineMessage"), game.calls);
	}

	/** The first message with this code waiting in the main looper's queue for the service's handler. */
	private Message queued(int what) {
		// The head of the queue's private message list; the loop follows each message's next link.
		Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
		// The loop skips messages for other handlers or with another code.
		while (m != null && (m.getTarget() != service.handler || m.what != what)) {
			m = ReflectionHelpers.getField(m, "next");
		}
		assertTrue("no message " + what, m != null);
		return m;
	}

	private BluetoothServerSocket serverSocket() throws Exception {
		// The server socket exists only while the accept thread is running, so this is called
		// after startListening.
		Object thread = field(service, "acceptThread");
		return (BluetoothServerSocket) field(thread, "serverSocket");
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, not its superclasses.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** What the render thread would do with the posted runnables. */
	private void runPosted() {
		for (Runnable r : activity.getRunnables()) {
			r.run();
		}
		// Clearing the queue means the next runPosted does not run the same calls twice.
		activity.getRunnables().clear();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The loop polls every 5 ms and fails the test if the condition is not met within 5
		// seconds.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}
}
