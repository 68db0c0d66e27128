/*
 * Reads and writes the fixed 20-byte IPv4 header. The stream constructor parses the fields from
 * the stream's current position and consumes exactly 20 bytes. The no-argument constructor starts
 * from defaults (version 4, a 5-word header, DF set, TTL 128, protocol 6 for TCP), which callers
 * complete through the chained setters. toBytes lays the fields out in network byte order and
 * stores the checksum it computes, so the checksum shown by toString comes from the last parse or
 * serialization.
 */
package com.melrinia.cashdesk.hardware.packet;

import com.melrinia.cashdesk.hardware.FrameCodec;

import java.io.ByteArrayInputStream;

public class Ipv4Header {
    // version 4
    private int version = 4;
    // header length in 32-bit sets
    private int headerLength = 5;
    // type of service
    private int tos = 0;
    /**
     * Total packet length in bytes, header included; the caller sets it, and toBytes does not
     * derive it.
     */
    private int length;
    private int id;
    private boolean dontFragment = true;
    private boolean moreFragments = false;
    private int fragmentOffset = 0;
    // time to live
    private int ttl = 128;
    private int protocol = 6;
    private int checksum;
    private String srcAddress;
    private String dstAddress;

    public Ipv4Header() {
    }

    public Ipv4Header(ByteArrayInputStream stream) {
        parse(stream);
    }

    private void parse(ByteArrayInputStream stream) {
        // version & header length
        int vhl = stream.read();
        // Example: 0x45 splits into version 4 and a header length of 5 words, i.e. 20 bytes.
        this.version = vhl >>> 4;       // 11110000
        this.headerLength = vhl & 0x0f; // 00001111
        this.tos = stream.read();
        this.length = ((stream.read() << 8) & 0xff00) + (stream.read() & 0xff);
        this.id = ((stream.read() << 8) & 0xff00) + (stream.read() & 0xff);
        // The flags byte carries DF in bit 6 (0x40), MF in bit 5 (0x20) and the top five bits of
        // the 13-bit fragment offset in its low bits.
        int flags = stream.read();
        this.dontFragment = ((flags >>> 6) & 1) > 0;
        this.moreFragments = ((flags >>> 5) & 1) > 0;
        this.fragmentOffset = (((flags & 0x1f) << 8)) + (stream.read() & 0xff);
        this.ttl = stream.read() & 0xff;
        this.protocol = stream.read();
        this.checksum = ((stream.read() & 0xff) << 8) + (stream.read() & 0xff);
        // Each address byte is masked to 0..255, so 0xC0 prints as 192 rather than -64.
        this.srcAddress = Integer.toString(stream.read() & 0xff) + "." +
                Integer.toString(stream.read() & 0xff) + "." +
                Integer.toString(stream.read() & 0xff) + "." +
                Integer.toString(stream.read() & 0xff);
        this.dstAddress = Integer.toString(stream.read() & 0xff) + "." +
                Integer.toString(stream.read() & 0xff) + "." +
                Integer.toString(stream.read() & 0xff) + "." +
                Integer.toString(stream.read() & 0xff);
    }

    public byte[] toBytes() {
        byte[] result = new byte[20];
        result[0] = (byte)(((version << 4) & 0xf0) + (headerLength & 0x0f));
        result[1] = (byte)tos;
        result[2] = (byte)((length >> 8) & 0xff);
        result[3] = (byte)(length & 0xff);
        result[4] = (byte)((id >> 8) & 0xff);
        result[5] = (byte)(id & 0xff);
        // Reverses the parse: offset 0x123 with DF set gives a flags byte of 0x41 and a next byte
        // of 0x23.
        int flags = (dontFragment ? (1 << 6) : 0) | (moreFragments ? (1 << 5) : 0);
        if (fragmentOffset >>> 8 > 0) flags |= fragmentOffset >>> 8;
        result[6] = (byte)(flags & 0xff);
        result[7] = (byte)(fragmentOffset & 0xff);
        result[8] = (byte)ttl;
        result[9] = (byte)protocol;
        // The checksum field must be zero while FrameCodec.checksum runs over the header; its
        // result then fills these two bytes big-endian.
        result[10] = 0; // Checksum
        result[11] = 0;
        // Addresses must have four dotted decimal parts; each part is cast to a byte, so "192"
        // becomes the byte 0xC0.
        String[] addrParts = srcAddress.split("\\.");
        result[12] = (byte)Integer.parseInt(addrParts[0]);
        result[13] = (byte)Integer.parseInt(addrParts[1]);
        result[14] = (byte)Integer.parseInt(addrParts[2]);
        result[15] = (byte)Integer.parseInt(addrParts[3]);
        String[] dstAddrParts = dstAddress.split("\\.");
        result[16] = (byte)Integer.parseInt(dstAddrParts[0]);
        result[17] = (byte)Integer.parseInt(dstAddrParts[1]);
        result[18] = (byte)Integer.parseInt(dstAddrParts[2]);
        result[19] = (byte)Integer.parseInt(dstAddrParts[3]);
        checksum = FrameCodec.checksum(result);
        result[10] = (byte)((checksum >> 8) & 0xff);
        result[11] = (byte) (checksum & 0xff);
        return result;
    }

    /**
     * Returns this so calls chain, e.g. new Ipv4Header().setId(1).setLength(40).
     */
    public Ipv4Header setLength(int length) {
        this.length = length;
        return this;
    }

    public Ipv4Header setId(int id) {
        this.id = id;
        return this;
    }

    public String getSrcAddress() {
        return srcAddress;
    }

    public Ipv4Header setSrcAddress(String srcAddress) {
        this.srcAddress = srcAddress;
        return this;
    }

    public String getDstAddress() {
        return dstAddress;
    }

    public Ipv4Header setDstAddress(String dstAddress) {
        this.dstAddress = dstAddress;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("IP-H \n");
        sb.append(" V(").append(version).append(")");
        sb.append(" IHL(").append(headerLength).append(")");
        sb.append(" TOS(").append(tos).append(")");
        sb.append(" Length(").append(length).append(")");
        sb.append("\n");
        sb.append(" ID(").append(id).append(")");
        sb.append(" FLAGS(")
                .append(dontFragment ? "DF" : "").append(" ")
                .append(moreFragments ? "MF" : "")
                .append(")");
        sb.append(" OFFSET(").append(fragmentOffset).append(")");
        sb.append("\n");
        sb.append(" TTL(").append(ttl).append(")");
        sb.append(" PROTOCOL(").append(protocol).append(")");
        sb.append(" CS(").append(checksum).append(")");
        sb.append("\n");
        sb.append(" SRC(").append(srcAddress).append(")");
        sb.append("\n");
        sb.append(" DST(").append(dstAddress).append(")");
        return sb.toString();
    }
}
