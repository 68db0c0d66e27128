/*
 * Reads one stored document through READ_FN. It sends fixed first field 9 plus a shift number and
 * a document number, and parses the reply into a ReadOfdBlockResponse.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.ReadOfdBlockResponse;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ReadFnDocumentCommand extends FiscalRequest<ReadOfdBlockResponse> {
    private int documentNumber;
    private int shiftNumber;

    @Override
    public ReadOfdBlockResponse createResponse(byte[] response) {
        return parseResponse(response);
    }

    /**
     * The parameters arrive document first, then shift, but buildBody writes the shift before the
     * document. Keep the two orders apart when editing either one.
     */
    public ReadFnDocumentCommand(int documentNumber, int shiftNumber) {
        super(Command.READ_FN);
        this.documentNumber = documentNumber;
        this.shiftNumber = shiftNumber;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Layout is 9, separator, shift number, separator, document number, separator. Unlike
            // most bodies here, it ends with a separator after the last field.
            baos.write(ProtocolCodec.encodeInteger(9));
            baos.write(28);
            baos.write(ProtocolCodec.encodeInteger(shiftNumber));
            baos.write(28);
            baos.write(ProtocolCodec.encodeInteger(documentNumber));
            baos.write(28);
            return baos.toByteArray();
        } catch (IOException e) {
            // The IOException is declared by OutputStream.write(byte[]) and is rethrown as the
            // unchecked VikiprintException.
            throw new VikiprintException(e);
        }
    }

    public ReadOfdBlockResponse parseResponse(byte[] response) {
        ReadOfdBlockResponse result = new ReadOfdBlockResponse();
        result.parseFrame(response);
        return result;
    }
}
