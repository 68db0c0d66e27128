/*
 * Frames the REQUEST_FN_STATE command, which carries no fields, and decodes the reply into an
 * FnStateCommand.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.FnStateCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;

public class RequestFnStateRequest extends AfpRequest<FnStateCommand> {
    @Override
    public FnStateCommand parseResponse(byte[] bytes) {
        return decodeResponse(bytes);
    }

    public RequestFnStateRequest() {
        super(Command.REQUEST_FN_STATE);
    }

    public FnStateCommand decodeResponse(byte[] bytes) {
        FnStateCommand command = new FnStateCommand();
        command.parseResponse(bytes);
        return command;
    }

    @Override
    protected byte[] buildBody() {
        // Null body, so the frame ends with ETX and the checksum straight after the command code.
        return null;
    }
}
