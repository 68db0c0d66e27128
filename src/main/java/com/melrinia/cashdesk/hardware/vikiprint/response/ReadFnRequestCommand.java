package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

/**
 * Обобщённый класс ответов по командам получения документов через подсистему обмена сообщениями с ФН.
 */
public class ReadFnRequestCommand extends VikiprintResponse {
    /**
     * Shares READ_FN with other response classes; this one reads no fields.
     */
    public ReadFnRequestCommand() {
        super(Command.READ_FN);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
