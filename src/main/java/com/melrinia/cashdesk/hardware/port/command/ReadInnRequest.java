/*
 * Requests the device's INN with an empty payload and parses the reply into a new ReadInn object
 * through createResponse.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.hardware.port.response.ReadInn;

public class ReadInnRequest extends FrameCommand<ReadInn> {
    @Override
    public ReadInn parseResponse(byte[] response) {
        return createResponse(response);
    }

    public ReadInnRequest() {
        super(Command.READ_INN);
    }

    @Override
    protected byte[] encodePayload() {
        // The request has no parameters, so the payload is a zero-length array rather than null.
        return new byte[0];
    }

    /**
     * @return ответ на запрос ИНН ККТ
     */
    public ReadInn createResponse(byte[] response) {
        ReadInn resp = new ReadInn();
        resp.parse(response);
        return resp;
    }
}
