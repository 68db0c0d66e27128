/*
 * Reply to opening a document. No fields are stored, so parseFrame returning without an exception
 * signals success.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

/**
 * Ответ на команду открытия документа.
 */
public class OpenDocumentCommand extends VikiprintResponse {
    public OpenDocumentCommand() {
        super(Command.OPEN_DOCUMENT);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
