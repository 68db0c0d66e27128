/*
 * Sends a correction under Command.CORRECTION and reads the reply as a CorrectionResponse. The
 * values come from setters called after the no-argument constructor: a type code, a total and six
 * payment sums. encodePayload writes the type as one digit byte. It then writes each amount as
 * text from Codec.formatAmount, encoded with Codec.encodeCp866, in a fixed order, so every setter
 * has to run before buildFrame calls encodePayload.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.CorrectionResponse;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;
import com.melrinia.cashdesk.hardware.port.encoding.RequestBuilder;

import java.math.BigDecimal;

public class CorrectionCommand extends FrameCommand<CorrectionResponse> {
  private int correctionType;
  /**
   * Starts as null, unlike the sums below.
   */
  private BigDecimal total;
  /**
   * The six sums start at BigDecimal.ZERO, so any payment type never set is sent as a zero amount
   * rather than being left out.
   */
  private BigDecimal cashSum = BigDecimal.ZERO;
  private BigDecimal cardSum = BigDecimal.ZERO;
  private BigDecimal prepaymentSum = BigDecimal.ZERO;
  private BigDecimal postpaymentSum = BigDecimal.ZERO;
  private BigDecimal creditSum = BigDecimal.ZERO;
  private BigDecimal otherSum = BigDecimal.ZERO;

  @Override
  public CorrectionResponse parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public CorrectionCommand() {
    super(Command.CORRECTION);
  }

  @Override
  protected byte[] encodePayload() {
    // The wire order is total, cash, card, prepayment, postpayment, credit, other. Reordering
    // these appends changes which amount lands in which position.
    return new RequestBuilder()
            .appendByte((byte)(this.correctionType + '0'))
            .append(Codec.encodeCp866(Codec.formatAmount(this.total)))
            .append(Codec.encodeCp866(Codec.formatAmount(this.cashSum)))
            .append(Codec.encodeCp866(Codec.formatAmount(this.cardSum)))
            .append(Codec.encodeCp866(Codec.formatAmount(this.prepaymentSum)))
            .append(Codec.encodeCp866(Codec.formatAmount(this.postpaymentSum)))
            .append(Codec.encodeCp866(Codec.formatAmount(this.creditSum)))
            .append(Codec.encodeCp866(Codec.formatAmount(this.otherSum)))
            .toByteArray();
  }
  public void setCorrectionType(int correctionType) {
    this.correctionType = correctionType;
  }
  public void setTotal(BigDecimal total) {
    this.total = total;
  }
  public void setCashSum(BigDecimal cashSum) {
    this.cashSum = cashSum;
  }
  public void setCardSum(BigDecimal cardSum) {
    this.cardSum = cardSum;
  }
  public void setPrepaymentSum(BigDecimal prepaymentSum) {
    this.prepaymentSum = prepaymentSum;
  }
  public void setPostpaymentSum(BigDecimal postpaymentSum) {
    this.postpaymentSum = postpaymentSum;
  }
  public void setCreditSum(BigDecimal creditSum) {
    this.creditSum = creditSum;
  }
  public void setOtherSum(BigDecimal otherSum) {
    this.otherSum = otherSum;
  }

  public CorrectionResponse readTypedResponse(byte[] frame) {
    CorrectionResponse response = new CorrectionResponse();
    response.parse(frame);
    return response;
  }

}
