package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

/**
 * Ответ с данными о длине блока данных в ответ на запрос
 * о чтение одного документа из блока документов ОФД.
 */
public class ReadOfdBlockLengthResponse extends VikiprintResponse {
    private int blockLength;

    public ReadOfdBlockLengthResponse() {
        super(Command.READ_FN);
    }

    @Override
    protected void parseFields(String[] fields) {
        // Field 0 is skipped, as in other READ_FN responses; field 1 must be a decimal integer or
        // NumberFormatException propagates.
        blockLength = Integer.parseInt(fields[1]);
    }

    public int getSize() {
        return blockLength;
    }

    @Override
    public String toString() {
        return "ReadOfdBlockLengthResponse{" +
                "length=" + blockLength +
                '}';
    }
}
