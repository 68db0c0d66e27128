package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Команда передачи фискальных признаков.
 */
public class FiscalAttrCommand extends BaseAfpCommand {
    /**
     * Binds replies to the fiscal-attribute command code. Nothing is kept.
     */
    public FiscalAttrCommand() {
        super(Command.FISCAL_ATTR);
    }

    @Override
    protected void applyParams(String[] values) {
        // Данные ответа не используются.
    }
}
