/*
 * Frames a discard-receipt command with no fields, and decodes the reply into a
 * DiscardReceiptCommand.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.DiscardReceiptCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;

public class DiscardReceiptRequest extends AfpRequest<DiscardReceiptCommand> {
    @Override
    public DiscardReceiptCommand parseResponse(byte[] bytes) {
        return decodeResponse(bytes);
    }

    public DiscardReceiptRequest() {
        super(Command.DISCARD_RECEIPT);
    }

    public DiscardReceiptCommand decodeResponse(byte[] bytes) {
        DiscardReceiptCommand command = new DiscardReceiptCommand();
        command.parseResponse(bytes);
        return command;
    }

    @Override
    protected byte[] buildBody() {
        // No body, so encode writes ETX right after the command code.
        return null;
    }
}
