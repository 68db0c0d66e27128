/*
 * Runs one PPP link over a Transport. Incoming non-client IP packets go to the TcpConnection
 * registered for their destination address; everything else goes to the current StateHandler,
 * which walks through the LCP and IPCP handshake. start opens the transport and blocks until a
 * handler switches the session to StartedState. After that, sendRequest opens one TCP connection
 * per channel source address. close sends an LCP terminate, waits, and then closes the transport.
 */
package com.melrinia.cashdesk.hardware;

import com.melrinia.cashdesk.hardware.lcp.LcpTerminateMessage;
import com.melrinia.cashdesk.hardware.packet.Channel;
import com.melrinia.cashdesk.hardware.tcp.state.TcpConnection;
import com.melrinia.cashdesk.hardware.state.InitState;
import com.melrinia.cashdesk.hardware.state.StartedState;
import com.melrinia.cashdesk.hardware.state.StateHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class HardwareSession implements AutoCloseable {
	private Transport transport;
	private Logger2 logger;

	/**
	 * Counted down only when the state becomes a StartedState; start waits on it.
	 */
	private CountDownLatch startedLatch = new CountDownLatch(1);
	private StateHandler state = new InitState();
	// key - source ip
	private Map<String, TcpConnection> pendingRequests = Collections.synchronizedMap(new HashMap<String, TcpConnection>());

	public HardwareSession(Transport transport, Logger2 logger) {
		this.transport = transport;
		this.logger = logger;

		// The listener is installed in the constructor, which runs before start, so it is in place
		// by the time start opens the transport.
		this.transport.setListener(new PacketListener() {
			@Override
			public void onPacket(Packet2 packet) {
				logger.log(state + " << " + FrameCodec.toHex(packet.getData()));

				// IP packets never reach the state handler. They go to the connection whose source
				// address they are sent to, or are logged as unhandled.
				if (!packet.isClient() && packet.getProtocol() == Protocol.IP) {
					// The packet is re-parsed with the packet-package parser to reach its IP
					// header. The lookup uses the destination address because connections are
					// keyed by the channel's source address, and replies arrive addressed to that
					// source.
					com.melrinia.cashdesk.hardware.packet.Packet2 p = new com.melrinia.cashdesk.hardware.packet.Packet2()
							.parse(packet.getData());
					TcpConnection connection = pendingRequests.get(p.getIpHeader().getDstAddress());
					if (connection != null) {
						connection.receive(p);
					} else {
						logUnhandled(packet);
					}
				} else {
					state.handle(HardwareSession.this, packet);
				}
			}
		});
	}

	public void start() {
		transport.open();
		// block thread until hand-shake performed by state-machine
		try {
			startedLatch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Closes and replaces any connection already registered for the same source address, then
	 * blocks until the new connection's connect latch is released.
	 */
	public void sendRequest(Channel channel) {
		TcpConnection oldConnection = pendingRequests.get(channel.getSrcAddress());
		if (oldConnection != null) {
			oldConnection.close();
			pendingRequests.remove(channel.getSrcAddress());
		}
		TcpConnection connection = new TcpConnection(channel, this);
		pendingRequests.put(channel.getSrcAddress(), connection);
		try {
			connection.connect().await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		
	}

	/**
	 * Expects a request to be pending for this source address.
	 */
	public void cancelRequest(Channel channel) {
		pendingRequests.get(channel.getSrcAddress()).close();
		pendingRequests.remove(channel.getSrcAddress());
	}

	/**
	 * Synchronized so that frames from concurrent callers reach the transport one at a time; each
	 * one is logged with the current state name.
	 */
	public synchronized void send(Packet2 packet) {
		logger.log(state + " >> " + FrameCodec.toHex(packet.getData()));
		transport.send(packet.encode());
	}

	/**
	 * Only a switch to StartedState releases start; any later state change has no effect on it.
	 */
	public void setState(StateHandler state) {
		this.state = state;
		if (state instanceof StartedState) {
			startedLatch.countDown();
		}

	}

	public Logger2 getLogger() {
		return logger;
	}

	@Override
	public void close() throws Exception {
		// Sends the terminate request first and pauses for one second, giving it time to go out
		// before the transport closes.
		this.send(new Packet2(new LcpTerminateMessage().toBytes()));
		Thread.sleep(1000);
		transport.close();		
	}

	public void logUnhandled(Packet2 packet) {
		logger.log(state + " !! " + FrameCodec.toHex(packet.getData()));
	}
}
