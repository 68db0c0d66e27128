/*
 * Asks the device to print a barcode from caller text. Only the data can be set; barcodeType,
 * width, height and hriPosition are fixed in the only constructor. The body is five fields
 * separated by byte 28 in that order, with the data last in CP866.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PrintBarcodeCommand extends FiscalRequest<com.melrinia.cashdesk.hardware.vikiprint.response.PrintBarcodeCommand> {
    /**
     * These four values are sent as integer fields in declaration order, ahead of the data.
     */
    private final int barcodeType, width, height, hriPosition;
    private final String data;

    @Override
    public com.melrinia.cashdesk.hardware.vikiprint.response.PrintBarcodeCommand createResponse(byte[] response) {
        return parseResponse(response);
    }

    public PrintBarcodeCommand(String data) {
        super(Command.PRINT_BARCODE);
        // The fixed settings are barcodeType 0, and width, height and hriPosition all 8. Changing
        // them means editing this constructor, because no other constructor takes them.
        this.barcodeType = 0;
        this.width = 8;
        this.height = 8;
        this.hriPosition = 8;
        this.data = data;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(ProtocolCodec.encodeInteger(barcodeType));
            baos.write(28);
            baos.write(ProtocolCodec.encodeInteger(width));
            baos.write(28);
            baos.write(ProtocolCodec.encodeInteger(height));
            baos.write(28);
            baos.write(ProtocolCodec.encodeInteger(hriPosition));
            baos.write(28);
            // The data is the final field and has no trailing separator.
            baos.write(ProtocolCodec.encodeCp866(data));
            return baos.toByteArray();
        } catch (IOException e) {
            // The IOException is declared by OutputStream.write(byte[]) and is rethrown as the
            // unchecked VikiprintException.
            throw new VikiprintException(e);
        }
    }

    public com.melrinia.cashdesk.hardware.vikiprint.response.PrintBarcodeCommand parseResponse(byte[] response) {
        com.melrinia.cashdesk.hardware.vikiprint.response.PrintBarcodeCommand result = new com.melrinia.cashdesk.hardware.vikiprint.response.PrintBarcodeCommand();
        result.parseFrame(response);
        return result;
    }
}
