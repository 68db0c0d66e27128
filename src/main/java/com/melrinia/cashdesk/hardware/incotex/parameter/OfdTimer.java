/*
 * Writable parameter for a timer value, kept in two bytes both when sent as a tagged frame and
 * when read back.
 */
package com.melrinia.cashdesk.hardware.incotex.parameter;

import com.melrinia.cashdesk.hardware.incotex.enums.Parameter;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class OfdTimer extends BaseParameter {
  private long timer;

  public OfdTimer() {
    // Defaults to 0 until readValue fills it.
    this(0);
  }

  public OfdTimer(long timer) {
    super(Parameter.OFD_SERVER_TIMER);
    this.timer = timer;
  }

  public long getTimer() {
    return timer;
  }

  @Override
  public byte[] toBytes() {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    // The value goes out in two bytes inside a frame carrying this parameter's tag.
    BinaryCodec.writeFrame(this.getTag(), BinaryCodec.toBytesWithLength(timer, 2), outputStream);

    return outputStream.toByteArray();
  }

  @Override
  public void readValue(long length, ByteArrayInputStream value) {
    // Reads two bytes regardless of the length argument.
    this.timer = BinaryCodec.readUnsigned(2, value);
  }

  @Override
  public String toString() {
    return "OfdServerTimer{" + "timer=" + timer + '}';
  }
}
