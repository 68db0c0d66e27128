/*
 * Reply to a raw write; the device returns no fields, so parsing keeps nothing.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

public class WriteRawCommand extends VikiprintResponse {

  public WriteRawCommand() {
    super(Command.WRITE_RAW);
  }

  @Override
  protected void parseFields(String[] fields) {
  }
}
