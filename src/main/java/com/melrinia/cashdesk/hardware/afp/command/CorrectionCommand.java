/*
 * Binds the correction command code to the base reply checks; a reply that passes is accepted and
 * its fields dropped.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Команда коррекции.
 */
public class CorrectionCommand extends BaseAfpCommand {
    public CorrectionCommand() {
        super(Command.CORRECTION);
    }

    @Override
    protected void applyParams(String[] values) {
        // Данные ответа не используются.
    }
}
