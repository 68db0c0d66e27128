/*
 * Frames a correction receipt as 0x1C-separated fields: receipt type, five payment amounts, tax
 * mode, direction, basis number, correction date and basis text. The reply is decoded into a
 * CorrectionCommand. The order of fields on the wire differs from the constructor's parameter
 * order, so any change must follow buildBody rather than the constructor.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.CorrectionCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.common.ReceiptType;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

public class CorrectionRequest extends AfpRequest<CorrectionCommand> {
    private ReceiptType receiptType;
    private BigDecimal cashAmount;
    private BigDecimal cardAmount;
    private BigDecimal prepaymentAmount;
    private BigDecimal creditAmount;
    private BigDecimal counterOfferAmount;
    private boolean income;
    private Date correctionDate;
    private String basis;
    private String basisNumber;
    private int taxMode;

    /**
     * Same as the base parseResponse: it hands the frame to decodeResponse.
     */
    @Override
    public CorrectionCommand parseResponse(byte[] bytes) {
        return decodeResponse(bytes);
    }

    public CorrectionRequest(ReceiptType receiptType, BigDecimal cashAmount, BigDecimal cardAmount, BigDecimal prepaymentAmount,
                             BigDecimal creditAmount, BigDecimal counterOfferAmount, boolean income, Date correctionDate,
                             String basis, String basisNumber, int taxMode) {
        super(Command.CORRECTION);
        this.receiptType = receiptType;
        this.cashAmount = cashAmount;
        this.cardAmount = cardAmount;
        this.prepaymentAmount = prepaymentAmount;
        this.creditAmount = creditAmount;
        this.counterOfferAmount = counterOfferAmount;
        this.income = income;
        this.correctionDate = correctionDate;
        this.basis = basis;
        this.basisNumber = basisNumber;
        this.taxMode = taxMode;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // receiptType must be non-null, because its code field is read directly.
            stream.write(AfpUtils.encodeInteger(receiptType.code));
            stream.write(0x1C);
            // Each of the five amounts keeps its own slot whether or not it applies; dropping one
            // would shift every later field.
            stream.write(AfpUtils.encodeDecimal(cashAmount));
            stream.write(0x1C);
            stream.write(AfpUtils.encodeDecimal(cardAmount));
            stream.write(0x1C);
            stream.write(AfpUtils.encodeDecimal(prepaymentAmount));
            stream.write(0x1C);
            stream.write(AfpUtils.encodeDecimal(creditAmount));
            stream.write(0x1C);
            stream.write(AfpUtils.encodeDecimal(counterOfferAmount));
            stream.write(0x1C);
            // Tax mode follows the amounts on the wire, although the constructor takes it last.
            stream.write(AfpUtils.encodeInteger(taxMode));
            stream.write(0x1C);
            // The value is inverted: income true is sent as 0 and false as 1.
            stream.write(AfpUtils.encodeInteger(income ? 0 : 1));
            stream.write(0x1C);
            // basisNumber is written before the date, and the basis text comes last. This is the
            // reverse of the constructor's basis, basisNumber order.
            stream.write(AfpUtils.encodeString(basisNumber));
            stream.write(0x1C);
            stream.write(AfpUtils.encodeDate(correctionDate));
            stream.write(0x1C);
            stream.write(AfpUtils.encodeString(basis));
            stream.write(0x1C);
            return stream.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }

    /**
     * Builds a new command for each reply and lets it parse the whole frame.
     */
    public CorrectionCommand decodeResponse(byte[] bytes) {
        CorrectionCommand command = new CorrectionCommand();
        command.parseResponse(bytes);
        return command;
    }
}
