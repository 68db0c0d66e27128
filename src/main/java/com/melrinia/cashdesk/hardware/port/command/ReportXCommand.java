/*
 * Requests an X report under Command.REPORT with the payload 'X' followed by the byte 9, and
 * parses the reply into a ReportResponse.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.ReportResponse;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;

public class ReportXCommand extends FrameCommand<ReportResponse> {
  @Override
  public ReportResponse parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public ReportXCommand() {
    super(Command.REPORT);
  }

  @Override
  protected byte[] encodePayload() {
    // The letter is what separates this request from ReportZCommand, which shares the same command
    // code.
    return new byte[]{(byte) 'X', 9};
  }


  public ReportResponse readTypedResponse(byte[] frame) {
    ReportResponse response = new ReportResponse();
    response.parse(frame);
    return response;
  }

}
