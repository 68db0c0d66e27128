/*
 * Frames a payment command from a payment type number, an amount and a description, and decodes
 * the reply into a PaymentCommand.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.PaymentCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class PaymentRequest extends AfpRequest<PaymentCommand> {
    private final int paymentType;
    private final BigDecimal amount;
    private final String description;

    /**
     * Same as the base parseResponse: it hands the frame to decodeResponse.
     */
    @Override
    public PaymentCommand parseResponse(byte[] bytes) {
        return decodeResponse(bytes);
    }

    public PaymentRequest(int paymentType, BigDecimal amount, String description) {
        super(Command.PAYMENT);
        this.paymentType = paymentType;
        this.amount = amount;
        this.description = description;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(AfpUtils.encodeInteger(paymentType));
            stream.write(0x1C);
            // Unlike CashEntryRequest, the amount goes through encodeDecimal rather than being
            // sent as toString text.
            stream.write(AfpUtils.encodeDecimal(amount));
            stream.write(0x1C);
            // The description is the last field and is closed by its own 0x1C, with no empty field
            // after it.
            stream.write(AfpUtils.encodeString(description));
            stream.write(0x1C);
            return stream.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }

    /**
     * Builds a new command for each reply and lets it parse the whole frame.
     */
    public PaymentCommand decodeResponse(byte[] bytes) {
        PaymentCommand command = new PaymentCommand();
        command.parseResponse(bytes);
        return command;
    }
}
