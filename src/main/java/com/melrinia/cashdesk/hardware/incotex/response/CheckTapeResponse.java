/*
 * Reply to CHECK_TAPE; parse only checks the common header, since parseBody reads nothing from the
 * stream.
 */
package com.melrinia.cashdesk.hardware.incotex.response;

import com.melrinia.cashdesk.hardware.incotex.common.Command;

import java.io.ByteArrayInputStream;

public class CheckTapeResponse extends AbstractCommandResponse{

    public CheckTapeResponse() {
        super(Command.CHECK_TAPE);
    }

    @Override
    protected void parseBody(long bodyLength, ByteArrayInputStream inputStream) {

    }
}
