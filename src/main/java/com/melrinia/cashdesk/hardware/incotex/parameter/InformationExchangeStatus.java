/*
 * Read-only parameter holding exchange status. It decodes, in order, a status byte, a read-started
 * flag, a message count, a first document number and a date-time value, 12 bytes in all. toBytes
 * always throws.
 */
package com.melrinia.cashdesk.hardware.incotex.parameter;

import com.melrinia.cashdesk.hardware.incotex.enums.Parameter;
import com.melrinia.cashdesk.hardware.incotex.exception.IncotexException;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

public class InformationExchangeStatus extends BaseParameter {
  private byte[] status;
  private boolean isReadStarted;
  private long countMessages;
  private long firstDocNumber;
  private long dateTime;

  public InformationExchangeStatus() {
    super(Parameter.STATUS_OF_INFORMATION_EXCHANGE);
  }

  public byte[] getStatus() {
    return status;
  }

  public boolean isReadStarted() {
    return isReadStarted;
  }

  public long getCountMessages() {
    return countMessages;
  }

  public long getFirstDocNumber() {
    return firstDocNumber;
  }

  public long getDateTime() {
    return dateTime;
  }

  @Override
  public byte[] toBytes() {
    throw new IncotexException("Read-only parameter");
  }

  @Override
  public void readValue(long length, ByteArrayInputStream value) {
    // Stored as the byte array that BinaryCodec.toBigEndianBytes makes from the single byte read.
    this.status = BinaryCodec.toBigEndianBytes(value.read());
    // True only for exactly 1. Any other value, including -1 at end of stream, gives false.
    this.isReadStarted = value.read() == 1;
    // The count takes 2 bytes; the document number and date-time take 4 each.
    this.countMessages = BinaryCodec.readUnsigned(2, value);
    this.firstDocNumber = BinaryCodec.readUnsigned(4, value);
    this.dateTime = BinaryCodec.readUnsigned(4, value);
  }

  @Override
  public String toString() {
    return "StatusOfInformationExchange{"
        + "status=" + Arrays.toString(status)
        + ", isReadStarted=" + isReadStarted
        + ", countMessages=" + countMessages
        + ", firstDocNumber=" + firstDocNumber
        + ", dateTime=" + dateTime
        + '}';
  }
}
