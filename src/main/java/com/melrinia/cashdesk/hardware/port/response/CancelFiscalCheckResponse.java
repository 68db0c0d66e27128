/*
 * Reply to the cancel fiscal check command. It has no fields, so parse only validates the frame,
 * the command code and the error flags.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class CancelFiscalCheckResponse extends FrameResponse {
    public CancelFiscalCheckResponse() {
        super(Command.CANCEL_FISCAL_CHECK);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        //nothing to parse
    }
}
