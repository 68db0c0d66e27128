/*
 * Writable parameter holding an address string. It is sent as a tagged frame of CP866 text and
 * read back as a string of the length the caller gives.
 */
package com.melrinia.cashdesk.hardware.incotex.parameter;

import com.melrinia.cashdesk.hardware.incotex.enums.Parameter;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class OfdIpAddress extends BaseParameter {
  private String ipAddress;

  public OfdIpAddress() {
    // Starts empty, so getLength is 0 until a value is set or read.
    this("");
  }

  public OfdIpAddress(String ipAddress) {
    super(Parameter.OFD_IP_ADDRES_FOR_SEND_FISCAL_DATA);
    this.ipAddress = ipAddress;
  }

  public String getIpAddress() {
    return ipAddress;
  }

  @Override
  public int getLength() {
    // The length follows the current string, so a 9-character value reports 9 and
    // ProgrammingCommand counts 13.
    return ipAddress.length();
  }

  @Override
  public byte[] toBytes() {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    BinaryCodec.writeFrame(this.getTag(), BinaryCodec.toCp866Bytes(ipAddress), outputStream);

    return outputStream.toByteArray();
  }

  @Override
  public void readValue(long length, ByteArrayInputStream value) {
    // The caller's length is cast to int and used as the number of characters to read.
    this.ipAddress = BinaryCodec.readString((int) length, value);
  }

  @Override
  public String toString() {
    return "OfdIpAddressForSendFiscalData{" + "ipAddress=" + ipAddress + '}';
  }
}
