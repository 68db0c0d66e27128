/*
 * Waits for the peer to acknowledge our FIN after both sides have sent one. Any ACK copies its ack
 * number into sendNext and ends in Closed; other packets are ignored.
 */
package com.melrinia.cashdesk.hardware.tcp.state;

import com.melrinia.cashdesk.hardware.packet.Packet2;
import com.melrinia.cashdesk.hardware.packet.TcpHeader;

public class ClosingState extends TcpState {

	@Override
	public void handle(TcpConnection conn, Packet2 pkt) {
		TcpHeader tcpHead = pkt.getTcpHeader();
		if (tcpHead.isAckFlag()) {
			conn.sendNext = tcpHead.getAck();
			conn.setState(new ClosedState());
		} else
			super.handle(conn, pkt);
	}

	@Override
	public String toString() {
		return "[Closing]";
	}
}
