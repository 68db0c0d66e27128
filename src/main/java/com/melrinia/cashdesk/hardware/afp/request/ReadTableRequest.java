/*
 * Asks the device for one row of a table and parses the reply into a ReadTableCommand. The body
 * carries the table and row numbers as two encoded integer fields, each closed by byte 28.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.ReadTableCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ReadTableRequest extends AfpRequest<ReadTableCommand> {

    /**
     * These are set once in the constructor and read only by buildBody.
     */
    private int table, row;

    public ReadTableRequest(int table, int row) {
        super(Command.READ_TABLE);
        this.table = table;
        this.row = row;
    }

    @Override
    public ReadTableCommand decodeResponse(byte[] raw) {
        ReadTableCommand command = new ReadTableCommand();
        command.parseResponse(raw);
        return command;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
            bodyStream.write(AfpUtils.encodeInteger(table));
            bodyStream.write(28); // field separator
            // Table must come before row; for table 1, row 2 the body is encodeInteger(1), 28,
            // encodeInteger(2), 28.
            bodyStream.write(AfpUtils.encodeInteger(row));
            bodyStream.write(28); // field separator
            return bodyStream.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }
}
