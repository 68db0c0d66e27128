/*
 * Parses the shift-state reply into an open flag, the shift number and the receipt number, read by
 * position from the first three fields.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

public class ShiftStateResponse extends BaseAfpCommand {

    private boolean open;

    private long shiftNumber;

    private long receiptNumber;

    public ShiftStateResponse() {
        super(Command.SHIFT_STATE);
    }

    @Override
    protected void applyParams(String[] params) {
        // Only the exact value 1 means open; 0 or any other number reads as closed. A non-numeric
        // field throws NumberFormatException.
        open = Integer.parseInt(params[0]) == 1;
        shiftNumber = Long.parseLong(params[1]);
        receiptNumber = Long.parseLong(params[2]);
    }

    public boolean isOpen() {
        return open;
    }

    public long getShiftNumber() {
        return shiftNumber;
    }

    public long getReceiptNumber() {
        return receiptNumber;
    }

    @Override
    public String toString() {
        return "ShiftStateResponse{" +
                "open=" + open +
                ", shiftNumber=" + shiftNumber +
                ", receiptNumber=" + receiptNumber +
                '}';
    }
}
