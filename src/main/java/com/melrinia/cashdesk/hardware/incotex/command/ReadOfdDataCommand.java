/*
 * Command with no payload whose reply is decoded as a ReadOfdDataResponse.
 */
package com.melrinia.cashdesk.hardware.incotex.command;

import com.melrinia.cashdesk.hardware.incotex.common.Command;
import com.melrinia.cashdesk.hardware.incotex.response.AbstractCommandResponse;
import com.melrinia.cashdesk.hardware.incotex.response.ReadOfdDataResponse;

public class ReadOfdDataCommand extends BaseCommand<ReadOfdDataResponse> {
  public ReadOfdDataCommand() {
    super(Command.READ_OFD_DATA);
  }

  @Override
  public ReadOfdDataResponse parseResponse(byte[] response) {
    return parse(response);
  }

  @Override
  protected int getBodyLength() {
    return 0;
  }

  @Override
  protected byte[] getBody() {
    // toFrame skips a null body, so the frame is the start byte, a length field of 3, the command
    // byte and the two CRC bytes.
    return null;
  }

  public ReadOfdDataResponse parse(byte[] response) {
    ReadOfdDataResponse readOfdDataResponse = new ReadOfdDataResponse();
    readOfdDataResponse.parse(response);
    return readOfdDataResponse;
  }
}
