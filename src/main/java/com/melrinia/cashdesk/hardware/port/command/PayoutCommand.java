/*
 * Requests a cash payout under Command.DEPOSIT_AND_PAYOUT and reads the reply as DepositAndPayout.
 * The payload is '1' followed by the amount as two-decimal text, matching DepositCommand except
 * for the first byte.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.DepositAndPayout;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;
import com.melrinia.cashdesk.hardware.port.encoding.RequestBuilder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PayoutCommand extends FrameCommand<DepositAndPayout> {
  private BigDecimal amount;

  @Override
  public DepositAndPayout parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public PayoutCommand(BigDecimal amount) {
    super(Command.DEPOSIT_AND_PAYOUT);
    this.amount = amount;
  }

  @Override
  protected byte[] encodePayload() {

    // The US symbols keep '.' as the separator in any default locale. The amount 50 becomes
    // "50.00", 0.125 rounds half-even to "0.12", and a null amount makes format throw
    // IllegalArgumentException.
    DecimalFormat format =
            new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));

    return new RequestBuilder()
        .appendByte((byte) '1')
        .append(Codec.encodeCp866(format.format(this.amount)))
        .toByteArray();
  }


  public DepositAndPayout readTypedResponse(byte[] frame) {
    DepositAndPayout response = new DepositAndPayout();
    response.parse(frame);
    return response;
  }

}
