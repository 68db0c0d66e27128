/*
 * Base state whose handle does nothing, so packets a state does not handle are dropped without a
 * reply.
 */
package com.melrinia.cashdesk.hardware.tcp.state;

import com.melrinia.cashdesk.hardware.packet.Packet2;

abstract public class TcpState {

	public void handle(TcpConnection conn, Packet2 pkt) {
	}
}
