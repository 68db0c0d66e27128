/*
 * Requests a Z report under Command.REPORT with the payload 'Z' followed by the byte 9, and reads
 * the reply as a ReportCopyResponse.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.ReportCopyResponse;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;

public class ReportZCommand extends FrameCommand<ReportCopyResponse> {
  @Override
  public ReportCopyResponse parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public ReportZCommand() {
    super(Command.REPORT);
  }

  @Override
  protected byte[] encodePayload() {
    // 'Z' here versus 'X' in ReportXCommand selects the report while the command code stays the
    // same.
    return new byte[]{(byte) 'Z', 9};
  }


  public ReportCopyResponse readTypedResponse(byte[] frame) {
    ReportCopyResponse response = new ReportCopyResponse();
    response.parse(frame);
    return response;
  }

}
