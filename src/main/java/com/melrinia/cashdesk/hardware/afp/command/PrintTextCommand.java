package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Команда печати текстовой строки.
 */
public class PrintTextCommand extends BaseAfpCommand {
    public PrintTextCommand() {
        super(Command.PRINT_TEXT);
    }

    @Override
    protected void applyParams(String[] values) {
        // Данные ответа не используются.
    }
}
