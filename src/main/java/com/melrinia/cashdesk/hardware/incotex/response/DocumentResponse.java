/*
 * Reply to DOCUMENT; parse only checks the common header, since parseBody reads nothing from the
 * stream.
 */
package com.melrinia.cashdesk.hardware.incotex.response;

import com.melrinia.cashdesk.hardware.incotex.common.Command;

import java.io.ByteArrayInputStream;

public class DocumentResponse extends AbstractCommandResponse {


    public DocumentResponse() {
        super(Command.DOCUMENT);
    }

    @Override
    protected void parseBody(long bodyLength, ByteArrayInputStream inputStream) {

    }
}
