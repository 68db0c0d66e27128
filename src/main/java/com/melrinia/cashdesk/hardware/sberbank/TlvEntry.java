/*
 * Holds one tag-length-value item as raw tag bytes and raw value bytes; the typed constructors
 * turn numbers and text into ASCII before storing, and encode writes tag, length and value back to
 * back.
 */
package com.melrinia.cashdesk.hardware.sberbank;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

class TlvEntry {
    private byte[] code;
    private byte[] value;

    TlvEntry(MessageIdType messageIdType) {
        this(ParamType.MESSAGE_ID, messageIdType.getMessageId());
    }

    TlvEntry(ParamType paramType, String value) {
        this(paramType.getCode(), ByteUtils2.stringToAscii(value));
    }

    TlvEntry(ParamType paramType, long value) {
        this(paramType.getCode(), ByteUtils2.longToAscii(value));
    }

    TlvEntry(byte[] code, byte[] value) {
        this.code = code;
        this.value = value;
    }


    byte[] encode() {
        // value must not be null here; a five-byte value such as the digits 12345 gets the
        // one-byte length 05, while a 300-byte value would get 82 01 2C.
        byte[] lengthBytes = ByteUtils2.encodeLength(value.length);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(code.length + lengthBytes.length + value.length);
        try {
            bos.write(code);
            bos.write(lengthBytes);
            bos.write(value);
        }
        catch(IOException e) {
            LogHolder.getLogger().error(e);
        }
        return bos.toByteArray();
    }

    byte[] getValue() {
        return value;
    }

    String getValueAsString() {
        try {
            // Values are decoded as cp1251, falling back to ASCII if that charset is missing.
            return new String(value, "cp1251");
        }
        catch(UnsupportedEncodingException e) {
            LogHolder.getLogger().error(e);
            return new String(value, StandardCharsets.US_ASCII);
        }
    }

    @Override
    public String toString() {
        ParamType paramType = getParamType();
        // When the tag has no ParamType, the tag bytes are printed in hex instead of a name.
        if(paramType != null) {
            return String.format("%s: %s", paramType.getName(), getValueAsString());
        }
        else {
            return String.format("%s: %s", ByteUtils2.bytesToHex(code), getValueAsString());
        }
    }

    ParamType getParamType() {
        return ParamType.findByByte(code);
    }
}
