/*
 * Builds a correction document from payment amounts and per-rate tax amounts. The constructor
 * accepts only the sale and purchase receipt types and keeps the amounts as given. encodePayload
 * converts each amount into a 5-byte field with StarrysCodec.amountToBytes, placing a 1-byte
 * receipt type code between the payment and tax amounts. The reply, whether read from the stream
 * or parsed from JSON, is a DocumentNumberResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.enums.ReceiptType;
import com.melrinia.cashdesk.hardware.starrys.response.DocumentNumberResponse;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;
import com.melrinia.cashdesk.hardware.starrys.response.ResultWrapper;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * Закрыть документ с типом корректировки
 */
public class CorrectionMakeDocumentRequest extends AbstractRequest2<DocumentNumberResponse> {

    /**
     * Amounts stay as BigDecimal here; conversion to device bytes happens only in encodePayload.
     */
    private BigDecimal cashAmount; //Cash Сумма наличных
    private BigDecimal cardAmount; //NonCash Сумма безналичных
    private ReceiptType receiptType; //приход или расход
    private BigDecimal vat18Amount; //Сумма по ставке НДС (18%)
    private BigDecimal vat10Amount; //Сумма по ставке НДС (10%)
    private BigDecimal vat0Amount; //Сумма по ставке НДС (0%)
    private BigDecimal vatNoneAmount; //Сумма по ставке НДС (без НДС)
    private BigDecimal vat18118Amount; //Сумма по ставке НДС (18/118%)
    private BigDecimal vat10110Amount; //Сумма по ставке НДС (10/110%)

    @Override
    public DocumentNumberResponse newResponse() {
        return createDocumentNumberResponse();
    }

    public CorrectionMakeDocumentRequest(BigDecimal cashAmount, BigDecimal cardAmount, ReceiptType receiptType,
            BigDecimal vat18Amount, BigDecimal vat10Amount, BigDecimal vat0Amount, BigDecimal vatNoneAmount,
            BigDecimal vat18118Amount, BigDecimal vat10110Amount) {
        // Any other type, null included since it matches neither constant, throws here before any
        // field is set, so a built request always holds SALE or PURCHASE.
        if (receiptType != ReceiptType.SALE && receiptType != ReceiptType.PURCHASE) {
            throw new IllegalArgumentException(String.format("Поддерживатеся только '%s' или '%s'",
                    ReceiptType.SALE.getDescription(), ReceiptType.PURCHASE.getDescription()));
        }
        this.cashAmount = cashAmount;
        this.cardAmount = cardAmount;
        this.receiptType = receiptType;
        this.vat18Amount = vat18Amount;
        this.vat10Amount = vat10Amount;
        this.vat0Amount = vat0Amount;
        this.vatNoneAmount = vatNoneAmount;
        this.vat18118Amount = vat18118Amount;
        this.vat10110Amount = vat10110Amount;
    }

    @Override
    public byte[] encodePayload() throws IOException {
        // Capacity 41 is the exact payload size: two 5-byte payment amounts, one type byte and six
        // 5-byte tax amounts, 10 + 1 + 30.
        ByteArrayOutputStream bs = new ByteArrayOutputStream(41);
        bs.write(StarrysCodec.amountToBytes(cashAmount, 5));
        bs.write(StarrysCodec.amountToBytes(cardAmount, 5));
        // The fields carry no tags, so this position between the payment amounts and the tax
        // amounts is part of the layout and must be kept.
        bs.write(StarrysCodec.longToBytes(receiptType.getCode(), 1));
        bs.write(StarrysCodec.amountToBytes(vat18Amount, 5));
        bs.write(StarrysCodec.amountToBytes(vat10Amount, 5));
        bs.write(StarrysCodec.amountToBytes(vat0Amount, 5));
        bs.write(StarrysCodec.amountToBytes(vatNoneAmount, 5));
        bs.write(StarrysCodec.amountToBytes(vat18118Amount, 5));
        bs.write(StarrysCodec.amountToBytes(vat10110Amount, 5));
        return bs.toByteArray();
    }

    @Override
    public Type getResponseType() {
        // Matches R, so parseResponse returns a DocumentNumberResponse.
        return new TypeToken<ResultWrapper<DocumentNumberResponse>>() {}.getType();
    }

    public DocumentNumberResponse createDocumentNumberResponse() {
        return new DocumentNumberResponse();
    }

    @Override
    public Command getCommand() {
        return Command.MAKE_CORRECTION_DOCUMENT;
    }

    @Override
    public String toString() {
        // Prints every amount and the type, but not the inherited password or request id.
        return "CorrectionMakeDocumentRequest{" + "cashAmount=" + cashAmount + ", cardAmount=" + cardAmount
                + ", receiptType=" + receiptType + ", vat18Amount=" + vat18Amount + ", vat10Amount=" + vat10Amount
                + ", vat0Amount=" + vat0Amount + ", vatNoneAmount=" + vatNoneAmount + ", vat18118Amount="
                + vat18118Amount + ", vat10110Amount=" + vat10110Amount + '}';
    }
}
