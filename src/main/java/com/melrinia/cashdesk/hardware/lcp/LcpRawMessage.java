/*
 * Keeps any LCP frame as code, id and payload bytes, for codes that have no dedicated message
 * class.
 */
package com.melrinia.cashdesk.hardware.lcp;

import com.melrinia.cashdesk.hardware.FrameCodec;

import java.io.ByteArrayInputStream;

public class LcpRawMessage extends LcpMessage {
    protected byte[] data;

    public LcpRawMessage parse(byte[] buffer) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
        byteArrayInputStream.skip(2); // address and control
        byteArrayInputStream.skip(2); // protocol
        this.code = LcpCode.fromCode(byteArrayInputStream.read() & 0xFF);
        this.id = byteArrayInputStream.read();
        // Bytes 6 and 7 form a big-endian length.
        int len = (((byteArrayInputStream.read() << 8 ) & 0xFF00) + (byteArrayInputStream.read() & 0xFF)) & 0xFFFF;
        // The length counts code, id and length, so four is taken off; the payload is also cut to
        // the bytes left and never negative, so length 8 in a ten-byte frame yields two bytes.
        int dataLength = Math.max(0, Math.min(len - 4, byteArrayInputStream.available()));
        data = new byte[dataLength];
        for (int i = 0; i < dataLength; i++) {
            data[i] = (byte)byteArrayInputStream.read();
        }
        return this;
    }

    @Override
    public String toString() {
        return "LcpRawMessage{" + "code=" + code + ", id=" + id + ", data=" + FrameCodec.toHex(data) + '}';
    }
}
