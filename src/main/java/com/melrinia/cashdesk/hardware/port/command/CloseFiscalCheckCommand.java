/*
 * Closes the open fiscal check by sending Command.CLOSE_FISCAL_CHECK with an empty payload, and
 * reads the reply as a CloseFiscalCheckResponse.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.CloseFiscalCheckResponse;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;

public class CloseFiscalCheckCommand extends FrameCommand<CloseFiscalCheckResponse> {
  @Override
  public CloseFiscalCheckResponse parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public CloseFiscalCheckCommand() {
    super(Command.CLOSE_FISCAL_CHECK);
  }

  @Override
  protected byte[] encodePayload() {
    // No fields are needed, so every instance sends the same zero-length payload.
    return new byte[0];
  }


  /**
   * Typed access to the close result, which parseResponse exposes only as FrameResponse.
   */
  public CloseFiscalCheckResponse readTypedResponse(byte[] frame) {
    // A new object per call keeps each parsed reply separate from earlier ones.
    CloseFiscalCheckResponse response = new CloseFiscalCheckResponse();
    response.parse(frame);
    return response;
  }

}
