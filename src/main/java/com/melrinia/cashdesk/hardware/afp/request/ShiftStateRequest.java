/*
 * Queries the shift state with no body fields, and parses each raw reply into a new
 * ShiftStateResponse.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.ShiftStateResponse;
import com.melrinia.cashdesk.hardware.afp.common.Command;

public class ShiftStateRequest extends AfpRequest<ShiftStateResponse> {

    public ShiftStateRequest() {
        super(Command.SHIFT_STATE);
    }

    @Override
    public ShiftStateResponse decodeResponse(byte[] raw) {
        ShiftStateResponse command = new ShiftStateResponse();
        command.parseResponse(raw);
        return command;
    }

    @Override
    protected byte[] buildBody() {
        // No parameters are sent for this command, so no body array is built.
        return null;
    }
}
