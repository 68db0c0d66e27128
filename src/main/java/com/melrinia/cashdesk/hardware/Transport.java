/*
 * Byte-level link under a session: open starts it, send writes already-framed bytes, and received
 * data comes back as Packet2 to the listener.
 */
package com.melrinia.cashdesk.hardware;

public interface Transport extends AutoCloseable {

	void open();

	void send(byte[] packet);

	void setListener(PacketListener listener);
}
