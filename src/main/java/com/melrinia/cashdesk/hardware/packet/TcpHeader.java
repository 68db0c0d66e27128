/*
 * Parses and builds a TCP segment: header fields, options and payload. The stream constructor
 * reads the header from the current position, takes as many option bytes as its data offset
 * announces, and treats every remaining byte as payload. serialize writes the fields in network
 * byte order, appends the options and payload, and patches in the checksum that FrameCodec
 * computes from the two IP addresses and the segment. The setters return this, so a segment can be
 * built in one chained expression.
 */
package com.melrinia.cashdesk.hardware.packet;

import com.melrinia.cashdesk.hardware.FrameCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.BitSet;

public class TcpHeader {
    private int srcPort;
    private int dstPort;
    /**
     * Sequence and acknowledgement numbers are 32-bit unsigned on the wire but held in an int, so
     * values of 2^31 and above read as negative.
     */
    private int seq;
    private int ack;
    /**
     * Header length in 32-bit words; the default of 5 means a 20-byte header with no options.
     */
    private int dataOffset = 5;
    private boolean cwr = false;
    private boolean ece = false;
    private boolean urg = false;
    private boolean ackFlag = false;
    private boolean psh = false;
    private boolean rst = false;
    private boolean syn = false;
    private boolean fin = false;
    private int window = 0;
    private int checksum;
    private int urgentPointer = 0;
    /**
     * Null after the no-argument constructor, and serialize then writes no options; parse always
     * sets it, possibly to an empty array.
     */
    private byte[] options;

    // Полезные данные
    private byte[] data = new byte[0];

    public TcpHeader() {
    }

    public TcpHeader(ByteArrayInputStream stream) {
        parse(stream);
    }

    private void parse(ByteArrayInputStream stream) {
        this.srcPort = ((stream.read() << 8) & 0xff00) + (stream.read() & 0xff);
        this.dstPort = ((stream.read() << 8) & 0xff00) + (stream.read() & 0xff);
        // Four bytes are combined big-endian. Masking the top byte with 0xff000000 keeps the bit
        // pattern, so 0xFFFFFFFF yields -1.
        this.seq = ((stream.read() << 24) & 0xff000000) + ((stream.read() << 16) & 0xff0000) +
                ((stream.read() << 8) & 0xff00) + (stream.read() & 0xff);
        this.ack = ((stream.read() << 24) & 0xff000000) + ((stream.read() << 16) & 0xff0000) +
                ((stream.read() << 8) & 0xff00) + (stream.read() & 0xff);
        // Only the upper nibble holds the offset; the low reserved bits are dropped.
        this.dataOffset = (stream.read() >>> 4) & 0xf;
        // BitSet.valueOf puts the byte's least significant bit at index 0, so FIN is 0x01, SYN
        // 0x02 and so on up to CWR at 0x80. A SYN-ACK byte of 0x12 sets indexes 1 and 4.
        BitSet flags = BitSet.valueOf(new byte[] { (byte)(stream.read() & 0xff) });
        this.cwr = flags.get(7);
        this.ece = flags.get(6);
        this.urg = flags.get(5);
        this.ackFlag = flags.get(4);
        this.psh = flags.get(3);
        this.rst = flags.get(2);
        this.syn = flags.get(1);
        this.fin = flags.get(0);
        this.window = ((stream.read() << 8) & 0xff00) + (stream.read() & 0xff);
        this.checksum = ((stream.read() << 8) & 0xff00) + (stream.read() & 0xff);
        this.urgentPointer = ((stream.read() << 8) & 0xff00) + (stream.read() & 0xff);
        // Options take (dataOffset - 5) * 4 bytes, clamped between zero and the bytes left. For
        // example, dataOffset 8 gives 12 option bytes, and an offset below 5 gives none.
        this.options = new byte[Math.min(Math.max(0, (this.dataOffset - 5) * 4), stream.available())];
        stream.read(options, 0, options.length);
        // Every byte after the options is taken as payload, so the stream must end where the
        // segment ends.
        this.data = new byte[stream.available()];
        stream.read(data, 0, data.length);
    }

