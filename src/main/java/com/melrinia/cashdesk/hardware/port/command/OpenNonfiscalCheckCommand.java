/*
 * Opens a nonfiscal check under Command.OPEN_NONFISCAL_CHECK and reads the reply as an
 * OpenNonfiscalCheck. The printHeader flag picks between a two-byte payload and an empty one.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.OpenNonfiscalCheck;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;

public class OpenNonfiscalCheckCommand extends FrameCommand<OpenNonfiscalCheck> {
  /**
   * Defaults to false, so the no-argument constructor produces the empty payload.
   */
  private boolean printHeader;

  @Override
  public OpenNonfiscalCheck parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public OpenNonfiscalCheckCommand(boolean printHeader) {
    super(Command.OPEN_NONFISCAL_CHECK);
    this.printHeader = printHeader;
  }

  public OpenNonfiscalCheckCommand() {
    super(Command.OPEN_NONFISCAL_CHECK);
  }

  @Override
  protected byte[] encodePayload() {
    // When true, the payload is '1' followed by the byte 9. When false, no payload bytes are sent.
    if(printHeader) {
      return new byte[] {'1', 9};
    } else {
      return new byte[0];
    }
  }


  public OpenNonfiscalCheck readTypedResponse(byte[] frame) {
    OpenNonfiscalCheck response = new OpenNonfiscalCheck();
    response.parse(frame);
    return response;
  }

}
