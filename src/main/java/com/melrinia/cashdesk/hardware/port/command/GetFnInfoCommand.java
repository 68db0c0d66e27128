/*
 * Requests FN information under Command.GET_FN_INFO with a fixed two-byte payload, and reads the
 * reply as a GetFnInfoResponse.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.GetFnInfoResponse;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;

public class GetFnInfoCommand extends FrameCommand<GetFnInfoResponse> {
  @Override
  public GetFnInfoResponse parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public GetFnInfoCommand() {
    super(Command.GET_FN_INFO);
  }

  @Override
  protected byte[] encodePayload() {
    // The payload is constant, so every instance sends identical payload bytes.
    return new byte[]{'6', 9};
  }


  /**
   * Each call makes and fills its own GetFnInfoResponse.
   */
  public GetFnInfoResponse readTypedResponse(byte[] frame) {
    GetFnInfoResponse response = new GetFnInfoResponse();
    response.parse(frame);
    return response;
  }

}
