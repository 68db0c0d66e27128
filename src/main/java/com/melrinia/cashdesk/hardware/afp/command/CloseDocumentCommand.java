/*
 * Binds the close-document command code to the base reply checks; a reply that passes them is
 * accepted and its fields dropped.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Команда закрытия документа.
 */
public class CloseDocumentCommand extends BaseAfpCommand {
    public CloseDocumentCommand() {
        super(Command.CLOSE_DOCUMENT);
    }

    @Override
    protected void applyParams(String[] values) {
        // Данные ответа не используются.
    }
}
