/*
 * Holds what is known about a closed receipt as a mutable bean of nullable fields. Each
 * constructor fills a different subset and leaves the rest null, so a reader must null-check any
 * field its producer may not have set. The setters can fill the gaps afterwards, and nothing here
 * validates or links the values.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import java.math.BigDecimal;
import java.util.Calendar;

public class ClosedReceiptInfo {

    private Long docNumber;
    /**
     * back is a BigDecimal, so compare it with compareTo rather than equals when the scale may
     * differ, e.g. 5.0 and 5.00.
     */
    private BigDecimal back;
    private Long shiftNumber;
    private Long receiptNumber;
    private Long fiscalDocumentNumber;
    private Long fiscalDriveNumber;
    private Long fiscalSign;
    /**
     * The Calendar is stored and returned by reference, so changing it after passing it in also
     * changes this bean.
     */
    private Calendar fiscalDocumentTime;
    private String externalId;
    private Long fpId;


    /**
     * Fills the counters and the fiscal fields but not receiptNumber, externalId or fpId.
     */
    public ClosedReceiptInfo(Long docNumber, BigDecimal back, Long shiftNumber,
                             Long fiscalDocumentNumber, Long fiscalDriveNumber, Long fiscalSign, Calendar
                                     fiscalDocumentTime) {
        this.docNumber = docNumber;
        this.back = back;
        this.shiftNumber = shiftNumber;
        this.fiscalDocumentNumber = fiscalDocumentNumber;
        this.fiscalDriveNumber = fiscalDriveNumber;
        this.fiscalSign = fiscalSign;
        this.fiscalDocumentTime = fiscalDocumentTime;

    }

    /**
     * Fills the counters and receiptNumber; all fiscal fields, externalId and fpId stay null.
     */
    public ClosedReceiptInfo(Long docNumber, BigDecimal back, Long shiftNumber, Long receiptNumber) {
        this.docNumber = docNumber;
        this.back = back;
        this.shiftNumber = shiftNumber;

        this.receiptNumber = receiptNumber;
    }

    /**
     * Sets only fpId and externalId; docNumber, back and every other field stay null.
     */
    public ClosedReceiptInfo(Long fpId, String externalId) {
        this.fpId = fpId;
        this.externalId = externalId;
    }

    /**
     * Sets only docNumber and back.
     */
    public ClosedReceiptInfo(Long docNumber, BigDecimal back) {
        this.docNumber = docNumber;
        this.back = back;
    }

    /**
     * Leaves every field null, for callers that fill the bean through setters.
     */
    public ClosedReceiptInfo() {}

    public Long getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(Long docNumber) {
        this.docNumber = docNumber;
    }

    public BigDecimal getBack() {
        return back;
    }

    public void setBack(BigDecimal back) {
        this.back = back;
    }

    public Long getShiftNumber() {
        return shiftNumber;
    }

    public void setShiftNumber(Long shiftNumber) {
        this.shiftNumber = shiftNumber;
    }

    public Long getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(Long receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public Long getFiscalDocumentNumber() {
        return fiscalDocumentNumber;
    }

    public void setFiscalDocumentNumber(Long fiscalDocumentNumber) {
        this.fiscalDocumentNumber = fiscalDocumentNumber;
    }

    public Long getFiscalDriveNumber() {
        return fiscalDriveNumber;
    }

    public void setFiscalDriveNumber(Long fiscalDriveNumber) {
        this.fiscalDriveNumber = fiscalDriveNumber;
    }

    public Long getFiscalSign() {
        return fiscalSign;
    }

    public void setFiscalSign(Long fiscalSign) {
        this.fiscalSign = fiscalSign;
    }

    public Calendar getFiscalDocumentTime() {
        return fiscalDocumentTime;
    }

    public void setFiscalDocumentTime(Calendar fiscalDocumentTime) {
        this.fiscalDocumentTime = fiscalDocumentTime;
    }

    public Long getFpId() {
        return fpId;
    }

    public void setFpId(Long fpId) {
        this.fpId = fpId;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }
}
