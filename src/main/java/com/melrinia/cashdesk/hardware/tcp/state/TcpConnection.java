/*
 * Runs a minimal TCP client endpoint over packets it builds itself: each outgoing segment is a
 * Packet2 with IPv4 and TCP headers, serialised and handed to the session. receive passes each
 * incoming packet to the current TcpState. The states update the shared sendNext and recvNext
 * counters, send ACKs and switch state through setState. connect starts the handshake and returns
 * a latch that setState releases on reaching Established, which also starts a keep-alive thread;
 * close stops that thread and sends FIN. Payload received from the peer goes back to the channel
 * through deliver.
 */
package com.melrinia.cashdesk.hardware.tcp.state;

import com.melrinia.cashdesk.hardware.HardwareSession;
import com.melrinia.cashdesk.hardware.Logger2;
import com.melrinia.cashdesk.hardware.packet.Channel;
import com.melrinia.cashdesk.hardware.packet.Ipv4Header;
import com.melrinia.cashdesk.hardware.packet.Packet2;
import com.melrinia.cashdesk.hardware.packet.TcpHeader;

import java.util.Random;
import java.util.concurrent.CountDownLatch;

public class TcpConnection {
	private TcpState state;
	private Thread keepAliveThread;
	private Random random = new Random();
	/**
	 * Ranges from 1 to 256: nextInt(256) gives 0 to 255 and the +1 keeps zero out.
	 */
	protected int initialSeq = random.nextInt(256) + 1; // to exclude '0'
	/**
	 * sendNext changes only when a SYN-ACK adds one or a state copies the peer's ack number, never
	 * when data is sent.
	 */
	protected volatile int sendNext = initialSeq;
	protected volatile int recvNext = 0;
	/**
	 * Released once per connect: setState counts it down and then sets it to null, so later
	 * Established transitions start no new keep-alive thread until connect creates a new latch.
	 */
	private CountDownLatch establishedLatch = new CountDownLatch(1);

	private Channel channel;
	protected HardwareSession link;
	private Logger2 log;

	/**
	 * Registers this connection as the channel's inbound handler and starts in Closed; that
	 * setState call leaves the latch alone because the state is not Established.
	 */
	public TcpConnection(Channel channel, HardwareSession link) {
		this.channel = channel;
		this.link = link;
		this.channel.setInbound(this);
		this.log = link.getLogger();

		setState(new ClosedState());
	}

	/**
	 * Synchronized like the send methods, so each packet is handled in full before another packet
	 * or a send on this connection runs.
	 */
	public synchronized void receive(Packet2 pkt) {
		log.log(state + " << " + pkt.toString());
		state.handle(this, pkt);
	}

	/**
	 * A fresh latch is made before the SYN goes out so setState can release it when the SYN-ACK
	 * arrives; callers wait on the returned latch. With initialSeq 42, the SYN carries seq 42 and
	 * sendNext becomes 43 after the SYN-ACK.
	 */
	public CountDownLatch connect() {
		establishedLatch = new CountDownLatch(1);
		setState(new SynSentState());
		sendSyn();
		return establishedLatch;
	}

