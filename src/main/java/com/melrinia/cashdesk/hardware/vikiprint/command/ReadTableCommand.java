/*
 * Reads one row of a device table by sending the table number, byte 28 and the row number, then
 * parses the reply into a ReadTableResponse. WriteTableCommand sends the same two leading fields
 * followed by text.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.ReadTableResponse;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ReadTableCommand extends FiscalRequest<ReadTableResponse> {
    private int tableNumber;
    private int rowNumber;

    @Override
    public ReadTableResponse createResponse(byte[] response) {
        return parseResponse(response);
    }

    /**
     * Neither number is range-checked, so out-of-range values go straight to the device.
     */
    public ReadTableCommand(int tableNumber, int rowNumber) {
        super(Command.READ_TABLE);
        this.tableNumber = tableNumber;
        this.rowNumber = rowNumber;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(ProtocolCodec.encodeInteger(tableNumber));
            baos.write(28);
            // There is no separator after the row number, so the body ends with its encoded bytes.
            baos.write(ProtocolCodec.encodeInteger(rowNumber));
            return baos.toByteArray();
        } catch (IOException e) {
            // The IOException is declared by OutputStream.write(byte[]) and is rethrown as the
            // unchecked VikiprintException.
            throw new VikiprintException(e);
        }
    }

    public ReadTableResponse parseResponse(byte[] response) {
        ReadTableResponse result = new ReadTableResponse();
        result.parseFrame(response);
        return result;
    }
}
