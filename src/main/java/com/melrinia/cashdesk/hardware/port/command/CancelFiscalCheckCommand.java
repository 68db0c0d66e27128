/*
 * Builds a Command.CANCEL_FISCAL_CHECK request with an empty payload and reads the reply frame as
 * a CancelFiscalCheckResponse.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.CancelFiscalCheckResponse;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;

public class CancelFiscalCheckCommand extends FrameCommand<CancelFiscalCheckResponse> {
  @Override
  public CancelFiscalCheckResponse parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public CancelFiscalCheckCommand() {
    super(Command.CANCEL_FISCAL_CHECK);
  }

  @Override
  protected byte[] encodePayload() {
    return new byte[0];
  }


  /**
   * Each call creates a new CancelFiscalCheckResponse and lets its parse method read the frame.
   * parseResponse delegates here, so a reply is parsed the same way whichever method is called.
   */
  public CancelFiscalCheckResponse readTypedResponse(byte[] frame) {
    CancelFiscalCheckResponse response = new CancelFiscalCheckResponse();
    response.parse(frame);
    return response;
  }

}
