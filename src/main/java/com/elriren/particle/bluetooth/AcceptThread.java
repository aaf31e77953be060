/*
 * Waits on a Bluetooth RFCOMM server socket for one incoming peer and hands the accepted socket to
 * the owning service, which starts the connected phase. The constructor opens the listening
 * socket, run blocks in accept and checks the service state under the service lock, and cancel
 * closes the server socket, which makes a blocked accept throw so run returns.
 */
package com.elriren.particle.bluetooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

public final class AcceptThread extends Thread {

    /**
     * Member variables
     **/
    // server socket to accept
    private final BluetoothServerSocket serverSocket;

    // the bluetooth service
    private BluetoothService service;

    /**
     * Constructor
     **/

    public AcceptThread(BluetoothService btService) {
        service = btService;
        BluetoothServerSocket tmp = null;
        try {
            tmp = service.getAdapter().listenUsingRfcommWithServiceRecord("particle-shooter-service",
                    UUID.fromString("8c437a70-f695-11e4-b939-0800200c9a66"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If opening the socket failed the field stays null, so run returns at once, cancel does
        // nothing and no peer is accepted by this object.
        serverSocket = tmp;
    }


    /**
     * Functions
     **/

    public final void cancel() {
        if (serverSocket == null) {
            return;
        }
        try {
            serverSocket.close();
        } catch (IOException e) {

        }
    }

    @Override
    public final void run() {
        BluetoothSocket socket = null;
        if (serverSocket == null) {
            return;
        }
        // 3: connected
        while (service.state != 3) {
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                // An accept failure, including the one caused by cancel closing the socket, ends
                // the thread without changing the service state.
                return;
            }
            if (socket != null) {
                synchronized (service) {
                    switch (service.state) {
                        // listening or connecting
                        case 2:
                        case 1:
                            service.connected(socket, socket.getRemoteDevice());
                            break;
                        // idle or already connected
                        case 0:
                        case 3:
                            try {
                                socket.close();
                            } catch (IOException e) {
                            }
                            break;
                    }
                }
                try {
                    // Closed after the first peer, so listening again needs a new AcceptThread
                    // from startListening.
                    serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
