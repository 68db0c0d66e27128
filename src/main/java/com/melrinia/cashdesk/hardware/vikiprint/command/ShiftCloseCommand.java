/*
 * Closes a shift for a cashier. The name and cashierInn are combined by encodeWithPrefix into the
 * whole body, and the reply is parsed into the response class of the same simple name.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

public class ShiftCloseCommand extends FiscalRequest<com.melrinia.cashdesk.hardware.vikiprint.response.ShiftCloseCommand> {
    /**
     * Both strings are passed unchanged to encodeWithPrefix, so any null or length handling
     * happens there.
     */
    private String cashierName, cashierInn;

    @Override
    public com.melrinia.cashdesk.hardware.vikiprint.response.ShiftCloseCommand createResponse(byte[] response) {
        return parseResponse(response);
    }

    public ShiftCloseCommand(String cashierName, String cashierInn) {
        super(Command.SHIFT_CLOSE);
        this.cashierName = cashierName;
        this.cashierInn = cashierInn;
    }

    @Override
    protected byte[] buildBody() {
        // The body layout matches ShiftOpenCommand exactly; only the command code passed to the
        // superclass differs.
        return ProtocolCodec.encodeWithPrefix(cashierName, cashierInn);
    }

    public com.melrinia.cashdesk.hardware.vikiprint.response.ShiftCloseCommand parseResponse(byte[] response) {
        com.melrinia.cashdesk.hardware.vikiprint.response.ShiftCloseCommand result = new com.melrinia.cashdesk.hardware.vikiprint.response.ShiftCloseCommand();
        result.parseFrame(response);
        return result;
    }
}
