/*
 * Sends a DocumentRequest as the body of a document command and decodes the reply as a
 * DocumentResponse.
 */
package com.melrinia.cashdesk.hardware.incotex.command;

import com.melrinia.cashdesk.hardware.incotex.common.Command;
import com.melrinia.cashdesk.hardware.incotex.receipt.DocumentRequest;
import com.melrinia.cashdesk.hardware.incotex.response.AbstractCommandResponse;
import com.melrinia.cashdesk.hardware.incotex.response.DocumentResponse;

public class DocumentCommand extends BaseCommand<DocumentResponse> {
  private DocumentRequest document;

  public DocumentCommand(DocumentRequest document) {
    super(Command.DOCUMENT);
    this.document = document;
  }

  @Override
  public DocumentResponse parseResponse(byte[] response) {
    return parse(response);
  }

  @Override
  protected int getBodyLength() {
    // The reported length is the document's own getLength plus 4, while the body is whatever
    // toBytes returns. toFrame puts the first into the length field and the second into the
    // payload.
    return 4 + document.getLength();
  }

  @Override
  protected byte[] getBody() {
    return document.toBytes();
  }

  public DocumentResponse parse(byte[] response) {
    DocumentResponse wrapper = new DocumentResponse();
    wrapper.parse(response);
    return wrapper;
  }
}
