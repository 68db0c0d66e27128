/*
 * Sends the receipt-discard command with no body and parses the reply into a
 * DiscardReceiptCommand.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.response.DiscardReceiptCommand;

/**
 * Команда сброса фискального чека
 */
public class DiscardReceiptRequest extends FiscalRequest<DiscardReceiptCommand> {

    public DiscardReceiptRequest() {
        super(Command.DISCARD_RECEIPT);
    }

    /**
     * Returning null makes FiscalRequest.encode write ETX directly after the command code.
     */
    @Override
    protected byte[] buildBody() {
        return null;
    }

    @Override
    public DiscardReceiptCommand parseResponse(byte[] data) {
        DiscardReceiptCommand command = new DiscardReceiptCommand();
        command.parseFrame(data);
        return command;
    }
}
