package com.dorrania.skypos.connection;

/**
 * UsbConnection calls onReady from its background claim thread, not the caller's thread.
 */
public interface ConnectionListener {
    /**
     * Connection is ready for reading and writing
     */
    void onReady();

    /**
     * Connection is disconnected
     */
    void onDisconnected();

    /**
     * Connection is closed
     */
    void onClosed();

    /**
     * Driver doesn't have permission to connect to the device
     */
    void onPermissionDenied();
}
