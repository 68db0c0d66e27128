/*
 * Asks for the device status with Command.CHECK_STATUS, sending no payload bytes, and reads the
 * reply into a CheckStatusResponse.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.CheckStatusResponse;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;

public class CheckStatusCommand extends FrameCommand<CheckStatusResponse> {
  @Override
  public CheckStatusResponse parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public CheckStatusCommand() {
    super(Command.CHECK_STATUS);
  }

  @Override
  protected byte[] encodePayload() {
    return new byte[0];
  }


  /**
   * parseResponse delegates here. Each call builds a new CheckStatusResponse and fills it from the
   * frame.
   */
  public CheckStatusResponse readTypedResponse(byte[] frame) {
    CheckStatusResponse response = new CheckStatusResponse();
    response.parse(frame);
    return response;
  }

}
