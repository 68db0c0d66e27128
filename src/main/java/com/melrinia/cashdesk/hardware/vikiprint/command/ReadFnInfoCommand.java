/*
 * Sends READ_FN with the fixed body value 1 and parses the reply into a ReadFnNumberResponse.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.response.ReadFnNumberResponse;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

public class ReadFnInfoCommand extends FiscalRequest<ReadFnNumberResponse> {

    @Override
    public ReadFnNumberResponse createResponse(byte[] response) {
        return parseResponse(response);
    }

    public ReadFnInfoCommand() {
        super(Command.READ_FN);
    }

    @Override
    protected byte[] buildBody() {
        // A single integer field with no separator. The value selects this request among the
        // READ_FN requests, which share one command code.
        return ProtocolCodec.encodeInteger(1);
    }

    /**
     * Each call builds a new response object, so results are not shared between calls.
     */
    public ReadFnNumberResponse parseResponse(byte[] response) {
        ReadFnNumberResponse result = new ReadFnNumberResponse();
        result.parseFrame(response);
        return result;
    }
}
