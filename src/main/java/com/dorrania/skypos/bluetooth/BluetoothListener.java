/*
 * Connection events that BluetoothDriver reports from its background threads.
 */
package com.dorrania.skypos.bluetooth;

public interface BluetoothListener {
    void onConnected();

    void onDisconnected();

    void onConnectionFailed();
}
