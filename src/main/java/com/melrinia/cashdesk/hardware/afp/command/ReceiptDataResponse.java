/*
 * Holds the single text field returned for a receipt-data request and labels it in toString by the
 * request type given at construction.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.common.ReceiptDataRequestType;

public class ReceiptDataResponse extends BaseAfpCommand {

    private ReceiptDataRequestType type;

    private String data;

    public ReceiptDataResponse(ReceiptDataRequestType type) {
        super(Command.RECEIPT_DATA);
        this.type = type;
    }

    @Override
    protected void applyParams(String[] params) {
        // Only the first field is kept; any later fields are ignored.
        this.data = params[0];
    }

    public String getValue() {
        return data;
    }

    @Override
    public String toString() {
        switch (type) {
            case LAST_CLOSED_RECEIPT_DATA: return "данные по последнему закрытому чеку: " + data;
            case COUNTERS_CURRENT_DOCUMENT: return "счетчики текущего документа: " + data;
        }
        // Reached for any type not listed in the switch, so toString then returns null.
        return null;
    }
}
