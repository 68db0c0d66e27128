/*
 * Holds a raw OFD data block decoded from a hex field. getData returns the bytes, and toString
 * shows them through ProtocolCodec.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

/**
 * Ответ с данными блока ОФД.
 */
public class ReadOfdBlockResponse extends VikiprintResponse {
    private byte[] data;

    public ReadOfdBlockResponse() {
        super(Command.READ_FN);
    }

    @Override
    protected void parseFields(String[] fields) {
        // The block arrives as hex text in fields[0] and is converted to bytes here.
        data = ProtocolCodec.hexToBytes(fields[0]);
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ReadOfdBlockResponse{" +
                "data=" + ProtocolCodec.toDisplayString(data) +
                '}';
    }
}
