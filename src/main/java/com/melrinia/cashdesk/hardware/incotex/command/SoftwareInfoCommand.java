/*
 * Command with no payload whose reply is decoded as a SoftwareInfoResponse.
 */
package com.melrinia.cashdesk.hardware.incotex.command;

import com.melrinia.cashdesk.hardware.incotex.common.Command;
import com.melrinia.cashdesk.hardware.incotex.response.AbstractCommandResponse;
import com.melrinia.cashdesk.hardware.incotex.response.SoftwareInfoResponse;

public class SoftwareInfoCommand extends BaseCommand<SoftwareInfoResponse> {
  public SoftwareInfoCommand() {
    super(Command.SOFTWARE_INFO);
  }

  @Override
  public SoftwareInfoResponse parseResponse(byte[] response) {
    return parse(response);
  }

  @Override
  protected int getBodyLength() {
    return 0;
  }

  @Override
  protected byte[] getBody() {
    // An empty array writes nothing, just as a null body does, giving a frame length field of 3.
    return new byte[0];
  }

  public SoftwareInfoResponse parse(byte[] response) {
    SoftwareInfoResponse softwareInfoResponse = new SoftwareInfoResponse();
    softwareInfoResponse.parse(response);
    return softwareInfoResponse;
  }
}
