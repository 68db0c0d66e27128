/*
 * Generic mutable record of one fiscal document. It holds its own id and a kkm id, an idempotency
 * key, type and status, a request body typed by T, a string-to-string response map, and the fiscal
 * number, amount, time, sign and drive. The type parameter lets one class carry different request
 * shapes, and the getter returns the body without a cast.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import java.math.BigDecimal;
import java.util.Map;

public class Document<T> {
    private Long id;
    private Long kkmId;
    /**
     * The key is a plain string, and this class checks neither its uniqueness nor its format.
     */
    private String idempotencyKey;
    private DocumentType type;
    private T request;
    /**
     * Every response value is a string, so structured or numeric results have to be held as text
     * to fit here.
     */
    private Map<String, String> response;
    private Long fiscalDocument;
    private BigDecimal fiscalAmount;
    /**
     * The time is a Long, and this class fixes no unit for it.
     */
    private Long fiscalTime;
    /**
     * Sign and drive are strings here but Long in DocumentRegistrationResult, so copying between
     * the two needs a conversion, and text with non-digits has no Long form.
     */
    private String fiscalSign;
    private String fiscalDrive;
    private DocumentStatus status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getKkmId() {
        return kkmId;
    }

    public void setKkmId(Long kkmId) {
        this.kkmId = kkmId;
    }

    public String getIdempotencyKey() {
        return idempotencyKey;
    }

    public void setIdempotencyKey(String idempotencyKey) {
        this.idempotencyKey = idempotencyKey;
    }

    public DocumentType getType() {
        return type;
    }

    public void setType(DocumentType type) {
        this.type = type;
    }

    public T getRequest() {
        return request;
    }

    public void setRequest(T request) {
        this.request = request;
    }

    public Map<String, String> getResponse() {
        return response;
    }

    public void setResponse(Map<String, String> response) {
        this.response = response;
    }

    public Long getFiscalDocument() {
        return fiscalDocument;
    }

    public void setFiscalDocument(Long fiscalDocument) {
        this.fiscalDocument = fiscalDocument;
    }

    public BigDecimal getFiscalAmount() {
        return fiscalAmount;
    }

    public void setFiscalAmount(BigDecimal fiscalAmount) {
        this.fiscalAmount = fiscalAmount;
    }

    public Long getFiscalTime() {
        return fiscalTime;
    }

    public void setFiscalTime(Long fiscalTime) {
        this.fiscalTime = fiscalTime;
    }

    public String getFiscalSign() {
        return fiscalSign;
    }

    public void setFiscalSign(String fiscalSign) {
        this.fiscalSign = fiscalSign;
    }

    public String getFiscalDrive() {
        return fiscalDrive;
    }

    public void setFiscalDrive(String fiscalDrive) {
        this.fiscalDrive = fiscalDrive;
    }

    public DocumentStatus getStatus() {
        return status;
    }

    public void setStatus(DocumentStatus status) {
        this.status = status;
    }
}
