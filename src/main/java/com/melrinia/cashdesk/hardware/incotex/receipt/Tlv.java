/*
 * Holds one tag with its value bytes, and string values are converted through
 * BinaryCodec.toCp866Bytes. size counts 2 tag bytes, 2 length bytes and the value, and writeTo
 * hands both to BinaryCodec.writeFrame.
 */
package com.melrinia.cashdesk.hardware.incotex.receipt;

import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;

import java.io.ByteArrayOutputStream;

public class Tlv {
    public int tag;
    public byte[] value;

    public Tlv(int tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public Tlv(int tag, String value) {
        this.tag = tag;
        this.value = BinaryCodec.toCp866Bytes(value);
    }

    public int size() {
        return 2 + 2 + value.length;
    }

    public void writeTo(ByteArrayOutputStream bos) {
        BinaryCodec.writeFrame(tag, value, bos);
    }
}
