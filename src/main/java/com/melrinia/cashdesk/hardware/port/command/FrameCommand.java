/*
 * Base for the device commands. A subclass supplies its payload bytes through encodePayload and a
 * reply parser through parseResponse. buildFrame wraps the payload with a start byte, length,
 * sequence, hex command code, an end marker, a checksum and a final byte. The type parameter R
 * ties each subclass to the response type its parseResponse returns.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.exception.PortException;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class FrameCommand<R extends FrameResponse> {
  /**
   * Starts as true, and callers read it through getResponseRequired.
   */
  protected boolean responseRequired = true;

  private Command command;

  FrameCommand(Command command) {
    this.command = command;
  }

  public byte[] buildFrame(int sequence) {
    byte[] payload = encodePayload();

    try {
      int payloadLength = payload.length;
      // The length counts 42 bytes beyond the payload. For example, an empty payload gives 42 and
      // a two-byte payload gives 44.
      int totalFrameLength = payloadLength + 32 + 10;

      try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
        out.write(1);
        Codec.writeLength(totalFrameLength, out);
        // ByteArrayOutputStream.write keeps only the low eight bits, so sequence 256 goes out as
        // 0.
        out.write(sequence);
        Codec.writeHexString(command.code, out);
        out.write(payload);
        out.write(5);

        // toByteArray takes a snapshot of the bytes written so far. The checksum therefore covers
        // the leading 1 through the 5, but not itself or the trailing 3.
        Codec.writeChecksum(out.toByteArray(), out);
        out.write(3);

        return out.toByteArray();
      }
    } catch (IOException e) {
      // Any IOException from the stream or Codec is rethrown unchecked as a PortException.
      throw new PortException(e);
    }
  }

  public boolean getResponseRequired() {
    return responseRequired;
  }

  public abstract R parseResponse(byte frame[]);

  protected abstract byte[] encodePayload();
}
