/*
 * Reply to printing a text line. Nothing is parsed, so success is parseFrame returning without a
 * VikiprintException.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

/**
 * Ответ на команду печати текстовой строки.
 */
public class PrintTextCommand extends VikiprintResponse {
    public PrintTextCommand() {
        super(Command.PRINT_TEXT);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
