/*
 * Sends RECEIPT_DATA with the fixed body value 2 and parses the reply into a ReceiptDataResponse.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.response.ReceiptDataResponse;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

public class ReceiptDataCommand extends FiscalRequest<ReceiptDataResponse> {

    @Override
    public ReceiptDataResponse createResponse(byte[] response) {
        return parseResponse(response);
    }

    public ReceiptDataCommand() {
        super(Command.RECEIPT_DATA);
    }

    @Override
    protected byte[] buildBody() {
        // A single encoded integer with no separator. The value is constant, so no state affects
        // the body.
        return ProtocolCodec.encodeInteger(2);
    }

    /**
     * createResponse forwards here, so both entry points give the same kind of result.
     */
    public ReceiptDataResponse parseResponse(byte[] response) {
        ReceiptDataResponse result = new ReceiptDataResponse();
        result.parseFrame(response);
        return result;
    }
}
