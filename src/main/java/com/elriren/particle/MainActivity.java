/*
 * Starts the libGDX game on Android and passes Bluetooth and platform events to it. A broadcast
 * receiver turns adapter and device broadcasts into calls on the game, and onActivityResult does
 * the same for the answers to the service's enable and discoverable requests. BluetoothService
 * reports connection changes through onConnectionStateChanged. Each of these calls is queued with
 * postRunnable, so it runs on the render thread in the order it was posted. Toasts and the
 * keep-screen-on flag are handed to the Android UI thread, and the other platform methods only log
 * or return fixed values.
 */
package com.elriren.particle;

/*
 * The Android start of Program A. Stand-ins: ads (setAdsEnabled, isAdsLoaded: no ad ever loads),
 * analytics (trackEvent, trackScreen, reportEvent, setMenuActive, setPaused, setActive: logged),
 * Play Games (unlockAchievement: logged) and the MOGA pad (isMogaPro, isGamepadConnected,
 * isButtonPressed, getAxisValue: no pad) are plain stand-ins for services this build does not
 * have. showToast and setKeepScreenOn do the Android work.
 */

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.elriren.particle.bluetooth.BluetoothService;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.bluetoothapi.PlatformServices;

public class MainActivity extends AndroidApplication implements PlatformServices {
    private static final String TAG = "Particle";

    final BluetoothService service = new BluetoothService(this);
    /**
     * Field initializers run in textual order, so service already exists when it is passed to the
     * game here; swapping these two lines would hand the game a null service.
     */
    final ParticleGame game = new ParticleGame(this, service);

    // The adapter's and the devices' broadcasts, handed to the game on its render thread.
    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing action is null, so no equals check below matches and the broadcast is
            // ignored.
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // The device is final so the runnable can capture it; adding it and refreshing the
                // list run together on the render thread.
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        service.addFoundDevice(device);
                        game.refreshDeviceList();
                    }
                });
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                postRunnable(game::showScanning);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                postRunnable(game::showScanCompleted);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra reads as ERROR, which is neither ON nor OFF, so nothing is
                // posted; the same happens for the TURNING states.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    postRunnable(game::showEnabledMessage);
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    postRunnable(game::showOfflineMessage);
                }
            } else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
                // Scan modes not listed in the cases, including the ERROR default, post nothing.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
                        postRunnable(game::showDiscoverableHint);
                        break;
                    case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
                        postRunnable(game::showNotDiscoverableHint);
                        break;
                    case BluetoothAdapter.SCAN_MODE_NONE:
                        postRunnable(game::showNoLongerConnectable);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(game, new AndroidApplicationConfiguration());

        // The filter holds exactly the five actions that onReceive checks; an action added here
        // without a branch there would be received and dropped.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        // This undoes the registration made in onCreate, before the activity goes away.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** Called by BluetoothService on every connection-state change, from any thread. */
    public void onConnectionStateChanged() {
        // The service may call this from its own threads, so the game reads the new state only
        // when the render thread runs the posted call.
        postRunnable(game::updateConnectionStatus);
    }

    /** Request code 1: BluetoothService.requestDiscoverable; 2: requestEnable. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The answer to a discoverable request is the granted duration, for example 3600, which is
        // not RESULT_OK (-1), so only RESULT_CANCELED can mark a refusal here.
        if (requestCode == 1) {
            // A granted request answers with the discoverable duration, a refused one with 0.
            postRunnable(resultCode == RESULT_CANCELED ? game::showNotDiscoverableHint : game::showDiscoverableHint);
        } else if (requestCode == 2) {
            // Any result other than RESULT_OK, including a cancel, is shown as Bluetooth being
            // off.
            postRunnable(resultCode == RESULT_OK ? game::showEnabledMessage : game::showOfflineMessage);
        }
    }

    @Override
    public void showToast(final String messageText) {
        // The game calls this from the render thread, but a Toast has to be created on the UI
        // thread.
        runOnUiThread(() -> Toast.makeText(this, messageText, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void setKeepScreenOn(final boolean keepScreenOn) {
        // Window flags are changed on the UI thread, because the game calls this from the render
        // thread.
        runOnUiThread(() -> {
            if (keepScreenOn) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    // Stand-ins (see the top of this file).

    @Override
    public void setAdsEnabled(boolean adsEnabled) {
        Log.i(TAG, "ads enabled: " + adsEnabled + " (no ads here)");
    }

    @Override
    public boolean isAdsLoaded() {
        // The result is always false, so the game never sees an ad as ready.
        return false;
    }

    @Override
    public boolean isButtonPressed(int keyCode) {
        // With no pad, every button reads as released and every axis reads as 0.
        return false;
    }

    @Override
    public float getAxisValue(int axisType) {
        return 0f;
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
        Log.i(TAG, "event: " + event);
    }

    @Override
    public void trackScreen(String screen) {
        Log.i(TAG, "screen: " + screen);
    }

    @Override
    public void reportEvent(String event) {
        Log.i(TAG, "report: " + event);
    }

    @Override
    public void setMenuActive(boolean menuActive) {
        Log.i(TAG, "menu active: " + menuActive);
    }

    @Override
    public void setPaused(boolean paused) {
        Log.i(TAG, "paused: " + paused);
    }

    @Override
    public void setActive(boolean active) {
        Log.i(TAG, "active: " + active);
    }

    @Override
    public void unlockAchievement(String achievement) {
        Log.i(TAG, "achievement: " + achievement + " (no Play Games here)");
    }
}
