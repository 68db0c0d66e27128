/*
 * Asks for OFD messages under Command.OFD_OPERATIONS using a fixed payload that starts with '2',
 * and parses the reply into OfdOperations.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.OfdOperations;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;

// ofd messages
public class OfdMessagesCommand extends FrameCommand<OfdOperations> {
  @Override
  public OfdOperations parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public OfdMessagesCommand() {
    super(Command.OFD_OPERATIONS);
  }

  @Override
  protected byte[] encodePayload() {
    // The leading '2' distinguishes this request from the other OFD_OPERATIONS commands, which
    // start with '1' or the integer 4.
    return new byte[]{'2', 9, 9};
  }


  public OfdOperations readTypedResponse(byte[] frame) {
    OfdOperations response = new OfdOperations();
    response.parse(frame);
    return response;
  }
}
