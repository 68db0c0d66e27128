/*
 * Reply to the OFD operations command with no body fields to keep. parse still checks the frame,
 * the command code and the error flags.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class OfdOperationsAckResponse extends FrameResponse {
    public OfdOperationsAckResponse() {
        super(Command.OFD_OPERATIONS);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        //nothing to parse
    }
}
