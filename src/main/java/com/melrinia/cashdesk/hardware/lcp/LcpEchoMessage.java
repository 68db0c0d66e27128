/*
 * Holds an LCP echo frame's code, id and four-byte magic number, written as a fixed twelve-byte
 * frame with length 8 and read back from received bytes.
 */
package com.melrinia.cashdesk.hardware.lcp;

import com.melrinia.cashdesk.hardware.FrameCodec;

public class LcpEchoMessage extends LcpMessage {
    private byte[] magicNumber = new byte[4];

    public byte[] toBytes() {
        return new byte[]{
            (byte) 0xFF, // address
            (byte) 3, // control
            (byte) 0xC0, // LCP protocol 0xC021
            (byte) 0x21,
            (byte) this.code.code,
            (byte) this.id,
            0,
            8,
            magicNumber[0],
            magicNumber[1],
            magicNumber[2],
            magicNumber[3]
        };
    }

    public LcpEchoMessage parse(byte[] buffer) {
        this.code = LcpCode.fromCode(buffer[4] & 0xFF);
        if (buffer.length > 5) {
            this.id = buffer[5] & 0xFF;
        }
        // Copies at most four bytes starting at byte 8, and none when the buffer is shorter; a
        // ten-byte buffer fills only magicNumber[0] and [1], leaving the rest zero.
        int magicLength = Math.max(0, Math.min(magicNumber.length, buffer.length - 8));
        System.arraycopy(buffer, Math.min(8, buffer.length), magicNumber, 0, magicLength);
        return this;
    }

    @Override
    public String toString() {
        return "LcpEchoMessage{" + "code=" + this.code + ", id=" + this.id + ", magicNumber=" + FrameCodec.toHex(magicNumber) + '}';
    }
}
