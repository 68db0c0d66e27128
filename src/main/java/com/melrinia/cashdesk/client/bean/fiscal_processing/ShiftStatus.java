/*
 * Holds a shift number and a receipt number, optionally with a raw string. The two-argument
 * constructor leaves raw null, and there is no no-argument constructor, so every instance is built
 * through one of these two.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

public class ShiftStatus {
  private String raw;
  private Long shiftNumber;
  private Long receiptNumber;

  public ShiftStatus(String raw, Long shiftNumber, Long receiptNumber) {
    this.raw = raw;
    this.shiftNumber = shiftNumber;
    this.receiptNumber = receiptNumber;
  }

  public ShiftStatus(Long shiftNumber, Long receiptNumber) {
    this.shiftNumber = shiftNumber;
    this.receiptNumber = receiptNumber;
  }

  public String getRaw() {
    return raw;
  }

  public void setRaw(String raw) {
    this.raw = raw;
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
}
