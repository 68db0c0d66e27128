/*
 * Writes one value into a device table cell addressed by table, row and field numbers.
 * encodePayload sends the address with the same widths as GetTableFieldRequest (1, 2 and 1 bytes),
 * then a one-byte value type, then the value itself. A String value is sent as CP1251 text, and a
 * Long value is sent in a width derived from the value type. The reply is a plain Response2.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Set Table Field
 */
public class SetTableFieldRequest<T> extends AbstractRequest2<Response2> {

    @SerializedName("Table")
    private Long table;

    @SerializedName("Row")
    private Long row;

    @SerializedName("Field")
    private Long field;

    @SerializedName("ValueType")
    private Long valueType;

    @SerializedName("Value")
    private T value;

    public SetTableFieldRequest(Long table, Long row, Long field, Long valueType, T value) {
        this.table = table;
        this.row = row;
        this.field = field;
        this.valueType = valueType;
        this.value = value;
    }

    @Override
    public byte[] encodePayload() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        buffer.write(StarrysCodec.longToBytes(table, 1));
        buffer.write(StarrysCodec.longToBytes(row, 2));
        buffer.write(StarrysCodec.longToBytes(field, 1));
        buffer.write(StarrysCodec.longToBytes(valueType, 1));
        // Only String and Long values are encoded. Any other type of T, or a null value, adds no
        // bytes after the value type.
        if (value instanceof String) {
            buffer.write(StarrysCodec.toCp1251Bytes((String) value));
        } else if (value instanceof Long) {
            // numeric value takes 2^(valueType - 1) bytes
            int count = (int) Math.pow(2, valueType - 1);
            // valueType 1 gives 2^0 = 1 byte, 2 gives 2 bytes and 3 gives 4 bytes. Math.pow
            // returns a double, which the cast truncates to int.
            buffer.write(StarrysCodec.longToBytes((Long) value, count));
        }
        return buffer.toByteArray();
    }

	@Override
	public Response2 newResponse() {
		return new Response2();
	}

    @Override
    public Command getCommand() {
        return Command.SET_TABLE_FIELD;
    }
}
