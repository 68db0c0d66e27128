/*
 * Joins an Ipv4Header and a TcpHeader into one frame and splits a frame back into them. toBytes
 * writes a one-byte prefix, then the IP header with its length filled in, then the TCP segment
 * checksummed with the IP addresses. parse skips a four-byte prefix and lets the two header
 * parsers consume the rest, in that order.
 */
package com.melrinia.cashdesk.hardware.packet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Класс-обертка позволяющий serialize и deserialize-ить IPv4 пакет с tcp
 */
public class Packet2 {
    private Ipv4Header ipHeader;
    private TcpHeader tcpHeader;

    // Сериализуем его
    public byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(0x21);
        // Must come before ipHeader.toBytes, which writes the length and checksums it. The 20 is
        // the fixed IP header size, so a 20-byte TCP header with 10 data bytes gives 50.
        ipHeader.setLength(tcpHeader.getTotalLength() + 20);
        byte[] iphRaw = ipHeader.toBytes();
        baos.write(iphRaw, 0, iphRaw.length);
        byte[] tcphRaw = tcpHeader.serialize(ipHeader.getSrcAddress(), ipHeader.getDstAddress());
        baos.write(tcphRaw, 0, tcphRaw.length);
        return baos.toByteArray();
    }

    // Десериализуем его
    public Packet2 parse(byte[] raw) {
        ByteArrayInputStream bais = new ByteArrayInputStream(raw);
        // первые 4 байта перед IP-заголовком пропускаем
        bais.skip(2);
        bais.skip(2);
        this.ipHeader = new Ipv4Header(bais);
        // Ipv4Header reads exactly 20 bytes, so the TCP header starts at offset 24 and takes all
        // remaining bytes.
        this.tcpHeader = new TcpHeader(bais);
        return this;
    }

    public Ipv4Header getIpHeader() {
        return ipHeader;
    }

    public Packet2 setIpHeader(Ipv4Header ipHeader) {
        this.ipHeader = ipHeader;
        return this;
    }

    public TcpHeader getTcpHeader() {
        return tcpHeader;
    }

    public Packet2 setTcpHeader(TcpHeader tcpHeader) {
        this.tcpHeader = tcpHeader;
        return this;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(ipHeader.getSrcAddress())
                .append(":").append(tcpHeader.getSrcPort())
                .append(" -> ")
                .append(ipHeader.getDstAddress())
                .append(":").append(tcpHeader.getDstPort())
                .append(" [ ").append(tcpHeader.describeFlags()).append("] ")
                .append("(").append("Seq=").append(tcpHeader.getSeq())
                .append(", Ack=").append(tcpHeader.getAck())
                .append(", Win=").append(tcpHeader.getWindow())
                .append(", Len=").append(tcpHeader.getData().length)
                .append(")").toString();
    }
}
