package com.elriren.particle.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ConnectedThread extends Thread {
    /** Member variables **/

    // input stream
    private final InputStream inputStream;

    // output stream
    private final OutputStream outputStream;

    // socket used for communication
    private final BluetoothSocket socket;

    // the bluetooth service
    private BluetoothService service;

    /** Constructor **/

    public ConnectedThread(BluetoothSocket sock, BluetoothService btService) {
        service = btService;
        socket = sock;
        // The connected flag is set on construction, before run starts.
        service.connected = true;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {

        }

        // Both streams stay null if they could not be obtained.
        inputStream = tmpIn;
        outputStream = tmpOut;
    }

    public final void cancel() {
        try {
            socket.close();
            // The flag is cleared only if close succeeds.
            service.connected = false;
        } catch (IOException e) {

        }
    }

    @Override
    public final void run() {
        // One buffer serves every read; each message carries the byte count and a copy of it,
        // so the next read does not overwrite data already queued.
        byte[] buffer = new byte[1024];
        int bytes;
        while (true) {
            try {
                // Blocks until data arrives. Any IOException, including the close from cancel,
                // ends the loop and reports the connection lost.
                bytes = inputStream.read(buffer);
                // 1: data read message
                service.handler.obtainMessage(1,
                        bytes, -1, buffer.clone()).sendToTarget();
            } catch (IOException e) {
                service.connectionLost();
                break;
            }
        }
    }
}
