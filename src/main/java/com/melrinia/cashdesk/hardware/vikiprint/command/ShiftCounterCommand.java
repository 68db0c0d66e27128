/*
 * Requests one shift counter chosen by a ShiftCounterRequestType and parses the reply into a
 * ShiftCounterResponse.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.common.ShiftCounterRequestType;
import com.melrinia.cashdesk.hardware.vikiprint.response.ShiftCounterResponse;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

public class ShiftCounterCommand extends FiscalRequest<ShiftCounterResponse> {
    /**
     * Unlike KktInfoRequest, the type is not handed to the response object. The reply is therefore
     * parsed without knowing which counter was asked for.
     */
    private final ShiftCounterRequestType requestType;

    @Override
    public ShiftCounterResponse createResponse(byte[] response) {
        return parseResponse(response);
    }

    public ShiftCounterCommand(ShiftCounterRequestType requestType) {
        super(Command.SHIFT_COUNTER);
        this.requestType = requestType;
    }

    @Override
    protected byte[] buildBody() {
        // The body is just the type's code as one integer field. A null requestType fails here
        // with NullPointerException when the body is built, not at construction.
        return ProtocolCodec.encodeInteger(requestType.getCode());
    }

    public ShiftCounterResponse parseResponse(byte[] response) {
        ShiftCounterResponse shiftCounterResponse = new ShiftCounterResponse();
        shiftCounterResponse.parseFrame(response);
        return shiftCounterResponse;
    }
}
