/*
 * Turns a fiscal-processing Receipt into correction-receipt parameters and prints that correction
 * on the device. The constructor does all the mapping up front, so a malformed document date fails
 * at construction time. submitCorrection then forwards the stored values to printCorrectionReceipt
 * under the application-wide KKM lock and wraps the returned ClosedReceiptInfo. Nothing is written
 * to the local receipt table here.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.client.bean.fiscal_processing.CorrectionType;
import com.melrinia.cashdesk.client.bean.fiscal_processing.PaymentType;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Receipt;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Vat;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

public class PrepareCorrectionTask extends KkmTask<PrepareCorrectionTask.CorrectionResult> {

    private BigDecimal total;
    private ReceiptDtoType receiptType;
    private CorrectionPaymentType paymentType;
    private EnumVat vat;
    private CorrectionReason reason;
    private String description;
    private long documentTime;
    private String documentNumber;
    private TaxSystemCodeDto taxSystem;

    public PrepareCorrectionTask(Receipt receipt) throws ParseException {
        this.total = receipt.getTotal();
        // SALE maps to CORRECTION_SALE; every other type maps to CORRECTION_PURCHASE.
        this.receiptType = receipt.getType() == ReceiptDtoType.SALE ? ReceiptDtoType.CORRECTION_SALE : ReceiptDtoType.CORRECTION_PURCHASE;
        Map<PaymentType, BigDecimal> payments = receipt.getPayments();
        // Only one payment type is carried over, chosen by this fixed priority, so a receipt paid
        // by both card and cash becomes CASH. If none of these keys is present, paymentType stays
        // null.
        if (payments.containsKey(PaymentType.CASH)) {
            this.paymentType = CorrectionPaymentType.CASH;
        } else if (payments.containsKey(PaymentType.CARD)) {
            this.paymentType = CorrectionPaymentType.CARD;
        } else if (payments.containsKey(PaymentType.PREPAY)) {
            this.paymentType = CorrectionPaymentType.PREPAYMENT;
        } else if (payments.containsKey(PaymentType.POSTPAY)) {
            this.paymentType = CorrectionPaymentType.POSTPAYMENT;
        } else if (payments.containsKey(PaymentType.OTHER)) {
            this.paymentType = CorrectionPaymentType.PROVISION;
        }
        Map<Vat, BigDecimal> vats = receipt.getVats();
        // VAT uses the same priority scheme: the first rate present in this order wins, and with
        // none present vat stays null.
        if (vats.containsKey(Vat.WITHOUT_VAT)) {
            this.vat = EnumVat.VAT_NOT;
        } else if (vats.containsKey(Vat.VAT_0)) {
            this.vat = EnumVat.VAT_0;
        } else if (vats.containsKey(Vat.VAT_10)) {
            this.vat = EnumVat.VAT_10;
        } else if (vats.containsKey(Vat.VAT_20)) {
            this.vat = EnumVat.VAT_20;
        } else if (vats.containsKey(Vat.VAT_110)) {
            this.vat = EnumVat.VAT_110;
        } else if (vats.containsKey(Vat.VAT_120)) {
            this.vat = EnumVat.VAT_120;
        }
        // Only PRESCRIPTION gives BY_PRECEPT; any other correction type gives BY_INDEPENDENT.
        this.reason = receipt.getCorrection().getType() == CorrectionType.PRESCRIPTION ? CorrectionReason.BY_PRECEPT : CorrectionReason.BY_INDEPENDENT;
        this.description = receipt.getCorrection().getDescription();
        // The date text must match the yyyy-MM-dd pattern. It is parsed as midnight in the default
        // time zone and stored as epoch milliseconds, and a ParseException escapes the
        // constructor.
        this.documentTime = new SimpleDateFormat("yyyy-MM-dd").parse(receipt.getCorrection().getDocumentDate()).getTime();
        this.documentNumber = receipt.getCorrection().getDocumentNumber();
        this.taxSystem = receipt.getTaxSystem();
    }

    public CorrectionResult submitCorrection(KktDriver driver) {
        // Holding the shared lock keeps this print from interleaving with other code that
        // synchronizes on the same object.
        synchronized (App.getKkmLock()) {
            // The final flag is false here, while SaveCorrectionTask passes true to the same
            // driver call.
            ClosedReceiptInfo info = driver.printCorrectionReceipt(total, receiptType, paymentType, vat, reason, description, documentTime, documentNumber, taxSystem, false);
            return new CorrectionResult(info);
        }
    }

    public static class CorrectionResult extends TaskResult<ClosedReceiptInfo> {

        public CorrectionResult(ClosedReceiptInfo receiptInfo) {
            super(receiptInfo);
        }
    }

    @Override
    public CorrectionResult execute(KktDriver driver) {
        return submitCorrection(driver);
    }
}
