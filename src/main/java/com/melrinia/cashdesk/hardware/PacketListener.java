/*
 * Callback through which a Transport hands each received packet to the session.
 */
package com.melrinia.cashdesk.hardware;

public interface PacketListener {
    void onPacket(Packet2 packet);
}
