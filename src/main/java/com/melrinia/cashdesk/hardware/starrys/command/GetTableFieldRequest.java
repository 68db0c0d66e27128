/*
 * Reads one field of a device table addressed by table, row and field numbers. encodePayload packs
 * that address into four bytes: one for the table, two for the row and one for the field.
 * getResponseType tells the JSON layer to expect a ResultWrapper around TableFieldResponse, and
 * newResponse supplies the empty result object.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.response.ResultWrapper;
import com.melrinia.cashdesk.hardware.starrys.response.TableFieldResponse;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Get Table Field
 */
public class GetTableFieldRequest extends AbstractRequest2<TableFieldResponse> {

    @SerializedName("Table")
    private Long table;

    @SerializedName("Row")
    private Long row;

    @SerializedName("Field")
    private Long field;

    public GetTableFieldRequest(Long table, Long row, Long field) {
        this.table = table;
        this.row = row;
        this.field = field;
    }

    @Override
	public byte[] encodePayload() throws IOException {
        // The parts are written in a fixed order, so the row always occupies the middle two bytes.
        // For example, table 1, row 3 and field 2 give a payload exactly four bytes long.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        buffer.write(StarrysCodec.longToBytes(table, 1));
        buffer.write(StarrysCodec.longToBytes(row, 2));
        buffer.write(StarrysCodec.longToBytes(field, 1));
        return buffer.toByteArray();
    }

    @Override
    public Type getResponseType() {
        // The anonymous TypeToken subclass keeps the generic argument available at run time. A
        // plain ResultWrapper class literal would lose that argument.
        return new TypeToken<ResultWrapper<TableFieldResponse>>() {
        }.getType();
    }

    @Override
    public TableFieldResponse newResponse() {
        return new TableFieldResponse();
    }

    @Override
    public Command getCommand() {
        return Command.GET_TABLE_FIELD;
    }
}
