/*
 * Requests diagnostic information under Command.DIAGNOSTIC_INFO with a fixed two-byte payload, and
 * parses the answer into a DiagnosticInfoResponse.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.DiagnosticInfoResponse;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;

public class DiagnosticInfoCommand extends FrameCommand<DiagnosticInfoResponse> {
  @Override
  public DiagnosticInfoResponse parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public DiagnosticInfoCommand() {
    super(Command.DIAGNOSTIC_INFO);
  }

  @Override
  protected byte[] encodePayload() {
    // The payload is constant, so every instance builds the same request apart from the sequence
    // number.
    return new byte[]{ '1', 9};
  }


  /**
   * parseResponse delegates here, and a new response object is made each time.
   */
  public DiagnosticInfoResponse readTypedResponse(byte[] frame) {
    DiagnosticInfoResponse response = new DiagnosticInfoResponse();
    response.parse(frame);
    return response;
  }

}
