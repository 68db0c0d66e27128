/*
 * Read-only parameter that decodes registration data from a fixed 39-byte layout. The layout is a
 * four-byte date-time value, a 12-character inn, a 20-character kktRegNumber, then one byte each
 * for the tax system code, work mode and agent. toBytes always throws, and only inn has a getter.
 */
package com.melrinia.cashdesk.hardware.incotex.parameter;

import com.melrinia.cashdesk.hardware.incotex.common.WorkMode;
import com.melrinia.cashdesk.hardware.incotex.enums.Parameter;
import com.melrinia.cashdesk.hardware.incotex.common.Agent;
import com.melrinia.cashdesk.hardware.incotex.exception.IncotexException;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;

import java.io.ByteArrayInputStream;

public class RegistrationResults extends BaseParameter {
  private long dateTime;
  private String inn;
  private String kktRegNumber;
  private long taxSystemCode;
  private WorkMode kktMode;
  private Agent signAgent;

  public RegistrationResults() {
    super(Parameter.REGISTRATION_RESULTS);
  }

  public String getInn() {
    return inn;
  }

  @Override
  public byte[] toBytes() {
    throw new IncotexException("Read-only parameter");
  }

  @Override
  public void readValue(long length, ByteArrayInputStream value) {
    this.dateTime = BinaryCodec.readUnsigned(4, value);
    // The strings have fixed widths, so every later field depends on these counts of 12 and 20.
    this.inn = BinaryCodec.readString(12, value);
    this.kktRegNumber = BinaryCodec.readString(20, value);

    this.taxSystemCode = BinaryCodec.readUnsigned(1, value);
    // Each single-byte code is turned into a WorkMode or Agent value through its fromCode lookup.
    this.kktMode = WorkMode.fromCode((int) BinaryCodec.readUnsigned(1, value));
    this.signAgent = Agent.fromCode((int) BinaryCodec.readUnsigned(1, value));
  }

  @Override
  public String toString() {
    return "RegistrationResults{"
        + "dateTime=" + dateTime
        + ", inn=" + inn
        + ", kktRegNumber=" + kktRegNumber
        + ", taxSystemCode=" + taxSystemCode
        + ", kktMode=" + kktMode
        + ", signAgent=" + signAgent
        + '}';
  }
}
