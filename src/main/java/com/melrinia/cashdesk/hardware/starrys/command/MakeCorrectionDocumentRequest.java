/*
 * Collects the data for a correction document and expands it into the device's multi-step
 * correction sequence. The constructor converts amounts to minor units with MoneyUtils, turns
 * enums into their codes, stores six tax totals in a fixed-order array, and wraps the reason in a
 * DocumentInfo. toList then rebuilds the enums and amounts from those stored values. It emits five
 * requests in this order: type, description, date, number, make document. The declared reply is a
 * ResultWrapper around DocumentNumberResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.MoneyUtils;
import com.melrinia.cashdesk.hardware.starrys.enums.CorrectionType;
import com.melrinia.cashdesk.hardware.starrys.enums.ReceiptType;
import com.melrinia.cashdesk.hardware.starrys.enums.TaxMode;
import com.melrinia.cashdesk.hardware.starrys.model.CalendarDate;
import com.melrinia.cashdesk.hardware.starrys.model.DocumentInfo;
import com.melrinia.cashdesk.hardware.starrys.response.DocumentNumberResponse;
import com.melrinia.cashdesk.hardware.starrys.response.ResultWrapper;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Make Correction Document Request
 */
public class MakeCorrectionDocumentRequest extends AbstractRequest2<DocumentNumberResponse> {

    @SerializedName("AdvancePayment")
    private Long advancePayment;

    @SerializedName("Credit")
    private Long credit;

    @SerializedName("Consideration")
    private Long consideration;

    @SerializedName("Cash")
    private Long cash;

    @SerializedName("NonCash")
    private Long nonCash;

    @SerializedName("DocumentType")
    private Long documentType;
    @SerializedName("TaxMode")
    private Long taxMode;
    /**
     * Holds six minor-unit totals in constructor order: vat18, vat10, vat0, vatUnspecified18118,
     * vatUnspecified1018110 and vatUnspecifiedNoTax. toList reads indexes 0 to 5 in that same
     * order, so reordering either side mixes up the totals.
     */
    @SerializedName("Tax")
    private Long[] tax;

    @SerializedName("CorrectionType")
    private Long correctionType;
    @SerializedName("Reason")
    private DocumentInfo reason;

    public MakeCorrectionDocumentRequest(BigDecimal cash,
                                  BigDecimal nonCash,
                                  ReceiptType documentType,
                                  TaxMode taxMode,
                                  BigDecimal vat18,
                                  BigDecimal vat10,
                                  BigDecimal vat0,
                                  BigDecimal vatUnspecified18118,
                                  BigDecimal vatUnspecified1018110,
                                  BigDecimal vatUnspecifiedNoTax,
                                  CorrectionType correctionType,
                                  String reasonName,
                                  String reasonNumber,
                                  CalendarDate reasonDate) {
        // Amounts are kept as Long minor units and turned back into BigDecimal only inside toList.
        this.cash = MoneyUtils.toMinorUnits(cash);
        this.nonCash = MoneyUtils.toMinorUnits(nonCash);
        // documentType, taxMode and correctionType are dereferenced to read their codes, so a null
        // for any of them throws a NullPointerException during construction.
        this.documentType = documentType.getCode();
        this.taxMode = taxMode.getCode();
        this.tax = MoneyUtils.toMinorUnitsArray(vat18, vat10, vat0, vatUnspecified18118, vatUnspecified1018110, vatUnspecifiedNoTax);
        this.correctionType = correctionType.getCode();
        // toList later reads the name, date and number back out of this object, one for each setup
        // request.
        this.reason = new DocumentInfo(reasonName, reasonNumber, reasonDate);
    }

    @Override
    public Type getResponseType() {
        // Uses the same TypeToken pattern as the other requests, so the generic
        // DocumentNumberResponse argument survives for deserialization.
        return new TypeToken<ResultWrapper<DocumentNumberResponse>>() {
        }.getType();
    }

	@Override
	public DocumentNumberResponse newResponse() {
		return new DocumentNumberResponse();
	}

	@Override
    public Command getCommand() {
        return Command.MAKE_CORRECTION_DOCUMENT;
    }

    // The correction document is sent as a sequence of separate device commands
    @Override
    public List<AbstractRequest2> toList() {
        List<AbstractRequest2> result = new ArrayList<>();
        // The stored Long code is unboxed to int and mapped back to its CorrectionType, because
        // CorrectionSetTypeRequest takes the enum rather than the code.
        result.add(new CorrectionSetTypeRequest(CorrectionType.findByCode(correctionType.intValue())));
        // The type and the three reason parts are added before the final request, so a caller that
        // works through the list in order sends them before the document is made.
        result.add(new CorrectionSetDescRequest(reason.getName()));
        result.add(new CorrectionSetDocDateRequest(reason.getDate()));
        result.add(new CorrectionSetDocNumberRequest(reason.getNumber()));
        // Each stored minor-unit amount goes back through MoneyUtils.fromMinorUnits, and the
        // document type code goes through ReceiptType.findByCode.
        result.add(new CorrectionMakeDocumentRequest(
                MoneyUtils.fromMinorUnits(cash),
                MoneyUtils.fromMinorUnits(nonCash),
                ReceiptType.findByCode(documentType),
                MoneyUtils.fromMinorUnits(tax[0]),
                MoneyUtils.fromMinorUnits(tax[1]),
                MoneyUtils.fromMinorUnits(tax[2]),
                MoneyUtils.fromMinorUnits(tax[3]),
                MoneyUtils.fromMinorUnits(tax[4]),
                MoneyUtils.fromMinorUnits(tax[5]))
        );
        // A fresh ArrayList is built on every call, so changes a caller makes to the list do not
        // affect this request.
        return result;
    }

}
