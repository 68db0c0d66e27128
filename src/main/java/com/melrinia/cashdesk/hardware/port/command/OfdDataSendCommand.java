/*
 * Packs an operation name, start and end numbers and a byte payload into a Command.OFD_OPERATIONS
 * request, and reads the reply as an OfdOperationsAckResponse. The leading integer 4 sets this
 * request apart from OfdStatusCommand and OfdMessagesCommand, which use the same command code but
 * start with other bytes.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.OfdOperationsAckResponse;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.hardware.port.encoding.RequestBuilder;
import com.google.common.io.BaseEncoding;

// ofd operation
public class OfdDataSendCommand extends FrameCommand<OfdOperationsAckResponse> {
    private String operationName;
    private Integer startNumber;
    private Integer endNumber;
    private byte[] payload;

    @Override
    public OfdOperationsAckResponse parseResponse(byte[] frame) {
        return readTypedResponse(frame);
    }
    /**
     * Stores the caller's array itself rather than a copy, so changes made to it before buildFrame
     * show up in the frame.
     */
    public OfdDataSendCommand(String operationName, Integer startNumber, Integer endNumber, byte[] payload ) {
        super(Command.OFD_OPERATIONS);
        this.operationName = operationName;
        this.startNumber = startNumber;
        this.endNumber = endNumber;
        this.payload = payload;
    }

    @Override
    protected byte[] encodePayload() {
        return new RequestBuilder()
                .appendInteger(4) // type operation
                .appendString(operationName)
                .appendInteger(startNumber)
                .appendInteger(endNumber)
                .appendString(BaseEncoding.base64().encode(payload))
                .toByteArray();
    }


    /**
     * Gives the concrete ack type; parseResponse returns the same object typed only as FrameResponse.
     */
    public OfdOperationsAckResponse readTypedResponse(byte[] frame) {
        OfdOperationsAckResponse response = new OfdOperationsAckResponse();
        response.parse(frame);
        return response;
    }
}
