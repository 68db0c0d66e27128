/*
 * Keeps the document number, counter and fiscal sign from a close-document reply; parseFields
 * fills them once parseFrame has checked the frame.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

/**
 * Ответ на команду закрытия документа.
 */
public class CloseDocumentResponse extends VikiprintResponse {
    private int documentNumber;
    private String operatorCounter;
    private String fiscalSign;

    public CloseDocumentResponse() {
        super(Command.CLOSE_DOCUMENT);
    }

    @Override
    protected void parseFields(String[] fields) {
        this.documentNumber = Integer.parseInt(fields[0]);
        this.operatorCounter = fields[1];
        // The third field is optional. With only two fields, fiscalSign stays null and toString
        // shows null.
        if (fields.length > 2) this.fiscalSign = fields[2];
    }

    @Override
    public String toString() {
        return "Номер фискального документа: " + documentNumber +
                "\nОперационный счётчик: " + operatorCounter +
                "\nФискальный признак: " + fiscalSign;
    }
}
