/*
 * Prints a dividing line under Command.PRINT_DIVIDING_LINE. The payload is the line style as one
 * digit byte followed by the byte 9, and the reply is read as PrintDividingLine.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.PrintDividingLine;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;

public class PrintDividingLineCommand extends FrameCommand<PrintDividingLine> {
  private int lineStyle;

  @Override
  public PrintDividingLine parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public PrintDividingLineCommand(int lineStyle) {
    super(Command.PRINT_DIVIDING_LINE);
    this.lineStyle = lineStyle;
  }

  @Override
  protected byte[] encodePayload() {
    // A style from 0 to 9 maps to its digit character, so style 3 becomes '3'. A value above 9
    // yields a non-digit byte.
    return new byte[]{(byte) (this.lineStyle + '0'), 9};
  }


  public PrintDividingLine readTypedResponse(byte[] frame) {
    PrintDividingLine response = new PrintDividingLine();
    response.parse(frame);
    return response;
  }

}
