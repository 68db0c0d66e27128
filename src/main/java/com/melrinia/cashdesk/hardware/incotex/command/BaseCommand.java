/*
 * Builds the outgoing byte frame for a device command and leaves reply decoding to each subclass
 * through parseResponse, typed by R. A subclass passes its command code to the constructor and
 * supplies a body and its length. toFrame joins these with a start byte, a length field and a
 * CRC16 checksum.
 */
package com.melrinia.cashdesk.hardware.incotex.command;

import com.melrinia.cashdesk.hardware.incotex.common.Command;
import com.melrinia.cashdesk.hardware.incotex.exception.IncotexException;
import com.melrinia.cashdesk.hardware.incotex.response.AbstractCommandResponse;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class BaseCommand<R extends AbstractCommandResponse> {
  private Command command;

  BaseCommand(Command command) {
    this.command = command;
  }

  protected abstract int getBodyLength();

  protected abstract byte[] getBody();

  /**
   * Hook with no default action, for subclasses to override for work after the frame is sent.
   */
  public void afterSend() {
  }

  public byte[] toFrame() {
    try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
      byteArrayOutputStream.write(0x02);
      // The length counts everything after this field: the command byte, the body and the two CRC
      // bytes, so it is body length plus 3. A two-byte body gives 5.
      byteArrayOutputStream.write(BinaryCodec.toBytesWithLength(getBodyLength() + 3, 2), 0, 2);
      byteArrayOutputStream.write((byte) command.code);

      byte[] body = getBody();
      // A null body adds nothing, so a command with no payload can return either null or an empty
      // array.
      if (body != null) {
        byteArrayOutputStream.write(body, 0, body.length);
      }

      // The checksum covers every byte written so far, start byte included, so it has to be
      // written last.
      byteArrayOutputStream.write(BinaryCodec.toBytesWithLength(
          BinaryCodec.crc16(byteArrayOutputStream.toByteArray()), 2));

      return byteArrayOutputStream.toByteArray();
    } catch (IOException exc) {
      throw new IncotexException(exc);
    }
  }

  public abstract R parseResponse(byte[] bytes);
}
