/*
 * Completes the handshake on a SYN-ACK. Our SYN used one sequence number, so sendNext grows by
 * one, and recvNext becomes the peer's sequence plus one. The final ACK is sent, and entering
 * Established releases connect's latch.
 */
package com.melrinia.cashdesk.hardware.tcp.state;

import com.melrinia.cashdesk.hardware.packet.Packet2;
import com.melrinia.cashdesk.hardware.packet.TcpHeader;

public class SynSentState extends TcpState {

	@Override
	public void handle(TcpConnection conn, Packet2 pkt) {
		TcpHeader tcpHead = pkt.getTcpHeader();

		if ((tcpHead.isAckFlag()) && (tcpHead.isSyn())) {
			conn.sendNext++;
			conn.recvNext = tcpHead.getSeq() + 1;
			conn.sendAck();
			conn.setState(new EstablishedState());
		} else
			super.handle(conn, pkt);
	}

	@Override
	public String toString() {
		return "[SynSent]";
	}
}
