/*
 * Registers a cashier under Command.CASHIER_REGISTRATION. encodePayload passes cashierName and
 * then cashierInn through Codec.encodeCp866 and joins them with RequestBuilder. The reply is read
 * as a CashierRegistrationResponse.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.CashierRegistrationResponse;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;
import com.melrinia.cashdesk.hardware.port.encoding.RequestBuilder;

public class CashierRegistrationCommand extends FrameCommand<CashierRegistrationResponse> {
  private String cashierName;
  private String cashierInn;

  @Override
  public CashierRegistrationResponse parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public CashierRegistrationCommand(String cashierName, String cashierInn) {
    super(Command.CASHIER_REGISTRATION);
    this.cashierName = cashierName;
    this.cashierInn = cashierInn;
  }

  /**
   * The name goes first and cashierInn second, so swapping these appends changes the field order
   * the device receives. The constructor stores the strings as given, so a null one only reaches
   * Codec.encodeCp866 when buildFrame calls this method.
   */
  @Override
  protected byte[] encodePayload() {
    return new RequestBuilder()
        .append(Codec.encodeCp866(cashierName))
        .append(Codec.encodeCp866(cashierInn))
        .toByteArray();
  }


  /**
   * Creates a fresh response per call, so parsing two frames never mixes their results.
   */
  public CashierRegistrationResponse readTypedResponse(byte[] frame) {
    CashierRegistrationResponse response = new CashierRegistrationResponse();
    response.parse(frame);
    return response;
  }

}
