/*
 * One state of the link handshake. HardwareSession hands each non-IP packet to the current
 * handler, and the handler may reply through the session or switch it to a new state.
 */
package com.melrinia.cashdesk.hardware.state;

import com.melrinia.cashdesk.hardware.HardwareSession;
import com.melrinia.cashdesk.hardware.Packet2;

public interface StateHandler {
	void handle(HardwareSession session, Packet2 packet);
}
