/*
 * Sends Command.CLOSE_NONFISCAL_CHECK with no payload bytes to finish a nonfiscal check, and reads
 * the answer into a CloseNonfiscalCheckResponse.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.CloseNonfiscalCheckResponse;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;

public class CloseNonfiscalCheckCommand extends FrameCommand<CloseNonfiscalCheckResponse> {
  @Override
  public CloseNonfiscalCheckResponse parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public CloseNonfiscalCheckCommand() {
    super(Command.CLOSE_NONFISCAL_CHECK);
  }

  @Override
  protected byte[] encodePayload() {
    // There is nothing to encode, so the frame holds only the command code between its fixed
    // header and trailer.
    return new byte[0];
  }


  /**
   * Typed access to the reply, which parseResponse returns only as FrameResponse.
   */
  public CloseNonfiscalCheckResponse readTypedResponse(byte[] frame) {
    // Each call builds its own response, so earlier parses are left untouched.
    CloseNonfiscalCheckResponse response = new CloseNonfiscalCheckResponse();
    response.parse(frame);
    return response;
  }

}
