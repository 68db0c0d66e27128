package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Команда регистрации внесения/выплаты наличных.
 */
public class EntryPayCashCommand extends BaseAfpCommand {
    /**
     * Binds replies to the cash in/out command code. Nothing is kept.
     */
    public EntryPayCashCommand() {
        super(Command.ENTRY_PAY_CASH);
    }

    @Override
    protected void applyParams(String[] values) {
        // Данные ответа не используются.
    }
}
