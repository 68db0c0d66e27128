/*
 * Builds the SHIFT_CLOSE request body from one cashier string and turns the printer's raw reply
 * into a ShiftCloseResponse. The constructor hands the command code to AfpRequest, buildBody
 * supplies the bytes and decodeResponse does the parsing.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.ShiftCloseResponse;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Sends Command.SHIFT_CLOSE with the cashier as its only field.
 */
public class ShiftCloseRequest extends AfpRequest<ShiftCloseResponse> {

    /**
     * Kept unencoded; it is not checked here, so null handling rests with AfpUtils.encodeString.
     */
    private String cashier;

    public ShiftCloseRequest(String cashier) {
        super(Command.SHIFT_CLOSE);
        this.cashier = cashier;
    }

    @Override
    public ShiftCloseResponse decodeResponse(byte[] raw) {
        ShiftCloseResponse command = new ShiftCloseResponse();
        command.parseResponse(raw);
        return command;
    }

    /**
     * Body is the encoded cashier string followed by separator 28.
     */
    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
            // If the cashier encodes to n bytes, the body is n + 1 bytes, ending in 28.
            bodyStream.write(AfpUtils.encodeString(cashier));
            bodyStream.write(28); // field separator
            return bodyStream.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }
}
