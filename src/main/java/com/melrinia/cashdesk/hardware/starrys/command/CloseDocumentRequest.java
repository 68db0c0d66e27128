/*
 * Closes a document with its payment totals. The constructor converts each amount through
 * MoneyUtils and keeps three non-cash slots, of which only the first takes an argument; the other
 * settings get fixed defaults. encodePayload writes seven amounts as 5-byte fields, then tax mode
 * and payment agent modes as one byte each, 37 bytes in all. The place, fetch, render, tax method
 * and person fields go only into the Gson form. The reply is a DocumentResponse whether it is read
 * from the stream or parsed from JSON.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.MoneyUtils;
import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.enums.TaxCalculationMethod;
import com.melrinia.cashdesk.hardware.starrys.enums.TaxMode;
import com.melrinia.cashdesk.hardware.starrys.response.DocumentResponse;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;
import com.melrinia.cashdesk.hardware.starrys.response.ResultWrapper;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * Закрытие документа
 */
public class CloseDocumentRequest extends AbstractRequest2<DocumentResponse> {

    @SerializedName("Cash")
    private Long cash; // наличные деньги
    @SerializedName("NonCash")
    private Long[] nonCash; //3 значения
    @SerializedName("AdvancePayment")
    private Long advancePayment;
    @SerializedName("Credit")
    private Long credit;
    @SerializedName("Consideration")
    private Long consideration;
    @SerializedName("TaxMode")
    private Long taxMode;
    @SerializedName("PaymentAgentModes")
    private Long paymentAgentModes;
    @SerializedName("Place")
    private String place;
    @SerializedName("NoFetch")
    private boolean noFetch;
    @SerializedName("NoRender")
    private boolean noRender;
    @SerializedName("TaxCalculationMethod")
    private Long taxCalculationMethod;
    @SerializedName("Person")
    private String person;
    @SerializedName("PersonINN")
    private String personInn;

    public CloseDocumentRequest(BigDecimal cash, BigDecimal nonCash, BigDecimal advancePayment, BigDecimal credit,
            BigDecimal consideration, TaxMode taxMode, String person, String personInn) {
        this.cash = MoneyUtils.toMinorUnits(cash);
        // The single nonCash argument fills slot 0; slots 1 and 2 get zero so each slot has a
        // value to encode.
        this.nonCash = new Long[3];
        this.nonCash[0] = MoneyUtils.toMinorUnits(nonCash);
        this.nonCash[1] = 0L;
        this.nonCash[2] = 0L;
        this.advancePayment = MoneyUtils.toMinorUnits(advancePayment);
        this.credit = MoneyUtils.toMinorUnits(credit);
        this.consideration = MoneyUtils.toMinorUnits(consideration);
        this.taxMode = taxMode.getCode();
        // Defaults for settings the constructor does not take: no agent modes, an empty place,
        // noFetch and noRender false, and the TCM_0 tax calculation method.
        paymentAgentModes = 0L;
        place = "";
        noFetch = false;
        noRender = false;
        taxCalculationMethod = TaxCalculationMethod.TCM_0.getCode();
        this.person = person;
        this.personInn = personInn;
    }

    @Override
    public byte[] encodePayload() throws IOException {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // The line order is the byte layout; the fields carry no tags, so moving a line changes
        // which value lands at each offset.
        bs.write(StarrysCodec.longToBytes(cash, 5));
        bs.write(StarrysCodec.longToBytes(nonCash[0], 5));
        bs.write(StarrysCodec.longToBytes(nonCash[1], 5));
        bs.write(StarrysCodec.longToBytes(nonCash[2], 5));
        bs.write(StarrysCodec.longToBytes(advancePayment, 5));
        bs.write(StarrysCodec.longToBytes(credit, 5));
        bs.write(StarrysCodec.longToBytes(consideration, 5));
        bs.write(StarrysCodec.longToBytes(taxMode, 1));
        bs.write(StarrysCodec.longToBytes(paymentAgentModes, 1));
        return bs.toByteArray();
    }

    @Override
    public DocumentResponse newResponse() {
        // Goes through createDocumentResponse, so a subclass can supply its own response object by
        // overriding that method.
        return createDocumentResponse();
    }

    public DocumentResponse createDocumentResponse() {
        return new DocumentResponse();
    }

    @Override
    public Type getResponseType() {
        // Matches R, so parseResponse yields a DocumentResponse rather than the base Response2.
        return new TypeToken<ResultWrapper<DocumentResponse>>() {}.getType();
    }

    @Override
    public Command getCommand() {
        return Command.CLOSE_DOCUMENT;
    }

}
