/*
 * Frames the LAST_FN_PARAMS command, which carries no fields, and decodes the reply into a
 * LastFnParamsCommand.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.LastFnParamsCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;

public class LastFnParamsRequest extends AfpRequest<LastFnParamsCommand> {
    @Override
    public LastFnParamsCommand parseResponse(byte[] bytes) {
        return decodeResponse(bytes);
    }

    public LastFnParamsRequest() {
        super(Command.LAST_FN_PARAMS);
    }

    public LastFnParamsCommand decodeResponse(byte[] bytes) {
        LastFnParamsCommand command = new LastFnParamsCommand();
        command.parseResponse(bytes);
        return command;
    }

    @Override
    protected byte[] buildBody() {
        // Null body, so the frame ends with ETX and the checksum straight after the command code.
        return null;
    }
}