    public byte[] serialize(String srcAddress, String dstAddress) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Line 0
        baos.write((srcPort >>> 8) & 0xff);
        baos.write(srcPort & 0xff);
        baos.write((dstPort >>> 8) & 0xff);
        baos.write(dstPort & 0xff);
        // Line 1
        baos.write((seq >>> 24) & 0xff);
        baos.write((seq >>> 16) & 0xff);
        baos.write((seq >>> 8) & 0xff);
        baos.write(seq & 0xff);
        // Line 2
        baos.write((ack >>> 24) & 0xff);
        baos.write((ack >>> 16) & 0xff);
        baos.write((ack >>> 8) & 0xff);
        baos.write(ack & 0xff);
        // The offset goes in the upper nibble, and the reserved low bits are written as zero.
        baos.write((dataOffset << 4) & 0xf0);
        BitSet flags = new BitSet(8);
        if (fin) flags.set(0);
        if (syn) flags.set(1);
        if (rst) flags.set(2);
        if (psh) flags.set(3);
        if (ackFlag) flags.set(4);
        if (urg) flags.set(5);
        if (ece) flags.set(6);
        if (cwr) flags.set(7);
        // toByteArray returns an empty array when no bit is set, so a segment with no flags writes
        // 0 instead of reading flagsRaw[0].
        byte[] flagsRaw = flags.toByteArray();
        baos.write(flagsRaw.length > 0 ? flagsRaw[0] & 0xff : 0);
        baos.write((window >> 8) & 0xff);
        baos.write(window & 0xff);
        // These two zero bytes hold the checksum's place at offsets 16 and 17 until the whole
        // segment is built.
        baos.write(0);
        baos.write(0);
        baos.write((urgentPointer >>> 8) & 0xff);
        baos.write(urgentPointer & 0xff);
        if (options != null) {
            baos.write(options, 0, options.length);
        }
        if (this.data != null) {
            baos.write(this.data, 0, this.data.length);
        }
        byte[] tcpPacket = baos.toByteArray();
        // Считаем контрольную сумму
        checksum = FrameCodec.tcpChecksum(srcAddress, dstAddress, tcpPacket);
        tcpPacket[16] = (byte)((checksum >> 8) & 0xff);
        tcpPacket[17] = (byte)(checksum & 0xff);
        return tcpPacket;
    }

    public byte[] getData() {
        return data;
    }

    public TcpHeader setData(byte[] data) {
        this.data = data;
        return this;
    }

    public int getSrcPort() {
        return srcPort;
    }

    public TcpHeader setSrcPort(int srcPort) {
        this.srcPort = srcPort;
        return this;
    }

    public int getDstPort() {
        return dstPort;
    }

    public TcpHeader setDstPort(int dstPort) {
        this.dstPort = dstPort;
        return this;
    }

    public int getSeq() {
        return seq;
    }

    public TcpHeader setSeq(int seq) {
        this.seq = seq;
        return this;
    }

    public int getAck() {
        return ack;
    }

    public TcpHeader setAck(int ack) {
        this.ack = ack;
        return this;
    }

    /**
     * Counts the header from dataOffset and adds the payload: offset 5 with 10 data bytes gives
     * 30.
     */
    public int getTotalLength() {
        return this.dataOffset * 4 + this.data.length;
    }

    public boolean isAckFlag() {
        return ackFlag;
    }

    public TcpHeader setAckFlag(boolean ackFlag) {
        this.ackFlag = ackFlag;
        return this;
    }

    public TcpHeader setPsh(boolean v) {
        this.psh = v;
        return this;
    }

    public boolean isSyn() {
        return syn;
    }

    public TcpHeader setSyn(boolean syn) {
        this.syn = syn;
        return this;
    }

    public boolean isFin() {
        return fin;
    }

    public TcpHeader setFin(boolean fin) {
        this.fin = fin;
        return this;
    }

    public int getWindow() {
        return window;
    }

    public TcpHeader setWindow(int window) {
        this.window = window;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TCP-H \n");
        sb.append(" SRC(").append(srcPort).append(")");
        sb.append(" DST(").append(dstPort).append(")");
        sb.append("\n");
        sb.append(" SEQ(").append(seq).append(")");
        sb.append("\n");
        sb.append(" ACK(").append(ack).append(")");
        sb.append("\n");
        sb.append(" LENGTH(").append(dataOffset).append(")");
        sb.append(" FLAGS(")
                .append(cwr ? "CWR " : "")
                .append(ece ? "ECNECHO " : "")
                .append(urg ? "URG " : "")
                .append(ackFlag ? "ACK " : "")
                .append(psh ? "PSH " : "")
                .append(rst ? "RST " : "")
                .append(syn ? "SYN " : "")
                .append(fin ? "FIN " : "")
                .append(")");
        sb.append(" WINDOW(").append(window).append(")");
        sb.append("\n");
        sb.append(" CS(").append(checksum).append(")");
        sb.append(" URGENT(").append(urgentPointer).append(")");
        sb.append("\n");
        sb.append(" OPTS(").append(FrameCodec.toHex(options)).append(")");
        sb.append("\n\n");
        sb.append("DATA\n ").append(FrameCodec.toHex(data));
        return sb.toString();
    }

    /**
     * Each set flag is followed by a space, so SYN plus ACK gives "ACK SYN " and no flags give an
     * empty string.
     */
    public String describeFlags() {
        return new StringBuilder()
                .append(cwr ? "CWR " : "")
                .append(ece ? "ECNECHO " : "")
                .append(urg ? "URG " : "")
                .append(ackFlag ? "ACK " : "")
                .append(psh ? "PSH " : "")
                .append(rst ? "RST " : "")
                .append(syn ? "SYN " : "")
                .append(fin ? "FIN " : "")
                .toString();
    }
}
