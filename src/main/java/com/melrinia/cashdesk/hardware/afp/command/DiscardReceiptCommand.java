/*
 * Binds the receipt-cancel command code to the base reply checks; a reply that passes is accepted
 * and its fields dropped.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Команда аннулирования чека.
 */
public class DiscardReceiptCommand extends BaseAfpCommand {
    public DiscardReceiptCommand() {
        super(Command.DISCARD_RECEIPT);
    }

    @Override
    protected void applyParams(String[] values) {
        // Данные ответа не используются.
    }
}
