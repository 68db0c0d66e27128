/*
 * Sends START with the current date and time as two fields separated by byte 28. The reply is
 * parsed into the response class of the same simple name.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

public class StartCommand extends FiscalRequest<com.melrinia.cashdesk.hardware.vikiprint.response.StartCommand> {

    @Override
    public com.melrinia.cashdesk.hardware.vikiprint.response.StartCommand createResponse(byte[] response) {
        return parseResponse(response);
    }

    public StartCommand() {
        super(Command.START);
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The clock is read when buildBody runs, not when the object is constructed. One Date
            // supplies both fields so they describe the same instant. Two separate reads could
            // pair a date taken at 23:59:59 with a time read at 00:00:00 the next day.
            Date currentTime = new Date();
            baos.write(ProtocolCodec.encodeDate(currentTime));
            baos.write(28);
            baos.write(ProtocolCodec.encodeTime(currentTime));
            return baos.toByteArray();
        } catch (IOException e) {
            // The IOException is declared by OutputStream.write(byte[]) and is rethrown unchecked
            // as VikiprintException.
            throw new VikiprintException(e);
        }
    }

    public com.melrinia.cashdesk.hardware.vikiprint.response.StartCommand parseResponse(byte[] response) {
        com.melrinia.cashdesk.hardware.vikiprint.response.StartCommand result = new com.melrinia.cashdesk.hardware.vikiprint.response.StartCommand();
        result.parseFrame(response);
        return result;
    }
}
