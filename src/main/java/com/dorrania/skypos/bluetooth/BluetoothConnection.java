/*
 * Adapts BluetoothDriver to the Connection interface for one fixed device. open starts connecting,
 * close stops the driver and its reconnect loop, and writes go straight to the connected socket.
 * Driver events are translated: a connection becomes onReady, a drop stays onDisconnected, and a
 * failed connect becomes onClosed.
 */
package com.dorrania.skypos.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.dorrania.skypos.connection.Connection;
import com.dorrania.skypos.connection.ConnectionListener;

import java.io.IOException;

public class BluetoothConnection extends BluetoothDriver implements Connection {
    private BluetoothDevice device;

    public BluetoothConnection(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public void setListener(final ConnectionListener listener) {
        if (listener != null) {
            super.setListener(new BluetoothListener() {
                @Override
                public void onConnected() {
                    listener.onReady();
                }

                @Override
                public void onDisconnected() {
                    listener.onDisconnected();
                }

                @Override
                public void onConnectionFailed() {
                    listener.onClosed();
                }
            });
        } else {
            super.setListener(null);
        }
    }

    /**
     * readWithTimeout returns null after its 10-second wait or on interruption, and that case is
     * surfaced here as an IOException.
     */
    @Override
    public byte[] drainBuffer() throws IOException {
        byte[] data = super.readWithTimeout();
        if (data != null) return data;
        throw new IOException();
    }

    @Override
    public void write(byte[] data) throws IOException {
        super.write2(data);
    }

    @Override
    public void open() {
        connect(device);
    }

    @Override
    public void close() {
        stop();
    }
}
