/*
 * Opens a shift for a cashier and parses the reply into a ShiftOpenResponse. The body is the
 * cashier string, encoded by AfpUtils.encodeString and followed by byte 28.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.ShiftOpenResponse;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ShiftOpenRequest extends AfpRequest<ShiftOpenResponse> {

    /**
     * The name is not checked here, so how an empty or null name is sent is left to
     * AfpUtils.encodeString.
     */
    private String cashier;

    public ShiftOpenRequest(String cashier) {
        super(Command.SHIFT_OPEN);
        this.cashier = cashier;
    }

    @Override
    public ShiftOpenResponse decodeResponse(byte[] raw) {
        ShiftOpenResponse command = new ShiftOpenResponse();
        command.parseResponse(raw);
        return command;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
            bodyStream.write(AfpUtils.encodeString(cashier));
            // A single field is still closed by byte 28, the same as in the requests that send
            // several fields.
            bodyStream.write(28); // field separator
            return bodyStream.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }
}
