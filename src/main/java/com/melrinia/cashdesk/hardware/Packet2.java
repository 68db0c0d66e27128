/*
 * Holds the unframed bytes of one PPP packet, or the raw CLIENT marker, and reads its protocol
 * from the header.
 */
package com.melrinia.cashdesk.hardware;

import java.util.Arrays;

public class Packet2 {
    private byte[] data;
    
    public Packet2(byte[] data) {
        this.data = data;
    }
    
    public boolean isClient() {
        return Arrays.equals(data, FrameCodec.CLIENT_BYTES);
    }
    
    public byte[] getData() {
        return data;
    }
    
    public byte[] encode() {
        return FrameCodec.frame(data);
    }
    
    /**
     * When the first byte is 0xFF, the address and control bytes are present and the protocol is
     * read big-endian from bytes 2 and 3, so FF 03 C0 21 gives 0xC021. Otherwise a one-byte
     * protocol sits at byte 0. Null data gives null.
     */
    public Protocol getProtocol() {
        if (data != null) {
            if ((data[0] & 0xFF) == 0xFF) {
                return Protocol.from(((data[2] & 0xFF) << 8) + (data[3] & 0xFF));
            } else {
                return Protocol.from(data[0] & 0xFF);
            }            
        }
        return null;
    }
    
    /**
     * The CLIENT marker is kept as is; any other input is unframed, which throws when the FCS does
     * not match.
     */
    public static Packet2 parse(byte[] bytes) {
        if (Arrays.equals(bytes, FrameCodec.CLIENT_BYTES)) {
            return new Packet2(bytes);
        } else {
            return new Packet2(FrameCodec.unframe(bytes));
        }
    }
}
