/*
 * Sends the READ_FN command with a fixed two-field body, the integers 10 and 1, each followed by a
 * separator, and parses the reply into a ReadFnRequestCommand. OfdSyncThread sends it first in
 * each sync pass.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.ReadFnRequestCommand;
import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ReadFnRequest extends FiscalRequest<ReadFnRequestCommand> {

    private static final int SEPARATOR = 28;

    public ReadFnRequest() {
        super(Command.READ_FN);
    }

    /**
     * Unlike the other requests, this body ends with a separator after its last field.
     */
    @Override
    protected byte[] buildBody() {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            baos.write(ProtocolCodec.encodeInteger(10));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeInteger(1));
            baos.write(SEPARATOR);
            return baos.toByteArray();
        } catch (IOException e) {
            throw new VikiprintException(e);
        }
    }

    @Override
    public ReadFnRequestCommand parseResponse(byte[] data) {
        ReadFnRequestCommand command = new ReadFnRequestCommand();
        command.parseFrame(data);
        return command;
    }

}
