/*
 * Reply to the correction command, with no body fields. parse still checks the frame, the command
 * code and the error flags.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class CorrectionResponse extends FrameResponse {
    public CorrectionResponse() {
        super(Command.CORRECTION);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        //nothing to parse
    }
}
