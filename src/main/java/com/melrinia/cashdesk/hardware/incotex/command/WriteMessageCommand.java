/*
 * Sends a typed block of raw bytes. The body holds the message type code, the data length and the
 * data. The reply is decoded as a WriteMessageResponse.
 */
package com.melrinia.cashdesk.hardware.incotex.command;

import com.melrinia.cashdesk.hardware.incotex.common.Command;
import com.melrinia.cashdesk.hardware.incotex.enums.MessageType;
import com.melrinia.cashdesk.hardware.incotex.response.AbstractCommandResponse;
import com.melrinia.cashdesk.hardware.incotex.response.WriteMessageResponse;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;

import java.io.ByteArrayOutputStream;

public class WriteMessageCommand extends BaseCommand<WriteMessageResponse> {
  private MessageType messageType;
  /**
   * Stored by reference, so any change to the array before toFrame shows up in the frame.
   */
  private byte[] messageData;

  public WriteMessageCommand(MessageType messageType, byte[] messageData) {
    super(Command.WRITE_MESSAGE);
    this.messageType = messageType;
    this.messageData = messageData;
  }

  @Override
  public WriteMessageResponse parseResponse(byte[] response) {
    return parse(response);
  }

  @Override
  protected int getBodyLength() {
    // Two 2-byte fields plus the data. 10 bytes of data give a body of 14 and a frame length field
    // of 17.
    return 4 + messageData.length;
  }

  @Override
  protected byte[] getBody() {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    // Layout is two bytes of type code, two bytes of data length, then the data unchanged.
    outputStream.write(BinaryCodec.toBytesWithLength(messageType.code, 2), 0, 2);
    outputStream.write(BinaryCodec.toBytesWithLength(messageData.length, 2), 0, 2);
    outputStream.write(messageData, 0, messageData.length);

    return outputStream.toByteArray();
  }

  public WriteMessageResponse parse(byte[] response) {
    WriteMessageResponse writeMessageResponse = new WriteMessageResponse();
    writeMessageResponse.parse(response);
    return writeMessageResponse;
  }
}
