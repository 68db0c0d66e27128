/*
 * First handshake state. It answers the CLIENT marker with CLIENTSERVER, which frame sends
 * unframed. An LCP configure-request with exactly two options is acked, answered with this side's
 * own request (id 1, no options), and moves the session to IpcpState. A request with any other
 * number of options is NAKed with the same options echoed back. Other LCP codes and other
 * protocols are only logged.
 */
package com.melrinia.cashdesk.hardware.state;

import com.melrinia.cashdesk.hardware.HardwareSession;
import com.melrinia.cashdesk.hardware.Packet2;
import com.melrinia.cashdesk.hardware.lcp.LcpCode;
import com.melrinia.cashdesk.hardware.lcp.LcpConfigureMessage;
import com.melrinia.cashdesk.hardware.lcp.LcpMessage;
import com.melrinia.cashdesk.hardware.lcp.LcpMessageParser;

public class InitState implements StateHandler {
    private static final Packet2 serverHello = new Packet2("CLIENTSERVER".getBytes());
	
	@Override
	public void handle(HardwareSession session, Packet2 packet) {
        if (packet.isClient()) { 
            session.send(serverHello);
        } else {
            switch(packet.getProtocol()) {
			case LCP: 
				LcpMessage lcp = LcpMessageParser.parse(packet.getData());
				switch (lcp.getCode()) {
				case CONFIGURE_REQUEST:
					LcpConfigureMessage configMsg = (LcpConfigureMessage)lcp;
					if (configMsg.getOptions().size() != 2) {
                        byte[] nack = new LcpConfigureMessage(LcpCode.CONFIGURE_NAK, lcp.getId(), configMsg.getOptions()).toBytes();
                        session.send(new Packet2(nack));
					} else {
                        byte[] ack = new LcpConfigureMessage(LcpCode.CONFIGURE_ACK, lcp.getId(), configMsg.getOptions()).toBytes();
                        session.send(new Packet2(ack));
                        
                        byte[] request = new LcpConfigureMessage(LcpCode.CONFIGURE_REQUEST, 1, null).toBytes();
                        session.send(new Packet2(request));

                        session.setState(new IpcpState());
					}
					break;
				default:
					session.logUnhandled(packet);	
				}
				
				break;
			default:
				session.logUnhandled(packet);
			}
        }
	}
	
	@Override
	public String toString() {
		return "[INIT]";
	}
}
