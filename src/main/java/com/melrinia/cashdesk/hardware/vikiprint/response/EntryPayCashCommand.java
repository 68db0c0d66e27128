/*
 * Reply to a cash deposit or collection command. parseFields keeps nothing, so a normal return
 * from parseFrame is the whole outcome.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

/**
 * Ответ на команду внесения кассы/инкассации.
 */
public class EntryPayCashCommand extends VikiprintResponse {
    public EntryPayCashCommand() {
        super(Command.ENTRY_PAY_CASH);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
