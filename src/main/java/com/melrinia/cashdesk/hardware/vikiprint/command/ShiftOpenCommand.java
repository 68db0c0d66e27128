/*
 * Opens a shift for a cashier. The name and cashierInn are joined by encodeWithPrefix as the whole
 * body, and the reply is parsed into the response class of the same simple name.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

public class ShiftOpenCommand extends FiscalRequest<com.melrinia.cashdesk.hardware.vikiprint.response.ShiftOpenCommand> {
    /**
     * Stored as given, with no validation before encoding.
     */
    private String cashierName, cashierInn;

    @Override
    public com.melrinia.cashdesk.hardware.vikiprint.response.ShiftOpenCommand createResponse(byte[] response) {
        return parseResponse(response);
    }

    public ShiftOpenCommand(String cashierName, String cashierInn) {
        super(Command.SHIFT_OPEN);
        this.cashierName = cashierName;
        this.cashierInn = cashierInn;
    }

    @Override
    protected byte[] buildBody() {
        // Same encoding as ShiftCloseCommand, so any change to how the cashier fields are sent
        // should be made in both classes.
        return ProtocolCodec.encodeWithPrefix(cashierName, cashierInn);
    }

    public com.melrinia.cashdesk.hardware.vikiprint.response.ShiftOpenCommand parseResponse(byte[] response) {
        com.melrinia.cashdesk.hardware.vikiprint.response.ShiftOpenCommand result = new com.melrinia.cashdesk.hardware.vikiprint.response.ShiftOpenCommand();
        result.parseFrame(response);
        return result;
    }
}
