/*
 * Prints a barcode under Command.PRINT_BARCODE and reads the reply as PrintBarcode. The payload is
 * the barcode type as one digit byte, then barcodeData encoded by Codec.encodeCp866, then
 * barcodeHeight through appendInteger.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.PrintBarcode;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;
import com.melrinia.cashdesk.hardware.port.encoding.RequestBuilder;

public class PrintBarcodeCommand extends FrameCommand<PrintBarcode> {
  /**
   * Integer, and no constructor here assigns it, so its value at encode time is null.
   */
  private Integer barcodeHeight;
  private int barcodeType;
  private String barcodeData;

  @Override
  public PrintBarcode parseResponse(byte[] frame) {
    return readTypedResponse(frame);
  }

  public PrintBarcodeCommand(
      int barcodeType,
      String barcodeData) {
    super(Command.PRINT_BARCODE);
    this.barcodeType = barcodeType;
    this.barcodeData = barcodeData;
  }

  @Override
  protected byte[] encodePayload() {
    return new RequestBuilder()
        .appendByte((byte) (barcodeType + '0'))
        .append(Codec.encodeCp866(barcodeData))
        .appendInteger(barcodeHeight)
        .toByteArray();
  }


  public PrintBarcode readTypedResponse(byte[] frame) {
    PrintBarcode response = new PrintBarcode();
    response.parse(frame);
    return response;
  }

}
