package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Команда добавления товарной позиции.
 */
public class AddNomenclatureCommand extends BaseAfpCommand {
    /**
     * Binds replies to the add-item command code. No reply fields are kept.
     */
    public AddNomenclatureCommand() {
        super(Command.ADD_NOMENCLATURE);
    }

    @Override
    protected void applyParams(String[] values) {
        // Данные ответа не используются.
    }
}
