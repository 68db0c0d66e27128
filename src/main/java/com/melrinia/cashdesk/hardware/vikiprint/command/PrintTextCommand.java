/*
 * Sends text to print with an alignment code: the text in CP866, byte 28, then the alignment
 * integer. The reply is parsed into the response class of the same simple name.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PrintTextCommand extends FiscalRequest<com.melrinia.cashdesk.hardware.vikiprint.response.PrintTextCommand> {
    private final String text;
    /**
     * The alignment is sent as a raw integer with no range check here, so the device decides which
     * values it accepts.
     */
    private final int alignment;

    @Override
    public com.melrinia.cashdesk.hardware.vikiprint.response.PrintTextCommand createResponse(byte[] response) {
        return parseResponse(response);
    }

    public PrintTextCommand(String text, int alignment) {
        super(Command.PRINT_TEXT);
        this.text = text;
        this.alignment = alignment;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Here the text comes first and the integer second. This is the reverse of the payment
            // and barcode requests, where the text field is last.
            baos.write(ProtocolCodec.encodeCp866(text));
            baos.write(28);
            baos.write(ProtocolCodec.encodeInteger(alignment));
            return baos.toByteArray();
        } catch (IOException e) {
            // The IOException is declared by OutputStream.write(byte[]) and is rethrown unchecked
            // as VikiprintException.
            throw new VikiprintException(e);
        }
    }

    public com.melrinia.cashdesk.hardware.vikiprint.response.PrintTextCommand parseResponse(byte[] response) {
        com.melrinia.cashdesk.hardware.vikiprint.response.PrintTextCommand result = new com.melrinia.cashdesk.hardware.vikiprint.response.PrintTextCommand();
        result.parseFrame(response);
        return result;
    }
}
