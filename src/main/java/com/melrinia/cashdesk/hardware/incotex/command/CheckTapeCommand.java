/*
 * Sends a tape number and a print flag, and decodes the reply as a CheckTapeResponse.
 */
package com.melrinia.cashdesk.hardware.incotex.command;

import com.melrinia.cashdesk.hardware.incotex.common.Command;
import com.melrinia.cashdesk.hardware.incotex.response.AbstractCommandResponse;
import com.melrinia.cashdesk.hardware.incotex.response.CheckTapeResponse;

public class CheckTapeCommand extends BaseCommand<CheckTapeResponse> {
  private long tapeNumber;
  private boolean printFlag;

  public CheckTapeCommand(long tapeNumber, boolean printFlag) {
    super(Command.CHECK_TAPE);
    this.tapeNumber = tapeNumber;
    this.printFlag = printFlag;
  }

  @Override
  public CheckTapeResponse parseResponse(byte[] response) {
    return parse(response);
  }

  @Override
  protected byte[] getBody() {
    // Only the low byte of tapeNumber is sent, so 300 goes out as 44. The flag becomes 1 for true
    // and 0 for false.
    return new byte[]{(byte) tapeNumber, (byte) (printFlag ? 0x01 : 0x00)};
  }

  /**
   * Builds a new response on each call and lets it decode the raw bytes itself.
   */
  public CheckTapeResponse parse(byte[] response) {
    CheckTapeResponse checkTapeResponse = new CheckTapeResponse();
    checkTapeResponse.parse(response);
    return checkTapeResponse;
  }

  @Override
  protected int getBodyLength() {
    // Matches the two bytes from getBody, so toFrame writes a length field of 5.
    return 2;
  }
}
