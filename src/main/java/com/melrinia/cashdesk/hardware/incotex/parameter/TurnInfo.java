/*
 * Read-only parameter for the current turn: an open flag, a turn number and a receipt number,
 * decoded from 5 bytes. toBytes always throws.
 */
package com.melrinia.cashdesk.hardware.incotex.parameter;

import com.melrinia.cashdesk.hardware.incotex.enums.Parameter;
import com.melrinia.cashdesk.hardware.incotex.exception.IncotexException;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;

import java.io.ByteArrayInputStream;

public class TurnInfo extends BaseParameter {
  private boolean open;
  private long turnNumber;
  private long receiptNumber;

  public TurnInfo() {
    super(Parameter.TURN_INFO);
  }

  public boolean isOpen() {
    return open;
  }

  public long getTurnNumber() {
    return turnNumber;
  }

  public long getReceiptNumber() {
    return receiptNumber;
  }

  @Override
  public byte[] toBytes() {
    throw new IncotexException("Read-only parameter");
  }

  @Override
  public void readValue(long length, ByteArrayInputStream value) {
    // Open only when the byte is exactly 1. Any other value, including -1 at end of stream, means
    // closed.
    this.open = value.read() == 1;
    // Both numbers take two bytes each and follow the flag directly.
    this.turnNumber = BinaryCodec.readUnsigned(2, value);
    this.receiptNumber = BinaryCodec.readUnsigned(2, value);
  }

  @Override
  public String toString() {
    return "TurnInfo{"
        + "open=" + open
        + ", turnNumber=" + turnNumber
        + ", receiptNumber=" + receiptNumber
        + '}';
  }
}
