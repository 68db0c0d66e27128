/*
 * Handles replies after our FIN. FIN with ACK ends in Closed at once, FIN alone leads to Closing,
 * ACK alone to FinWait2, and anything else is ignored. Each peer FIN advances recvNext by one,
 * since a FIN takes one sequence number, and is acknowledged right away.
 */
package com.melrinia.cashdesk.hardware.tcp.state;

import com.melrinia.cashdesk.hardware.packet.Packet2;
import com.melrinia.cashdesk.hardware.packet.TcpHeader;

public class FinWait1State extends TcpState {

	@Override
	public void handle(TcpConnection conn, Packet2 pkt) {
		TcpHeader tcpHead = pkt.getTcpHeader();

		if ((tcpHead.isAckFlag()) && (tcpHead.isFin())) {
			conn.sendNext = tcpHead.getAck();
			conn.recvNext++;
			conn.sendAck();
			conn.setState(new ClosedState());
		} else if (tcpHead.isFin()) { 
			/* no FIN acknowledged */
			conn.recvNext++;
			conn.sendAck();
			conn.setState(new ClosingState());
		} else if (tcpHead.isAckFlag()) {
			conn.sendNext = tcpHead.getAck();
			conn.setState(new FinWait2State());
		} else
			super.handle(conn, pkt);
	}

	@Override
	public String toString() {
		return "[FinWait1]";
	}
}
