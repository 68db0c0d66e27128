/*
 * Requests receipt data of a chosen kind and parses the reply into a ReceiptDataResponse. The body
 * carries only the request type's number, closed by byte 28. The response is built with the same
 * request type, so parsing can follow what was asked.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.ReceiptDataResponse;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.common.ReceiptDataRequestType;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ReceiptDataRequest extends AfpRequest<ReceiptDataResponse> {

    /**
     * This value is used twice: its number goes into the body, and the object itself is handed to
     * the response.
     */
    private ReceiptDataRequestType requestType;

    public ReceiptDataRequest(ReceiptDataRequestType requestType) {
        super(Command.RECEIPT_DATA);
        this.requestType = requestType;
    }

    @Override
    public ReceiptDataResponse decodeResponse(byte[] raw) {
        ReceiptDataResponse command = new ReceiptDataResponse(requestType);
        command.parseResponse(raw);
        return command;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
            // A null requestType is not caught in the constructor; it fails here with a
            // NullPointerException when the body is built.
            bodyStream.write(AfpUtils.encodeInteger(requestType.getRequestNumber()));
            bodyStream.write(28); // field separator
            return bodyStream.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }
}
