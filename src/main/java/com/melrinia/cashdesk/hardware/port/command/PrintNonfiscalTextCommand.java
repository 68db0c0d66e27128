/*
 * Prints one piece of text inside a nonfiscal check under Command.PRINT_TEXT_IN_NONFISCAL_CHECK.
 * The text is encoded by Codec.encodeCp866 as the whole payload, and the reply is read as
 * PrintTextInNonfiscalCheck.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.PrintTextInNonfiscalCheck;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;
import com.melrinia.cashdesk.hardware.port.encoding.RequestBuilder;

public class PrintNonfiscalTextCommand extends FrameCommand<PrintTextInNonfiscalCheck> {
  /**
   * Final, so every frame built from one instance carries the same text.
   */
  private final String text;

  @Override
  public PrintTextInNonfiscalCheck parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public PrintNonfiscalTextCommand(String text) {
    super(Command.PRINT_TEXT_IN_NONFISCAL_CHECK);
    this.text = text;
  }

  @Override
  protected byte[] encodePayload() {
    // The text is the only field, so nothing precedes or follows it in the payload.
    return new RequestBuilder()
        .append(Codec.encodeCp866(text))
        .toByteArray();
  }


  public PrintTextInNonfiscalCheck readTypedResponse(byte[] frame) {
    PrintTextInNonfiscalCheck response = new PrintTextInNonfiscalCheck();
    response.parse(frame);
    return response;
  }
}
