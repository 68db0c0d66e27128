/*
 * Binds the payment command code to the base reply checks; a reply that passes is accepted and its
 * fields dropped.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Команда оплаты.
 */
public class PaymentCommand extends BaseAfpCommand {
    public PaymentCommand() {
        super(Command.PAYMENT);
    }

    @Override
    protected void applyParams(String[] values) {
        // Данные ответа не используются.
    }
}
