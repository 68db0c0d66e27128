/*
 * Sends a barcode of a given type for printing. The body holds the type code, the data length and
 * the data text. The reply is decoded as a PrintCodeResponse.
 */
package com.melrinia.cashdesk.hardware.incotex.command;

import com.melrinia.cashdesk.hardware.incotex.common.Command;
import com.melrinia.cashdesk.hardware.incotex.enums.BarcodeType;
import com.melrinia.cashdesk.hardware.incotex.response.AbstractCommandResponse;
import com.melrinia.cashdesk.hardware.incotex.response.PrintCodeResponse;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;

import java.io.ByteArrayOutputStream;

public class PrintCodeCommand extends BaseCommand<PrintCodeResponse> {
  private BarcodeType barcodeType;
  private String barcodeData;

  public PrintCodeCommand(BarcodeType barcodeType, String barcodeData) {
    super(Command.PRINT_CODE);
    this.barcodeType = barcodeType;
    this.barcodeData = barcodeData;
  }

  @Override
  public PrintCodeResponse parseResponse(byte[] response) {
    return parse(response);
  }

  @Override
  protected byte[] getBody() {
    // Body layout is two bytes of type code, two bytes of character count, then the text in CP866.
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    outputStream.write(BinaryCodec.toBytesWithLength(barcodeType.code, 2), 0, 2);
    outputStream.write(BinaryCodec.toBytesWithLength(barcodeData.length(), 2), 0, 2);
    // CP866 is a single-byte encoding, so the character count equals the number of encoded bytes
    // written here.
    outputStream.write(BinaryCodec.toCp866Bytes(barcodeData), 0, barcodeData.length());

    return outputStream.toByteArray();
  }

  @Override
  protected int getBodyLength() {
    // Two 2-byte fields plus the text. Data "12345" gives 9 here and a frame length field of 12.
    return 4 + barcodeData.length();
  }

  public PrintCodeResponse parse(byte[] response) {
    PrintCodeResponse printCodeResponse = new PrintCodeResponse();
    printCodeResponse.parse(response);
    return printCodeResponse;
  }
}
