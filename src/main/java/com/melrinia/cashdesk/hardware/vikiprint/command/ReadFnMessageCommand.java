/*
 * Sends READ_FN with the fields 10 and 0, each followed by byte 28, and parses the reply into a
 * ReadFnAckResponse.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.ReadFnAckResponse;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ReadFnMessageCommand extends FiscalRequest<ReadFnAckResponse> {

    @Override
    public ReadFnAckResponse createResponse(byte[] response) {
        return parseResponse(response);
    }

    /**
     * No parameters: both body values are constants, so every instance encodes the same two
     * values.
     */
    public ReadFnMessageCommand() {
        super(Command.READ_FN);
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The body ends with a separator after the 0 field. This is the same
            // trailing-separator layout as the READ_FN document request.
            baos.write(ProtocolCodec.encodeInteger(10));
            baos.write(28);
            baos.write(ProtocolCodec.encodeInteger(0));
            baos.write(28);
            return baos.toByteArray();
        } catch (IOException e) {
            // The IOException is declared by OutputStream.write(byte[]) and is rethrown unchecked
            // as VikiprintException.
            throw new VikiprintException(e);
        }
    }

    public ReadFnAckResponse parseResponse(byte[] response) {
        ReadFnAckResponse result = new ReadFnAckResponse();
        result.parseFrame(response);
        return result;
    }
}
