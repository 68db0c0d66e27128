/*
 * Mutable result of registering a document: document and kkm ids, a raw response of any type, the
 * fiscal number, amount, time, sign and drive, the shift and receipt numbers, and a success flag.
 * The three-argument constructor fills only the ids and the response, leaving every fiscal field
 * null and the flag false.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import java.math.BigDecimal;

public class DocumentRegistrationResult {
  private Long documentId;
  private Long kkmId;
  /**
   * The response is typed as Object, so readers must check and cast the runtime type themselves.
   */
  private Object response;

  private Long fiscalDocument;
  private BigDecimal fiscalAmount;
  private Long fiscalTime;
  private Long fiscalSign;
  private Long fiscalDrive;
  private Long shiftNumber;
  private Long receiptNumber;

  /**
   * Marked transient, the flag is left out of default Java serialization, so a deserialized copy
   * reads false whatever was set.
   */
  private transient boolean isSuccess;

  /**
   * Leaves every field null and the flag false, so all values must come from setters.
   */
  public DocumentRegistrationResult() {
  }

  public DocumentRegistrationResult(Long documentId, Long kkmId, Object response) {
    this.documentId = documentId;
    this.kkmId = kkmId;
    this.response = response;
  }

  public Long getDocumentId() {
    return documentId;
  }

  public void setDocumentId(Long documentId) {
    this.documentId = documentId;
  }

  public Object getResponse() {
    return response;
  }

  public void setResponse(Object response) {
    this.response = response;
  }

  public Long getKkmId() {
    return kkmId;
  }

  public void setKkmId(Long kkmId) {
    this.kkmId = kkmId;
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

  public Long getFiscalSign() {
    return fiscalSign;
  }

  public void setFiscalSign(Long fiscalSign) {
    this.fiscalSign = fiscalSign;
  }

  public Long getFiscalDrive() {
    return fiscalDrive;
  }

  public void setFiscalDrive(Long fiscalDrive) {
    this.fiscalDrive = fiscalDrive;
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

  public boolean isSuccess() {
    return isSuccess;
  }

  public void setSuccess(boolean success) {
    isSuccess = success;
  }
}
