/*
 * Frames a cash-entry command that carries an amount, and decodes the reply into an
 * EntryPayCashCommand.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.EntryPayCashCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class CashEntryRequest extends AfpRequest<EntryPayCashCommand> {
    private BigDecimal amount;

    /**
     * Same as the base parseResponse: it hands the frame to decodeResponse.
     */
    @Override
    public EntryPayCashCommand parseResponse(byte[] bytes) {
        return decodeResponse(bytes);
    }

    public CashEntryRequest(BigDecimal amount) {
        super(Command.ENTRY_PAY_CASH);
        this.amount = amount;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The first field is sent empty, so the amount travels as the second field.
            stream.write(AfpUtils.encodeString(""));
            stream.write(0x1C);
            // The amount goes through encodeString with BigDecimal.toString, not encodeDecimal, so
            // its text is toString's, for example 150.50 for a value of scale 2. A null amount
            // throws NullPointerException here.
            stream.write(AfpUtils.encodeString(amount.toString()));
            stream.write(0x1C);
            return stream.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }

    public EntryPayCashCommand decodeResponse(byte[] bytes) {
        EntryPayCashCommand command = new EntryPayCashCommand();
        command.parseResponse(bytes);
        return command;
    }
}
