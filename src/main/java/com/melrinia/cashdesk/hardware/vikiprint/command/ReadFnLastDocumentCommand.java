/*
 * Sends READ_FN with the fixed body value 8 and parses the reply into a
 * ReadOfdBlockLengthResponse.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.response.ReadOfdBlockLengthResponse;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

public class ReadFnLastDocumentCommand extends FiscalRequest<ReadOfdBlockLengthResponse> {

    @Override
    public ReadOfdBlockLengthResponse createResponse(byte[] response) {
        return parseResponse(response);
    }

    public ReadFnLastDocumentCommand() {
        super(Command.READ_FN);
    }

    @Override
    protected byte[] buildBody() {
        // One integer field and nothing else. Changing the value would send a different READ_FN
        // request, while the reply would still be parsed as a block length.
        return ProtocolCodec.encodeInteger(8);
    }

    /**
     * A new response object is built on each call and filled by its own parseFrame.
     */
    public ReadOfdBlockLengthResponse parseResponse(byte[] response) {
        ReadOfdBlockLengthResponse result = new ReadOfdBlockLengthResponse();
        result.parseFrame(response);
        return result;
    }
}
