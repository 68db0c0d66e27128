/*
 * Reply to PRINT_CODE; parse only checks the common header, since parseBody reads nothing from the
 * stream.
 */
package com.melrinia.cashdesk.hardware.incotex.response;

import com.melrinia.cashdesk.hardware.incotex.common.Command;

import java.io.ByteArrayInputStream;

public class PrintCodeResponse extends AbstractCommandResponse{
    public PrintCodeResponse() {
        super(Command.PRINT_CODE);
    }

    @Override
    protected void parseBody(long bodyLength, ByteArrayInputStream inputStream) {

    }
}
