/*
 * Read-only parameter that decodes a status block from a stream. The block holds five single
 * status bytes, a four-byte date-time value, a 16-character fnNumber and a four-byte lastFdNumber,
 * 29 bytes in all. toBytes always throws, so this parameter can be read but not written.
 */
package com.melrinia.cashdesk.hardware.incotex.parameter;

import com.melrinia.cashdesk.hardware.incotex.enums.Parameter;
import com.melrinia.cashdesk.hardware.incotex.exception.IncotexException;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class FnStatus extends BaseParameter {
  private byte[] statePhaseOfLife;
  private byte[] currentDocument;
  private byte[] documentData;
  private byte[] shiftState;
  private byte[] warningFlags;
  private long lastDocDateTime;
  private String fnNumber;
  private long lastFdNumber;

  public FnStatus() {
    super(Parameter.FN_STATUS);
  }

  public String getFnNumber() {
    return fnNumber;
  }

  public long getLastFdNumber() {
    return lastFdNumber;
  }

  @Override
  public byte[] toBytes() {
    throw new IncotexException("Read-only parameter");
  }

  @Override
  public void readValue(long length, ByteArrayInputStream value) {
    // Each status byte is stored as a four-byte big-endian array with the byte in the last slot,
    // so 0x05 becomes [0, 0, 0, 5]. At end of stream read returns -1, and the array becomes [-1,
    // -1, -1, -1].
    this.statePhaseOfLife = ByteBuffer.allocate(4).putInt(value.read()).array();
    this.currentDocument = ByteBuffer.allocate(4).putInt(value.read()).array();
    this.documentData = ByteBuffer.allocate(4).putInt(value.read()).array();
    this.shiftState = ByteBuffer.allocate(4).putInt(value.read()).array();
    this.warningFlags = ByteBuffer.allocate(4).putInt(value.read()).array();

    // The fields follow each other with no tags, so reading them in another order would shift
    // every later value.
    this.lastDocDateTime = BinaryCodec.readUnsigned(4, value);
    this.fnNumber = BinaryCodec.readString(16, value);
    this.lastFdNumber = BinaryCodec.readUnsigned(4, value);
  }

  @Override
  public String toString() {
    return "FnStatus{"
        + "statePhaseOfLife=" + Arrays.toString(statePhaseOfLife)
        + ", currentDocument=" + Arrays.toString(currentDocument)
        + ", documentData=" + Arrays.toString(documentData)
        + ", shiftState=" + Arrays.toString(shiftState)
        + ", warningFlags=" + Arrays.toString(warningFlags)
        + ", lastDocDateTime=" + lastDocDateTime
        + ", fnNumber=" + fnNumber
        + ", lastFdNumber=" + lastFdNumber
        + '}';
  }
}
