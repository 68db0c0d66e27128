/*
 * Acknowledgement reply for the fiscal storage exchange command. It keeps no fields and only
 * confirms that parseFrame found no error code.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

/**
 * Ответ-квитанция на протокол обмена с ФН.
 */
public class ReadFnAckResponse extends VikiprintResponse {
    public ReadFnAckResponse() {
        super(Command.READ_FN);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
