/*
 * Asks the device for its state with no body and parses the reply into the response class of the
 * same simple name.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

public class StateCommand extends FiscalRequest<com.melrinia.cashdesk.hardware.vikiprint.response.StateCommand> {

    @Override
    public com.melrinia.cashdesk.hardware.vikiprint.response.StateCommand createResponse(byte[] response) {
        return parseResponse(response);
    }

    public StateCommand() {
        super(Command.STATE);
    }

    @Override
    protected byte[] buildBody() {
        // Returns null instead of an empty array. Code that calls buildBody must accept null for
        // this request.
        return null;
    }

    public com.melrinia.cashdesk.hardware.vikiprint.response.StateCommand parseResponse(byte[] response) {
        com.melrinia.cashdesk.hardware.vikiprint.response.StateCommand result = new com.melrinia.cashdesk.hardware.vikiprint.response.StateCommand();
        result.parseFrame(response);
        return result;
    }
}
