/*
 * Initial and final state: every packet goes to the no-op base handler, so nothing is answered
 * until connect sets SynSent.
 */
package com.melrinia.cashdesk.hardware.tcp.state;

import com.melrinia.cashdesk.hardware.packet.Packet2;

public class ClosedState extends TcpState {

	@Override
	public void handle(TcpConnection conn, Packet2 pkt) {
		super.handle(conn, pkt);
	}

	@Override
	public String toString() {
		return "[Closed]";
	}
}
