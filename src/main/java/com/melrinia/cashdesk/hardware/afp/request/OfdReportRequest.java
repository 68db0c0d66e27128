/*
 * Frames the OFD_REPORT command, which carries no fields, and decodes the reply into an
 * OfdReportCommand.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.OfdReportCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;

public class OfdReportRequest extends AfpRequest<OfdReportCommand> {
    @Override
    public OfdReportCommand parseResponse(byte[] bytes) {
        return decodeResponse(bytes);
    }

    public OfdReportRequest() {
        super(Command.OFD_REPORT);
    }

    public OfdReportCommand decodeResponse(byte[] bytes) {
        OfdReportCommand command = new OfdReportCommand();
        command.parseResponse(bytes);
        return command;
    }

    @Override
    protected byte[] buildBody() {
        // Null body, so the frame ends with ETX and the checksum straight after the command code.
        return null;
    }
}
