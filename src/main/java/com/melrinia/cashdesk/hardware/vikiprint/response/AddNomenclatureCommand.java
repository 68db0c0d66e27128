package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

/**
 * Ответ на команду добавления позиции в план счетов.
 */
public class AddNomenclatureCommand extends VikiprintResponse {
    public AddNomenclatureCommand() {
        super(Command.ADD_NOMENCLATURE);
    }

    /**
     * No fields are read; a frame without error is the whole result.
     */
    @Override
    protected void parseFields(String[] fields) {
    }
}
