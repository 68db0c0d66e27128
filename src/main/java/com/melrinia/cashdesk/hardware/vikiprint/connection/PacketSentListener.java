/*
 * The connection's only outlet for outgoing bytes: send logs each packet and then passes it here.
 */
package com.melrinia.cashdesk.hardware.vikiprint.connection;

public interface PacketSentListener {

    void onPacketSent(byte[] packet);

}
