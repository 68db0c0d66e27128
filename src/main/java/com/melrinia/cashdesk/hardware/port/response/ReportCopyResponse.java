/*
 * Reply to the report command with no body fields. It expects the same command code as
 * ReportResponse.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class ReportCopyResponse extends FrameResponse {
    public ReportCopyResponse() {
        super(Command.REPORT);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        //nothing to parse
    }
}
