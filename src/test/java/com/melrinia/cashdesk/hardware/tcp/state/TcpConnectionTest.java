/*
 * Checks the closing handshake of a TcpConnection when the device acknowledges our FIN before
 * sending its own. The connection writes through a HardwareSession whose Transport only records,
 * in sent, the TCP header parsed back out of each outgoing frame, so the test can read the last
 * segment the connection produced. Every other Transport call and each session message is ignored.
 */
package com.melrinia.cashdesk.hardware.tcp.state;

import com.melrinia.cashdesk.hardware.HardwareSession;
import com.melrinia.cashdesk.hardware.PacketListener;
import com.melrinia.cashdesk.hardware.Transport;
import com.melrinia.cashdesk.hardware.packet.Channel;
import com.melrinia.cashdesk.hardware.packet.Ipv4Header;
import com.melrinia.cashdesk.hardware.packet.Packet2;
import com.melrinia.cashdesk.hardware.packet.TcpHeader;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TcpConnectionTest {
    /** The segments the connection put on the line, read back from their frames. */
    private final List<TcpHeader> sent = new ArrayList<>();

    private final HardwareSession session = new HardwareSession(new Transport() {
        @Override
        public void open() {
        }

        @Override
        public void send(byte[] packet) {
            // Each outgoing frame is parsed with the hardware-level Packet2, its data is copied in
            // after three zero bytes, and the result is parsed by the packet package's Packet2 to
            // get the TcpHeader.
            byte[] ip = com.melrinia.cashdesk.hardware.Packet2.parse(packet).getData();
            byte[] full = new byte[ip.length + 3];
            System.arraycopy(ip, 0, full, 3, ip.length);
            sent.add(new Packet2().parse(full).getTcpHeader());
        }

        @Override
        public void setListener(PacketListener listener) {
        }

        @Override
        public void close() {
        }
    }, message -> {
    });

    /**
     * The local side is .183 port 49214 and the device is .184 port 50003; fromDevice uses the
     * same pair swapped, as segments coming from the device.
     */
    private final TcpConnection connection = new TcpConnection(new Channel("192.168.242.183", "192.168.242.184", 49214, 50003), session);

    /** A segment from the device, with the given sequence number. */
    private static Packet2 fromDevice(int seq, TcpHeader header) {
        // The given header is changed in place: ports, sequence number and a window of 8192 are
        // set on it before it is wrapped in the IPv4 packet.
        return new Packet2().setIpHeader(new Ipv4Header().setSrcAddress("192.168.242.184").setDstAddress("192.168.242.183"))
                .setTcpHeader(header.setSrcPort(50003).setDstPort(49214).setSeq(seq).setWindow(8192));
    }

    @Test
    public void theDevicesFinAfterItsAckOfOursIsAcked() {
        connection.connect();
        // The device's SYN takes sequence 1000, so its next number is 1001, and its FIN at 1001
        // takes one more: the final ACK must carry 1002.
        connection.receive(fromDevice(1000, new TcpHeader().setSyn(true).setAckFlag(true)));
        connection.close();
        // the device acks our FIN first, then closes its side with FIN, seq 1001
        connection.receive(fromDevice(1001, new TcpHeader().setAckFlag(true)));
        connection.receive(fromDevice(1001, new TcpHeader().setFin(true).setAckFlag(true)));

        TcpHeader last = sent.get(sent.size() - 1);
        assertTrue(last.isAckFlag());
        assertEquals(1002, last.getAck());
    }
}
