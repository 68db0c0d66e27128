/*
 * Ignores every incoming packet through the no-op base handler; leaving this state takes an
 * explicit setState, as close and connect do.
 */
package com.melrinia.cashdesk.hardware.tcp.state;

import com.melrinia.cashdesk.hardware.packet.Packet2;

public class CloseWaitState extends TcpState {

	@Override
	public void handle(TcpConnection conn, Packet2 pkt) {
		super.handle(conn, pkt);
	}

	@Override
	public String toString() {
		return "[CloseWait]";
	}
}
