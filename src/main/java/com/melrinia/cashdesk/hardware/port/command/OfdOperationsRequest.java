/*
 * Builds the OFD operations command and turns the device's reply into an OfdOperationsWithData.
 * The constructor fixes the command code and encodePayload writes the payload. parseResponse hands
 * the raw reply to createResponse, which parses it into a new response object.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.hardware.port.response.OfdOperationsWithData;
import com.melrinia.cashdesk.hardware.port.encoding.RequestBuilder;

/**
 * Команда операций с ОФД
 */
public class OfdOperationsRequest extends FrameCommand<OfdOperationsWithData> {
    private Integer operationNumber;

    @Override
    public OfdOperationsWithData parseResponse(byte[] response) {
        return createResponse(response);
    }

    public OfdOperationsRequest(Integer operationNumber) {
        super(Command.OFD_OPERATIONS);
        this.operationNumber = operationNumber;
    }

    @Override
    protected byte[] encodePayload() {
        // The payload is always the integer 3 followed by operationNumber, in that order.
        return new RequestBuilder()
                .appendInteger(3)
                .appendInteger(operationNumber)
                .toByteArray();
    }

    /**
     * @return ответ на команду операций с ОФД
     */
    public OfdOperationsWithData createResponse(byte[] response) {
        OfdOperationsWithData resp = new OfdOperationsWithData();
        resp.parse(response);
        return resp;
    }
}
