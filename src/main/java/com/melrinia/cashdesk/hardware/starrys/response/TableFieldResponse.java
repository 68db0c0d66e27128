/*
 * Holds one table field value. Its constructors and Gson set the generic value, while parse reads
 * the binary reply into stringValue or numericValue according to the type code. getStringValue
 * joins the two paths.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.command.AbstractRequest2;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;

public class TableFieldResponse<T> extends Response2 {

    private String stringValue;

    private Long numericValue;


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

    public TableFieldResponse() {
        super();
    }

    public TableFieldResponse(Long table, Long row, Long field, Long valueType, T value) {
        super();
        this.table = table;
        this.row = row;
        this.field = field;
        this.valueType = valueType;
        this.value = value;
    }
    public TableFieldResponse(Long valueType, T value){
        super();
        this.valueType = valueType;
        this.value = value;
    }

    @Override
    public void parse(AbstractRequest2 request, InputStream in) throws IOException {
        super.parse(request, in);

        if (isSuccess()) {
            valueType = StarrysCodec.readLong(1, in);
            // тип 4 — строка до конца потока, иначе число длиной 2^(тип-1) байт
            if (valueType == 4) {
                // The length is the available byte count minus one, so the stream's last byte is
                // not read into the string.
                stringValue = StarrysCodec.readString(in.available() - 1, in);
            } else if (valueType > 0) {
                // For example, type 1 reads one byte, type 2 reads two and type 3 reads four. Type
                // 0 or a negative type reads nothing and leaves numericValue null.
                numericValue = StarrysCodec.readLong((int) Math.pow(2, valueType - 1), in);
            }
        }
    }

    /**
     * Returns the text read by parse if there is one. Otherwise it caches and returns value when
     * that is a String, so a numeric field gives null.
     */
    public String getStringValue() {
        if (stringValue != null) {
            return stringValue;
        }

        if (!(value instanceof String)) {
            return null;
        }

        stringValue = (String) value;
        return stringValue;
    }

}
