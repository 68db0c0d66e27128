/*
 * Requests the X report as the command code with no body, and parses the reply frame into an
 * XReportCommand.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.response.XReportCommand;

public class XReportRequest extends FiscalRequest<XReportCommand> {

    public XReportRequest() {
        super(Command.X_REPORT);
    }

    /**
     * A null body leaves nothing between the command code and ETX in the frame.
     */
    @Override
    protected byte[] buildBody() {
        return null;
    }

    @Override
    public XReportCommand parseResponse(byte[] data) {
        XReportCommand command = new XReportCommand();
        command.parseFrame(data);
        return command;
    }

}
