/*
 * Reply to printing a barcode. Fields are discarded, and a device error surfaces as a
 * VikiprintException from parseFrame.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

/**
 * Ответ на команду печати штрихкода.
 */
public class PrintBarcodeCommand extends VikiprintResponse {
    public PrintBarcodeCommand() {
        super(Command.PRINT_BARCODE);
    }

    @Override
    protected void parseFields(String[] fields) {

    }
}
