/*
 * Writable parameter for a port number, sent as a tagged frame holding two bytes and read back
 * from two bytes.
 */
package com.melrinia.cashdesk.hardware.incotex.parameter;

import com.melrinia.cashdesk.hardware.incotex.enums.Parameter;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class OfdPort extends BaseParameter {
  private long port;

  public OfdPort() {
    // Defaults to 0 until readValue fills it.
    this(0);
  }

  public OfdPort(long port) {
    super(Parameter.OFD_PORT_FOR_SEND_FISCAL_DATA);
    this.port = port;
  }

  public long getPort() {
    return port;
  }

  @Override
  public byte[] toBytes() {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    // Written with BinaryCodec.writeFrame under this parameter's tag, with the value in exactly
    // two bytes.
    BinaryCodec.writeFrame(this.getTag(), BinaryCodec.toBytesWithLength(port, 2), outputStream);

    return outputStream.toByteArray();
  }

  @Override
  public void readValue(long length, ByteArrayInputStream value) {
    // Always reads two bytes, whatever length the caller passes.
    this.port = BinaryCodec.readUnsigned(2, value);
  }

  @Override
  public String toString() {
    return "OfdPortForSendFiscalData{" + "port=" + port + '}';
  }
}
