/*
 * Coordinates Bluetooth discovery, client connection, server listening and the open link for
 * MainActivity through one integer state and three worker threads. A client attempt runs on a
 * ConnectThread and listening on an AcceptThread; either path ends in connected, which cancels the
 * other threads and starts a ConnectedThread. The worker threads call back into connected,
 * connectionFailed and connectionLost, and every state change notifies the activity. The
 * thread-swapping methods synchronize on this object, which the worker threads also lock before
 * reading state or clearing connectThread.
 */
package com.elriren.particle.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elriren.particle.MainActivity;
import com.elriren.particle.bluetoothapi.BluetoothControl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class BluetoothService implements BluetoothControl {


    /**
     * Member variables
     */

    // activity
    protected MainActivity activity;

    // bonded devices
    private Set<BluetoothDevice> bondedDevices = new HashSet<BluetoothDevice>();

    // currently used threads
    protected ConnectThread connectThread;
    protected AcceptThread acceptThread;
    protected ConnectedThread connectedThread;

    // found devices
    private Set<BluetoothDevice> foundDevices = new HashSet<BluetoothDevice>();

    // BluetoothAdapter instance
    public BluetoothAdapter adapter = null;

    // connection state: 0 idle, 1 connecting, 2 listening, 3 connected
    protected int state;

    // currently connected device
    protected BluetoothDevice remoteDevice = null;

    // is our app connected to another device?
    public boolean connected = false;

    // set when connecting by name, cleared when a connection attempt fails
    public boolean autoConnect = true;


    /**
    *
    * Constructor
    *
    **/

    public BluetoothService(MainActivity mainActivity) {
        activity = mainActivity;
        state = 0;
    }

    /**
     *
     * Setter
     *
     **/

    private synchronized void setState(int state) {
        // Every state change, including stop and failures, calls activity.onConnectionStateChanged().
        this.state = state;
        activity.onConnectionStateChanged();
    }


    /**
     *
     * Common
     *
     **/

    @SuppressLint("HandlerLeak")
	public final Handler handler = new Handler() {
        // Messages from ConnectedThread arrive on the looper of the thread that built the service,
        // since the no-argument Handler binds to the creating thread.
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // data read from the connected socket
                case 1: {
                    // msg.obj holds a copy of the read buffer and msg.arg1 the count of valid
                    // bytes in it.
                    Object buffer = msg.obj;
                }
                break;
            }
        }
    };



    /**
     *
     * Client
     *
     **/

    private synchronized void connect(BluetoothDevice device) {
        // Only a pending attempt is cancelled; an AcceptThread keeps listening, so a peer may
        // still connect in while this attempt runs.
        if (state == 1) {
            if (connectThread != null) {
                connectThread.cancel();
                connectThread = null;
            }
        }
        if (connectedThread != null) {
                connectedThread.cancel();
                connectedThread = null;
        }
        connectThread = new ConnectThread(device, this);
        connectThread.start();
        setState(1);
    }

    @Override
    public final String getConnectedDeviceName() {
        // Returns an empty string when remoteDevice is null, because the exception from calling
        // getName on null is caught.
        String remoteName = "";
        try {
            remoteName = remoteDevice.getName();
        } catch (Exception e) {
            remoteName = "";
        }
        return remoteName;
    }


    @Override
    public final void connect(String deviceName) {
        // Looks in found and bonded devices together; bondedDevices holds only what getDiscoveredDevices
        // last loaded. HashSet order is unspecified, so with duplicate names any match may be
        // picked. Any exception ends the search with no attempt.
        try {
            Set<BluetoothDevice> allDevices = new HashSet<BluetoothDevice>();
            Iterator<BluetoothDevice> i = foundDevices.iterator();
            while (i.hasNext()) {
                BluetoothDevice nextDevice = i.next();
                allDevices.add(nextDevice);
            }
            Iterator<BluetoothDevice> n = bondedDevices.iterator();
            while (n.hasNext()) {
                BluetoothDevice nextDevice = n.next();
                allDevices.add(nextDevice);
            }
            i = allDevices.iterator();
            while(i.hasNext()) {
                BluetoothDevice nextDevice = i.next();
                if (nextDevice.getName().equals(deviceName)) {
                    remoteDevice = nextDevice;
                    autoConnect = true;
                    try {
                        BluetoothDevice deviceToConnectTo = getAdapter().getRemoteDevice(remoteDevice.getAddress());
                        connect(deviceToConnectTo);
                    } catch (Exception e) {

                    }
                    return;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     *
     * Server
     *
     **/
    @Override
    public final synchronized void startListening() {
        // When the adapter is off nothing changes, including the state.
        if (getAdapter().isEnabled()) {
            if (connectThread != null) {
                connectThread.cancel();
                connectThread = null;
            }
            if (connectedThread != null) {
                connectedThread.cancel();
                connectedThread = null;
            }
            // An existing AcceptThread is kept rather than replaced, so calling this again while
            // listening opens no second server socket.
            if (acceptThread == null) {
                acceptThread = new AcceptThread(this);
                acceptThread.start();
            }
            setState(2);
            remoteDevice = null;
        }
    }


    /**
     *
     * Client & Server
     *
     **/

    public final synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        // Called from ConnectThread or AcceptThread. Cancelling the AcceptThread closes its server
        // socket, so no second peer is accepted once a link exists.
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }
        // The ConnectedThread constructor sets connected to true before the state becomes 3.
        connectedThread = new ConnectedThread(socket, this);
        connectedThread.start();
        remoteDevice = device;
        setState(3);
    }

    @Override
    public final synchronized void stop() {
        // Tears down all threads and clears found devices, so a later connect by name sees only
        // the bonded devices from the last getDiscoveredDevices.
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }
        setState(0);
        connected = false;
        foundDevices.clear();
        remoteDevice = null;
    }

    @Override
    public final boolean isIdle() {
        return state == 0;
    }

    @Override
    public final boolean isListening() {
        return state == 2;
    }

    @Override
    public final boolean isConnecting() {
        return state == 1;
    }

    @Override
    public final boolean isConnected() {
        return connected;
    }

    @Override
    public final boolean isConnectionFailed() {
        // connectionFailed clears autoConnect, and connect by name or resetConnection sets it
        // again.
        return !autoConnect;
    }

    @Override
    public final synchronized void resetConnection() {
        // stop leaves autoConnect untouched, so it is restored here to clear a reported failure.
        stop();
        autoConnect = true;
    }

    public final void connectionFailed() {
        // Both failure paths set state 2; only this one clears autoConnect, which
        // isConnectionFailed then reports as true.
        setState(2);
        autoConnect = false;
        remoteDevice = null;
    }

    public final void connectionLost() {
        setState(2);
        remoteDevice = null;
    }

    @Override
    public final void requestDiscoverable() {
        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        // The duration extra is in seconds, so discoverability is requested for one hour, under
        // request code 1.
        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 3600);
        activity.startActivityForResult(discoverableIntent, 1);
    }



    public final BluetoothAdapter getAdapter() {
        if (adapter == null) {
            // The default adapter is looked up once and kept in the public field.
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        return adapter;
    }


    @Override
    public final void requestEnable() {
        if (!getAdapter().isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, 2);
        }
    }

    public final void addFoundDevice(BluetoothDevice device) {
        foundDevices.add(device);
    }

    @Override
    public final boolean isDiscovering() {
        return getAdapter().isDiscovering();
    }

    @Override
    public final void startDiscovery() {
        // A running scan is cancelled first, so the new one starts with an empty found set.
        if (getAdapter().isDiscovering()) {
            getAdapter().cancelDiscovery();
        }
        foundDevices.clear();
        getAdapter().startDiscovery();
    }

    @Override
    public final boolean cancelDiscovery() {
        // Returns true when no scan is running, so true means no scan remains.
        if (adapter.isDiscovering()) {
            return adapter.cancelDiscovery();
        }
        return true;
    }

    @Override
    public final boolean isEnabled() {
        return getAdapter().isEnabled();
    }

    @Override
    public final Set<String> getDiscoveredDevices() {
        Set<String> resultSet = new TreeSet<String>();
        // Refreshes the bonded set that connect also searches. The TreeSet sorts names and
        // merges duplicates.
        bondedDevices = adapter.getBondedDevices();
        Iterator<BluetoothDevice> i = foundDevices.iterator();
        while (i.hasNext()) {
            BluetoothDevice nextDevice = i.next();
            // Devices without a readable name are left out of the list.
            if (nextDevice.getName() != null) {
                resultSet.add(nextDevice.getName());
            }
        }
        Iterator<BluetoothDevice> n = bondedDevices.iterator();
        while (n.hasNext()) {
            BluetoothDevice nextDevice = n.next();
            if (nextDevice.getName() != null) {
                resultSet.add(nextDevice.getName());
            }
        }
        return resultSet;
    }
}
