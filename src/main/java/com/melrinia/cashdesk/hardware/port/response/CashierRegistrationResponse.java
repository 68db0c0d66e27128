/*
 * Reply to cashier registration. Parsing checks only the frame, the command code and the error
 * flags, since the body carries nothing to keep.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class CashierRegistrationResponse extends FrameResponse {
    public CashierRegistrationResponse() {
        super(Command.CASHIER_REGISTRATION);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        //nothing to parse
    }
}
