/*
 * Makes one outgoing RFCOMM connection to a chosen device on a worker thread and reports the
 * outcome to the owning service. The constructor creates the socket, run blocks in connect, and
 * cancel closes the socket, which aborts a pending connect.
 */
package com.elriren.particle.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

public final class ConnectThread extends Thread {
    /** Member variables **/

    // device to connect to
    private final BluetoothDevice device;


    // socket used for communication
    private final BluetoothSocket socket;

    // the bluetooth service
    private BluetoothService service;


    /** Constructor **/

    public ConnectThread(BluetoothDevice dev, BluetoothService btService) {
        service = btService;
        BluetoothSocket tmp = null;
        device = dev;
        try {
            // Uses the same UUID as AcceptThread, so the client finds the server's record; a
            // creation failure leaves socket null, which run turns into connectionFailed.
            tmp = device.createRfcommSocketToServiceRecord(UUID.fromString("8c437a70-f695-11e4-b939-0800200c9a66"));
        } catch (IOException e) {
        }
        socket = tmp;
    }


    /** Functions **/

    public final void cancel() {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
        }
    }

    @Override
    public final void run() {
        // Discovery is cancelled first because an active scan slows a connection attempt.
        service.getAdapter().cancelDiscovery();
        if (socket == null) {
            service.connectionFailed();
            return;
        }
        try {
            socket.connect();
        } catch (IOException e) {
            e.getMessage();
            service.connectionFailed();
            try {
                socket.close();
            } catch (IOException d) {
            }
            return;
        }
        // connectThread is cleared under the service lock, so connected does not cancel this
        // thread and close the socket it is handing over.
        synchronized (service) {
            service.connectThread = null;
        }
        service.connected(socket, device);
    }
}
