/*
 * Frames a command that sets one fiscal attribute, given as a numeric id plus a string value, and
 * decodes the reply into a FiscalAttrCommand.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.FiscalAttrCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FiscalAttrRequest extends AfpRequest<FiscalAttrCommand> {
    private int attributeId;
    private String attributeValue;

    /**
     * Same as the base parseResponse: it hands the frame to decodeResponse.
     */
    @Override
    public FiscalAttrCommand parseResponse(byte[] bytes) {
        return decodeResponse(bytes);
    }

    public FiscalAttrRequest(int attributeId, String attributeValue) {
        super(Command.FISCAL_ATTR);
        this.attributeValue = attributeValue;
        this.attributeId = attributeId;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The id goes first as an integer field, then the value as a string field, each closed
            // by 0x1C. The constructor assigns them in the opposite order, which has no effect on
            // the wire.
            stream.write(AfpUtils.encodeInteger(attributeId));
            stream.write(0x1C);
            stream.write(AfpUtils.encodeString(attributeValue));
            stream.write(0x1C);
            return stream.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }

    /**
     * Builds a new command for each reply and lets it parse the whole frame.
     */
    public FiscalAttrCommand decodeResponse(byte[] bytes) {
        FiscalAttrCommand command = new FiscalAttrCommand();
        command.parseResponse(bytes);
        return command;
    }

}
