/*
 * Asks the device for one parameter's value by sending only its tag, and decodes the reply into a
 * ReadParametersResponse. The same parameter object is handed to the response before parsing, so
 * the command and the response share it.
 */
package com.melrinia.cashdesk.hardware.incotex.command;

import com.melrinia.cashdesk.hardware.incotex.common.Command;
import com.melrinia.cashdesk.hardware.incotex.parameter.BaseParameter;
import com.melrinia.cashdesk.hardware.incotex.response.AbstractCommandResponse;
import com.melrinia.cashdesk.hardware.incotex.response.ReadParametersResponse;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;

import java.io.ByteArrayOutputStream;

public class ReadParametersCommand extends BaseCommand<ReadParametersResponse> {
  private BaseParameter parameter;

  public ReadParametersCommand(BaseParameter parameter) {
    super(Command.READ_PARAMETERS);
    this.parameter = parameter;
  }

  @Override
  public ReadParametersResponse parseResponse(byte[] response) {
    return parse(response);
  }

  @Override
  protected int getBodyLength() {
    return 2;
  }

  @Override
  protected byte[] getBody() {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    // The body is just the two-byte tag. The parameter's value and length are not sent, which is
    // why getBodyLength is fixed at 2.
    outputStream.write(BinaryCodec.toBytesWithLength(parameter.getTag(), 2), 0, 2);

    return outputStream.toByteArray();
  }

  public ReadParametersResponse parse(byte[] response) {
    ReadParametersResponse parametersResponse = new ReadParametersResponse();
    // Must come before parse, so the response holds the requested parameter while it decodes the
    // reply.
    parametersResponse.setParameter(parameter);
    parametersResponse.parse(response);
    return parametersResponse;
  }
}
