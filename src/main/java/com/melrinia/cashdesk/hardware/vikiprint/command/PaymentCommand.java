/*
 * Encodes a payment as three fields separated by byte 28: the integer payment type, the amount
 * through the codec's decimal encoding, and a description in CP866. The reply is parsed into the
 * response class of the same simple name.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class PaymentCommand extends FiscalRequest<com.melrinia.cashdesk.hardware.vikiprint.response.PaymentCommand> {
    private final int paymentType;
    /**
     * The amount is passed unchanged to encodeDecimal. Any scale or rounding rule is applied
     * there, not in this class.
     */
    private final BigDecimal amount;
    private final String description;

    @Override
    public com.melrinia.cashdesk.hardware.vikiprint.response.PaymentCommand createResponse(byte[] response) {
        return parseResponse(response);
    }

    public PaymentCommand(int paymentType, BigDecimal amount, String description) {
        super(Command.PAYMENT);
        this.paymentType = paymentType;
        this.amount = amount;
        this.description = description;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(ProtocolCodec.encodeInteger(paymentType));
            baos.write(28);
            baos.write(ProtocolCodec.encodeDecimal(amount));
            baos.write(28);
            // The description is the last field and has no separator after it, so the body ends
            // with its bytes.
            baos.write(ProtocolCodec.encodeCp866(description));
            return baos.toByteArray();
        } catch (IOException e) {
            // The IOException is declared by OutputStream.write(byte[]) and is rethrown unchecked
            // as VikiprintException.
            throw new VikiprintException(e);
        }
    }

    public com.melrinia.cashdesk.hardware.vikiprint.response.PaymentCommand parseResponse(byte[] response) {
        com.melrinia.cashdesk.hardware.vikiprint.response.PaymentCommand result = new com.melrinia.cashdesk.hardware.vikiprint.response.PaymentCommand();
        result.parseFrame(response);
        return result;
    }
}
