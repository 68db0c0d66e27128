/*
 * Queries Command.FN_STATUS_OFD_CONNECTION with an empty payload and reads the reply as an
 * FnStatusOfdConnectionResponse.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.FnStatusOfdConnectionResponse;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;

public class FnOfdConnectionStatusCommand extends FrameCommand<FnStatusOfdConnectionResponse> {
  @Override
  public FnStatusOfdConnectionResponse parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public FnOfdConnectionStatusCommand() {
    super(Command.FN_STATUS_OFD_CONNECTION);
  }

  @Override
  protected byte[] encodePayload() {
    // The command code alone identifies the request, so no payload bytes follow it.
    return new byte[0];
  }


  /**
   * The reply is FnStatusOfdConnectionResponse, and parseResponse exposes it only as FrameResponse.
   */
  public FnStatusOfdConnectionResponse readTypedResponse(byte[] frame) {
    // A fresh response object per call means a reused command can parse many replies without
    // carrying state between them.
    FnStatusOfdConnectionResponse response = new FnStatusOfdConnectionResponse();
    response.parse(frame);
    return response;
  }

}
