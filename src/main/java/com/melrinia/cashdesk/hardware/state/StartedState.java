/*
 * State after negotiation. It answers LCP echo requests with echo replies and logs every other
 * packet that reaches it. IP traffic never comes here, because the session routes it to TCP
 * connections first.
 */
package com.melrinia.cashdesk.hardware.state;

import com.melrinia.cashdesk.hardware.HardwareSession;
import com.melrinia.cashdesk.hardware.Packet2;
import com.melrinia.cashdesk.hardware.lcp.LcpCode;
import com.melrinia.cashdesk.hardware.lcp.LcpEchoMessage;
import com.melrinia.cashdesk.hardware.lcp.LcpMessage;
import com.melrinia.cashdesk.hardware.lcp.LcpMessageParser;

public class StartedState implements StateHandler {
	@Override
	public void handle(HardwareSession session, Packet2 packet) {
        switch(packet.getProtocol()) {
		case LCP:
			LcpMessage lcp = LcpMessageParser.parse(packet.getData());
			switch (lcp.getCode()) {
			case ECHO_REQUEST:
				lcp.setCode(LcpCode.ECHO_REPLY);
				session.send(new Packet2(((LcpEchoMessage)lcp).toBytes()));
				break;
			default:
				session.logUnhandled(packet);	
			}
			
			break;
		default:
			session.logUnhandled(packet);
		}
	}
	
	@Override
	public String toString() {
		return "[STARTED]";
	}	
}
