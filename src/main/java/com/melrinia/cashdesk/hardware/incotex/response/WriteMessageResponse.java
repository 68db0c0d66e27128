/*
 * Reply to WRITE_MESSAGE; parse only checks the common header, since parseBody reads nothing from
 * the stream.
 */
package com.melrinia.cashdesk.hardware.incotex.response;

import com.melrinia.cashdesk.hardware.incotex.common.Command;

import java.io.ByteArrayInputStream;

public class WriteMessageResponse  extends AbstractCommandResponse{

    public WriteMessageResponse() {
        super(Command.WRITE_MESSAGE);
    }

    @Override
    protected void parseBody(long bodyLength, ByteArrayInputStream inputStream) {

    }
}
