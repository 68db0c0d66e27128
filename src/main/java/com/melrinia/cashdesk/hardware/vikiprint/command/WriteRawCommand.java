/*
 * Sends arbitrary bytes as text: the byte count, byte 28, the bytes rendered by bytesToHex and
 * encoded in CP866, and a closing byte 28. The reply is parsed into the response class of the same
 * simple name.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WriteRawCommand extends FiscalRequest<com.melrinia.cashdesk.hardware.vikiprint.response.WriteRawCommand> {
    /**
     * Holds the caller's array itself, not a copy. Changing its contents before the body is built
     * changes what is sent.
     */
    private byte[] rawData;

    @Override
    public com.melrinia.cashdesk.hardware.vikiprint.response.WriteRawCommand createResponse(byte[] response) {
        return parseResponse(response);
    }

    public WriteRawCommand(byte[] rawData) {
        super(Command.WRITE_RAW);
        this.rawData = rawData;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The count is rawData.length, the number of raw bytes, not the length of the hex text
            // that follows. A null array throws NullPointerException here.
            baos.write(ProtocolCodec.encodeInteger(rawData.length));
            baos.write(28);
            baos.write(ProtocolCodec.encodeCp866(ProtocolCodec.bytesToHex(rawData)));
            baos.write(28);
            return baos.toByteArray();
        } catch (IOException e) {
            // The IOException is declared by OutputStream.write(byte[]) and is rethrown as the
            // unchecked VikiprintException.
            throw new VikiprintException(e);
        }
    }

    public com.melrinia.cashdesk.hardware.vikiprint.response.WriteRawCommand parseResponse(byte[] response) {
        com.melrinia.cashdesk.hardware.vikiprint.response.WriteRawCommand result = new com.melrinia.cashdesk.hardware.vikiprint.response.WriteRawCommand();
        result.parseFrame(response);
        return result;
    }
}
