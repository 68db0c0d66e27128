/*
 * Sends a tax type as a single encoded integer field closed by byte 28, and parses the reply into
 * a SetTaxTypeResponse.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.SetTaxTypeResponse;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SetTaxTypeRequest extends AfpRequest<SetTaxTypeResponse> {

    /**
     * No range check is done here; whatever int is passed is encoded as given.
     */
    private int taxType;

    public SetTaxTypeRequest(int taxType) {
        super(Command.SET_TAX_TYPE);
        this.taxType = taxType;
    }

    @Override
    public SetTaxTypeResponse decodeResponse(byte[] raw) {
        // A new response object is made for each raw reply, so decoded replies share no state.
        SetTaxTypeResponse command = new SetTaxTypeResponse();
        command.parseResponse(raw);
        return command;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
            bodyStream.write(AfpUtils.encodeInteger(taxType));
            bodyStream.write(28); // field separator
            return bodyStream.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }
}
