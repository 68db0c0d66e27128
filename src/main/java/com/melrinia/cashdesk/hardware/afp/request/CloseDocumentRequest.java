/*
 * Frames a close-document command whose only field is a 0 or 1 flag, and decodes the reply into a
 * CloseDocumentCommand.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.CloseDocumentCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CloseDocumentRequest extends AfpRequest<CloseDocumentCommand> {
    /**
     * The initial 0 is always replaced in the constructor: true becomes 1 and false becomes 0.
     */
    private int flag = 0;

    @Override
    public CloseDocumentCommand parseResponse(byte[] bytes) {
        return decodeResponse(bytes);
    }

    public CloseDocumentRequest(boolean flag) {
        super(Command.CLOSE_DOCUMENT);
        this.flag = flag ? 1 : 0;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Written as an integer field plus its separator; for example, true gives
            // encodeInteger(1) followed by 0x1C.
            stream.write(AfpUtils.encodeInteger(flag));
            stream.write(0x1C);
            return stream.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }

    public CloseDocumentCommand decodeResponse(byte[] bytes) {
        CloseDocumentCommand command = new CloseDocumentCommand();
        command.parseResponse(bytes);
        return command;
    }
}
