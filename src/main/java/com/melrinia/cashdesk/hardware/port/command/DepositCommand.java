/*
 * Requests a cash deposit under Command.DEPOSIT_AND_PAYOUT and reads the reply as a
 * DepositAndPayoutResponse. The payload is the byte '0' followed by the amount as two-decimal
 * text. PayoutCommand uses the same command code with '1' as its first byte.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.DepositAndPayoutResponse;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;
import com.melrinia.cashdesk.hardware.port.encoding.RequestBuilder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DepositCommand extends FrameCommand<DepositAndPayoutResponse> {
  private BigDecimal amount;

  @Override
  public DepositAndPayoutResponse parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public DepositCommand(BigDecimal amount) {
    super(Command.DEPOSIT_AND_PAYOUT);
    this.amount = amount;
  }

  @Override
  protected byte[] encodePayload() {

    // Locale.US keeps '.' as the decimal separator whatever the default locale is. The pattern
    // gives at least one integer digit, exactly two decimals and no grouping: 1234.5 becomes
    // "1234.50", and with DecimalFormat's default half-even rounding 0.125 becomes "0.12". A null
    // amount makes DecimalFormat.format throw IllegalArgumentException.
    DecimalFormat format =
        new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));

    return new RequestBuilder()
        .appendByte((byte)0x30) // '0'
        .append(Codec.encodeCp866(format.format(this.amount)))
        .toByteArray();
  }


  public DepositAndPayoutResponse readTypedResponse(byte[] frame) {
    DepositAndPayoutResponse response = new DepositAndPayoutResponse();
    response.parse(frame);
    return response;
  }

}
