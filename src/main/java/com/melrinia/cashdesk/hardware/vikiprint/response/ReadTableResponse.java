/*
 * Keeps the first field of a table-read reply as text, exposed by getValue and toString.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

public class ReadTableResponse extends VikiprintResponse {
    private String data;

    public ReadTableResponse() {
        super(Command.READ_TABLE);
    }

    @Override
    protected void parseFields(String[] fields) {
        // With no fields, data stays null and toString prints Данные: null.
        if (fields.length > 0) this.data = fields[0];
    }

    public String getValue() {
        return data;
    }

    @Override
    public String toString() {
        return "Данные: " + data;
    }
}
