package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

/**
 * Ответ на запрос о значении заводского номера фискального накопителя.
 */
public class ReadFnNumberResponse extends VikiprintResponse {
    private String fnNumber;

    /**
     * Same command as other READ_FN responses, so the class chosen decides how fields are read.
     */
    public ReadFnNumberResponse() {
        super(Command.READ_FN);
    }

    @Override
    protected void parseFields(String[] fields) {
        // Fewer than two fields throws an index exception.
        fnNumber = fields[1]; // первое поле просто пустое это сам код операции на ККТ - исполнения команды
    }

    /**
     * @return строка - значение заводского номера фискального накопителя
     */
    public String getValue() {
        return fnNumber;
    }
}