	/**
	 * Stops the keep-alive thread first so it sends no more probes, and switches to FinWait1
	 * before sending so that replies are handled by that state. The sleep blocks the caller for
	 * one second, during which replies coming in through receive can move the state on; if the
	 * sleep is interrupted, the trace is printed and close returns.
	 */
	public void close() {
		if (keepAliveThread != null) {
			keepAliveThread.interrupt();
			keepAliveThread = null;
		}
		setState(new FinWait1State());
		sendFin();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Not synchronized. On reaching Established while a latch is pending, it releases the latch,
	 * interrupts any running keep-alive thread and starts a new one.
	 */
	public void setState(TcpState state) {
		this.state = state;

		if ((establishedLatch != null) && (state instanceof EstablishedState)) {
			establishedLatch.countDown();
			establishedLatch = null;
			if (keepAliveThread != null) {
				keepAliveThread.interrupt();
			}
			keepAliveThread = new Thread() {

				@Override
				public void run() {
					// Sends one probe every 5000 ms; an interrupt during the sleep ends the loop,
					// and isInterrupted catches one set between rounds.
					while (!isInterrupted()) {
						try {
							Thread.sleep(5000);
							sendKeepAlive();
						} catch (InterruptedException e) {
							break;
						}
					}
				}
			};
			keepAliveThread.start();
		}
	}

	/**
	 * SYN at seq = sendNext with no ack number; every segment built here advertises a window of
	 * 8192.
	 */
	public synchronized void sendSyn() {
		Packet2 pkt = new Packet2()
				.setIpHeader(new Ipv4Header()
						.setSrcAddress(channel.getSrcAddress())
						.setDstAddress(channel.getDstAddress())
						.setId(random.nextInt()))
				.setTcpHeader(
						new TcpHeader().setSrcPort(channel.getSrcPort())
								.setDstPort(channel.getDstPort()).setSyn(true).setPsh(true)
								.setSeq(sendNext).setWindow(8192));
		log.log(state + " >> " + pkt.toString());
		// The packet is serialised and wrapped in the session's own Packet2 type from another
		// package before sending.
		link.send(new com.melrinia.cashdesk.hardware.Packet2(pkt.toBytes()));
	}

	/**
	 * Acknowledges everything up to recvNext, the next byte expected from the peer.
	 */
	public synchronized void sendAck() {
		Packet2 pkt = new Packet2()
				.setIpHeader(new Ipv4Header()
						.setSrcAddress(channel.getSrcAddress())
						.setDstAddress(channel.getDstAddress())
						.setId(random.nextInt()))
				.setTcpHeader(
						new TcpHeader().setSrcPort(channel.getSrcPort())
								.setDstPort(channel.getDstPort()).setAckFlag(true).setPsh(true)
								.setSeq(sendNext).setAck(recvNext).setWindow(8192));
		log.log(state + " >> " + pkt.toString());
		link.send(new com.melrinia.cashdesk.hardware.Packet2(pkt.toBytes()));
	}

	/**
	 * FIN at sendNext, without the ACK flag or an ack number.
	 */
	public synchronized void sendFin() {
		Packet2 pkt = new Packet2()
				.setIpHeader(new Ipv4Header()
						.setSrcAddress(channel.getSrcAddress())
						.setDstAddress(channel.getDstAddress())
						.setId(random.nextInt()))
				.setTcpHeader(
						new TcpHeader().setSrcPort(channel.getSrcPort())
								.setDstPort(channel.getDstPort()).setSeq(sendNext).setFin(true).setPsh(true)
								.setWindow(8192));
		log.log(state + " >> " + pkt.toString());
		link.send(new com.melrinia.cashdesk.hardware.Packet2(pkt.toBytes()));
	}

	/**
	 * Uses seq sendNext - 1, a byte the peer has already acknowledged, so the peer answers with an
	 * ACK and takes no new data; with sendNext 43 the probe carries 42.
	 */
	public synchronized void sendKeepAlive() {
		Packet2 pkt = new Packet2()
				.setIpHeader(new Ipv4Header()
						.setSrcAddress(channel.getSrcAddress())
						.setDstAddress(channel.getDstAddress())
						.setId(random.nextInt()))
				.setTcpHeader(
						new TcpHeader().setSrcPort(channel.getSrcPort())
								.setDstPort(channel.getDstPort()).setAckFlag(true).setSeq(sendNext - 1)
								.setAck(recvNext).setWindow(8192));
		log.log(state + " >> " + pkt.toString());
		link.send(new com.melrinia.cashdesk.hardware.Packet2(pkt.toBytes()));
	}

	/**
	 * Sends at sendNext without advancing it. sendNext moves only when the current state handles
	 * the peer's ACK and copies its ack number, so data sent before that ACK reuses the same
	 * sequence number.
	 */
	public synchronized void sendData(byte[] data) {
		Packet2 pkt = new Packet2()
				.setIpHeader(new Ipv4Header()
						.setSrcAddress(channel.getSrcAddress())
						.setDstAddress(channel.getDstAddress())
						.setId(random.nextInt()))
				.setTcpHeader(
						new TcpHeader().setSrcPort(channel.getSrcPort())
								.setDstPort(channel.getDstPort()).setSeq(sendNext).setPsh(true)
								.setAck(recvNext).setWindow(8192).setData(data));
		log.log(state + " >> " + pkt.toString());
		link.send(new com.melrinia.cashdesk.hardware.Packet2(pkt.toBytes()));
	}

	/**
	 * Hands payload received from the peer to the channel; the state calls it after advancing
	 * recvNext by the payload length.
	 */
	void deliver(byte[] data) {
		channel.send(data);
	}
}
