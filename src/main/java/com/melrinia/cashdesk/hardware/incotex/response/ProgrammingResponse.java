/*
 * Reply to PROGRAMMING; parse only checks the common header, since parseBody reads nothing from
 * the stream.
 */
package com.melrinia.cashdesk.hardware.incotex.response;

import com.melrinia.cashdesk.hardware.incotex.common.Command;

import java.io.ByteArrayInputStream;

public class ProgrammingResponse extends AbstractCommandResponse{

    public ProgrammingResponse() {
        super(Command.PROGRAMMING);
    }

    @Override
    protected void parseBody(long bodyLength, ByteArrayInputStream inputStream) {

    }
}
