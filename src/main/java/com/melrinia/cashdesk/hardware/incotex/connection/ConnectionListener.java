/*
 * Receives every raw frame that DeviceConnection writes or reads, plus log and error messages.
 */
package com.melrinia.cashdesk.hardware.incotex.connection;

public interface ConnectionListener {
    void onSent(byte[] data);

    void onReceived(byte[] data);

    void logError(String msg, Throwable e);

    void log(String s);
}
