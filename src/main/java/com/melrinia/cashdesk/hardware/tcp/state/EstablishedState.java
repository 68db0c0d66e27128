package com.melrinia.cashdesk.hardware.tcp.state;

import com.melrinia.cashdesk.hardware.packet.Packet2;
import com.melrinia.cashdesk.hardware.packet.TcpHeader;

public class EstablishedState extends TcpState {

	@Override
	public void handle(TcpConnection conn, Packet2 pkt) {
		TcpHeader tcpHead = pkt.getTcpHeader();

		if (tcpHead.isAckFlag()) {
			/* ack for data or keep-alive */
			conn.sendNext = tcpHead.getAck();
			// A keep-alive probe carries seq one below what we expect, so seq + 1 == recvNext
			// picks it out. Answering it keeps the peer from dropping the connection.
			if ((conn.recvNext == tcpHead.getSeq() + 1)) {
				/* respond to keep-alive to avoid connection closing */
				conn.sendAck();
			}
		}
		// recvNext must advance before sendAck, because sendAck puts recvNext in its ack field.
		// For example, recvNext 100 plus 20 bytes gives an ACK of 120.
		if (tcpHead.getData().length > 0) {
			/* data segment with or without FIN */
			conn.recvNext += tcpHead.getData().length;
			conn.deliver(tcpHead.getData());
			conn.sendAck();
		}
		if (tcpHead.isFin()) {
			conn.recvNext += 1;
			conn.sendAck();
			conn.setState(new CloseWaitState());
		}
	}

	@Override
	public String toString() {
		return "[Established]";
	}
}
