/*
 * Requests OFD status under the shared Command.OFD_OPERATIONS code with a fixed payload that
 * starts with '1', and reads the reply as an OfdStatusResponse.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.OfdStatusResponse;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;

public class OfdStatusCommand extends FrameCommand<OfdStatusResponse> {
  @Override
  public OfdStatusResponse parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public OfdStatusCommand() {
    super(Command.OFD_OPERATIONS);
  }

  @Override
  protected byte[] encodePayload() {
    // Only the first byte differs from OfdMessagesCommand's payload, and the two commands parse
    // their replies into different types.
    return new byte[]{ '1', 9, 9};
  }


  public OfdStatusResponse readTypedResponse(byte[] frame) {
    OfdStatusResponse response = new OfdStatusResponse();
    response.parse(frame);
    return response;
  }

}
