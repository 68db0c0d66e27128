/*
 * Reply to a table write; no fields are parsed, only the command type is passed upward.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

public class WriteTableCommand extends VikiprintResponse {

  public WriteTableCommand() {
    super(Command.WRITE_TABLE);
  }

  @Override
  protected void parseFields(String[] fields) {
  }
}
