/*
 * Receives outgoing packets, incoming frames and text messages from the connection and the OFD
 * thread.
 */
package com.melrinia.cashdesk.hardware.vikiprint.connection;

public interface TrafficLogger {

    void logSent(byte[] data);

    void logReceived(byte[] data);

    void logMessage(String msg);



}
