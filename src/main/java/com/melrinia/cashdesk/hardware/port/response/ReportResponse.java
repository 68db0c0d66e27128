/*
 * Reply to the report command. parse checks only the frame, the command code and the error flags.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class ReportResponse extends FrameResponse {
    public ReportResponse() {
        super(Command.REPORT);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        //nothing to parse
    }
}
