/*
 * Binds the open-document command code to the base reply checks; a reply that passes is accepted
 * and its fields dropped.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Команда открытия документа.
 */
public class OpenDocumentCommand extends BaseAfpCommand {
    public OpenDocumentCommand() {
        super(Command.OPEN_DOCUMENT);
    }

    @Override
    protected void applyParams(String[] values) {
        // Данные ответа не используются.
    }
}
