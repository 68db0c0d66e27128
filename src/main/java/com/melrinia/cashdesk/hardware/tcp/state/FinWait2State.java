/*
 * Our FIN has been acknowledged. Waits for the peer's FIN, counts its one sequence number,
 * acknowledges it and closes, ignoring other packets.
 */
package com.melrinia.cashdesk.hardware.tcp.state;

import com.melrinia.cashdesk.hardware.packet.Packet2;

public class FinWait2State extends TcpState {

	@Override
	public void handle(TcpConnection conn, Packet2 pkt) {
		if (pkt.getTcpHeader().isFin()) {
			/* FIN from peer */
			conn.recvNext++;
			conn.sendAck();
			conn.setState(new ClosedState());
		} else
			super.handle(conn, pkt);
	}

	@Override
	public String toString() {
		return "[FinWait2]";
	}
}
