/*
 * Writes a value into one cell of a settings table and parses the reply into a
 * WriteSettingsTableResponse. The body carries the table number, the row number and the value
 * string, in that order, each closed by byte 28. The cell is addressed the same way as in
 * ReadTableRequest.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.WriteSettingsTableResponse;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WriteSettingsTableRequest extends AfpRequest<WriteSettingsTableResponse> {

    /**
     * These fields are set only in the constructor and read only by buildBody.
     */
    private int table, row;
    private String value;

    public WriteSettingsTableRequest(int table, int row, String value) {
        super(Command.WRITE_SETTINGS_TABLE);
        this.table = table;
        this.row = row;
        this.value = value;
    }

    @Override
    public WriteSettingsTableResponse decodeResponse(byte[] raw) {
        WriteSettingsTableResponse command = new WriteSettingsTableResponse();
        command.parseResponse(raw);
        return command;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
            bodyStream.write(AfpUtils.encodeInteger(table));
            bodyStream.write(28); // field separator
            bodyStream.write(AfpUtils.encodeInteger(row));
            bodyStream.write(28); // field separator
            // The value goes last and as text; for table 1, row 2 and value "5" the body is
            // encodeInteger(1), 28, encodeInteger(2), 28, encodeString("5"), 28.
            bodyStream.write(AfpUtils.encodeString(value));
            bodyStream.write(28); // field separator
            return bodyStream.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }
}
