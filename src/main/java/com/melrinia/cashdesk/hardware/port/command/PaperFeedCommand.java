/*
 * Feeds paper under Command.PAPER_PULLING. The payload is the feed amount written as decimal text,
 * and the reply is read as PaperPulling.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.PaperPulling;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;
import com.melrinia.cashdesk.hardware.port.encoding.RequestBuilder;

public class PaperFeedCommand extends FrameCommand<PaperPulling> {
  private int feedAmount;

  @Override
  public PaperPulling parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public PaperFeedCommand(int feedAmount) {
    super(Command.PAPER_PULLING);
    this.feedAmount = feedAmount;
  }

  @Override
  protected byte[] encodePayload() {
    // String.valueOf gives plain decimal digits with no padding: 5 becomes "5", 120 becomes "120",
    // and -3 keeps its sign as "-3".
    return new RequestBuilder()
        .append(Codec.encodeCp866(String.valueOf(feedAmount)))
        .toByteArray();
  }


  public PaperPulling readTypedResponse(byte[] frame) {
    PaperPulling response = new PaperPulling();
    response.parse(frame);
    return response;
  }

}
