/*
 * Receives the raw bytes of each frame a connection sends or accepts.
 */
package com.melrinia.cashdesk.hardware.afp.connection;

public interface FrameListener {
    void onSent(byte[] bytes);
    void onReceived(byte[] bytes);
}
