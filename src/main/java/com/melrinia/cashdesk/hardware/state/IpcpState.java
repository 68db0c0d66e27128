/*
 * Handshake state that negotiates IPCP addresses while still answering LCP echo requests. The
 * first IP option in a peer request decides the answer. If it differs from peerIp, the session
 * sends a NAK that proposes peerIp plus primary and secondary DNS servers. Otherwise it acks and
 * sends its own request for localIp. An ack of that request moves the session to StartedState,
 * which releases HardwareSession.start.
 */
package com.melrinia.cashdesk.hardware.state;

import com.melrinia.cashdesk.hardware.HardwareSession;
import com.melrinia.cashdesk.hardware.Packet2;
import com.melrinia.cashdesk.hardware.ipcp.IpcpCode;
import com.melrinia.cashdesk.hardware.ipcp.IpcpConfOption;
import com.melrinia.cashdesk.hardware.ipcp.IpcpConfigOption;
import com.melrinia.cashdesk.hardware.ipcp.IpcpConfigureMessage;
import com.melrinia.cashdesk.hardware.lcp.LcpCode;
import com.melrinia.cashdesk.hardware.lcp.LcpEchoMessage;
import com.melrinia.cashdesk.hardware.lcp.LcpMessage;
import com.melrinia.cashdesk.hardware.lcp.LcpMessageParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IpcpState implements StateHandler {
	/**
	 * peerIp is the address handed to the other end; localIp is the address this side asks for.
	 */
	private static final byte[] peerIp = new byte[] {(byte) 0xC0, (byte) 0xA8, (byte) 0xF2, (byte) 0xB8};
	private static final byte[] localIp = new byte[] {(byte) 0xC0, (byte) 0xA8, (byte) 0xF2, (byte) 0xB7};
	
	@Override
	public void handle(HardwareSession session, Packet2 packet) {
        packet.isClient();
        switch(packet.getProtocol()) {
		case LCP:
			LcpMessage lcp = LcpMessageParser.parse(packet.getData());
			switch (lcp.getCode()) {
			// The echo is answered by turning the same message into a reply and sending it back.
			case ECHO_REQUEST:
				lcp.setCode(LcpCode.ECHO_REPLY);
				session.send(new Packet2(((LcpEchoMessage)lcp).toBytes()));
				break;
			default:
				session.logUnhandled(packet);	
			}
			
			break;
		case IPCP:
			IpcpConfigureMessage ipcp = new IpcpConfigureMessage(packet.getData());
			if (ipcp.getCode() == IpcpCode.CONFIGURE_REQUEST) {
				boolean invalid = false;
				// When the request has no IP option, invalid stays false and the request is acked.
				for (IpcpConfigOption opt : ipcp.getOptions()) {
					if (opt.getOption() == IpcpConfOption.IP) {
						if (Arrays.equals(opt.getData(), peerIp)) {
							invalid = false;
						} else {
							invalid = true;
						}
						break;
					}
				}
				
				if (invalid) {
					IpcpConfigureMessage m = new IpcpConfigureMessage(
						IpcpCode.CONFIGURE_NAK,
						ipcp.getId(),
						ipcp.getOptions()
					);
					// The NAK carries only the three options added below, whatever the peer sent.
					m.getOptions().clear();
					m.getOptions().add(new IpcpConfigOption(IpcpConfOption.IP, peerIp));
                    m.getOptions().add(new IpcpConfigOption(IpcpConfOption.P_DNS, new byte[] {(byte) 0x08, (byte) 0x08, (byte) 0x08, (byte) 0x08}));
                    m.getOptions().add(new IpcpConfigOption(IpcpConfOption.S_DNS, new byte[] {(byte) 0x08, (byte) 0x08, (byte) 0x04, (byte) 0x04}));
					session.send(new Packet2(m.toBytes()));
				} else {
					IpcpConfigureMessage ack = new IpcpConfigureMessage(
							IpcpCode.CONFIGURE_ACK,
							ipcp.getId(),
							ipcp.getOptions()
					);
					// The ack goes out first, followed by this side's own configure-request with
					// id 1.
					session.send(new Packet2(ack.toBytes()));
					List<IpcpConfigOption> options = new ArrayList<IpcpConfigOption>();
					
					options.add(new IpcpConfigOption(IpcpConfOption.IP, localIp));
					IpcpConfigureMessage m = new IpcpConfigureMessage(
						IpcpCode.CONFIGURE_REQUEST, 1, options
					);
					session.send(new Packet2(m.toBytes()));	
				}
			} else if (ipcp.getCode() == IpcpCode.CONFIGURE_ACK) {
				session.setState(new StartedState());
			}
			break;
		default:
			session.logUnhandled(packet);
		}
	}
	
	@Override
	public String toString() {
		return "[IPCP]";
	}
}
