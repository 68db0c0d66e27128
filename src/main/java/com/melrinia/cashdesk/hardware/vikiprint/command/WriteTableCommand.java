/*
 * Writes a text value into a device table row. The body is table number, byte 28, row number, byte
 * 28, then the text in CP866; the reply is parsed into the response class of the same simple name.
 * The first two fields are encoded the same way as in ReadTableCommand.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WriteTableCommand extends FiscalRequest<com.melrinia.cashdesk.hardware.vikiprint.response.WriteTableCommand> {
    private int tableNumber;
    private int rowNumber;
    /**
     * The text is the last field and has no trailing separator.
     */
    private String text;

    @Override
    public com.melrinia.cashdesk.hardware.vikiprint.response.WriteTableCommand createResponse(byte[] response) {
        return parseResponse(response);
    }

    /**
     * The numbers and text are not checked and are encoded as given.
     */
    public WriteTableCommand(int tableNumber, int rowNumber, String text) {
        super(Command.WRITE_TABLE);
        this.tableNumber = tableNumber;
        this.rowNumber = rowNumber;
        this.text = text;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(ProtocolCodec.encodeInteger(tableNumber));
            baos.write(28);
            baos.write(ProtocolCodec.encodeInteger(rowNumber));
            baos.write(28);
            baos.write(ProtocolCodec.encodeCp866(text));
            return baos.toByteArray();
        } catch (IOException e) {
            // The IOException is declared by OutputStream.write(byte[]) and is rethrown unchecked
            // as VikiprintException.
            throw new VikiprintException(e);
        }
    }

    public com.melrinia.cashdesk.hardware.vikiprint.response.WriteTableCommand parseResponse(byte[] response) {
        com.melrinia.cashdesk.hardware.vikiprint.response.WriteTableCommand result = new com.melrinia.cashdesk.hardware.vikiprint.response.WriteTableCommand();
        result.parseFrame(response);
        return result;
    }
}
