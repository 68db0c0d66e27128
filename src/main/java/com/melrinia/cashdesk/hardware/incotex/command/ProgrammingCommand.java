/*
 * Writes a device parameter. The body is the parameter's own toBytes output, and the reply is
 * decoded as a ProgrammingResponse.
 */
package com.melrinia.cashdesk.hardware.incotex.command;

import com.melrinia.cashdesk.hardware.incotex.common.Command;
import com.melrinia.cashdesk.hardware.incotex.parameter.BaseParameter;
import com.melrinia.cashdesk.hardware.incotex.response.AbstractCommandResponse;
import com.melrinia.cashdesk.hardware.incotex.response.ProgrammingResponse;

public class ProgrammingCommand extends BaseCommand<ProgrammingResponse> {
  private BaseParameter parameter;

  public ProgrammingCommand(BaseParameter parameter) {
    super(Command.PROGRAMMING);
    this.parameter = parameter;
  }

  @Override
  public ProgrammingResponse parseResponse(byte[] response) {
    return parse(response);
  }

  @Override
  protected int getBodyLength() {
    // Adds 4 to the parameter's reported length. OfdIpAddress reports its string length, so a
    // 9-character value gives 13.
    return 4 + parameter.getLength();
  }

  @Override
  protected byte[] getBody() {
    // Read-only parameters such as FnStatus, TurnInfo, RegistrationResults and
    // InformationExchangeStatus throw IncotexException here, so toFrame fails for them.
    return parameter.toBytes();
  }

  public ProgrammingResponse parse(byte[] response) {
    ProgrammingResponse programmingResponse = new ProgrammingResponse();
    programmingResponse.parse(response);
    return programmingResponse;
  }
}
