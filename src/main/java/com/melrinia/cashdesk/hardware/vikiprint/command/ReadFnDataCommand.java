/*
 * Issues the READ_FN command with the single fixed body value 7 and parses the reply as a
 * ConnectionStatusResponse.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.response.ConnectionStatusResponse;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

public class ReadFnDataCommand extends FiscalRequest<ConnectionStatusResponse> {

    @Override
    public ConnectionStatusResponse createResponse(byte[] response) {
        return parseResponse(response);
    }

    public ReadFnDataCommand() {
        super(Command.READ_FN);
    }

    @Override
    protected byte[] buildBody() {
        // The body is one integer field with no separator. Several request classes share READ_FN,
        // and this value is what sets this request apart; the others send 1, 8, 9 or 10 as their
        // first field.
        return ProtocolCodec.encodeInteger(7);
    }

    public ConnectionStatusResponse parseResponse(byte[] response) {
        ConnectionStatusResponse connectionStatus = new ConnectionStatusResponse();
        connectionStatus.parseFrame(response);
        return connectionStatus;
    }
}
