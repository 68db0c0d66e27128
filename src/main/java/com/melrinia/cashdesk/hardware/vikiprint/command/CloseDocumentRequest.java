/*
 * Encodes the document-closing command as three fields: a zero, the cashier name in CP866, and
 * another zero. The reply frame becomes a CloseDocumentResponse.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.CloseDocumentResponse;
import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Команда закрытия фискального документа
 */
public class CloseDocumentRequest extends FiscalRequest<CloseDocumentResponse> {

    private static final int SEPARATOR = 28;

    /**
     * Sent as the middle field; no length or null check is made on it here.
     */
    private final String cashierName;
    private final int reservedA; // Номер верхнего колонтитула или 0  (int) Х     "0"
    private final int reservedB; // Номер нижнего колонтитула или 0 (int) Х     "0"


    /**
     * Both reserved fields are fixed at 0, so the only caller-controlled value in the body is the
     * cashier name.
     */
    public CloseDocumentRequest(String cashierName) {
        super(Command.CLOSE_DOCUMENT);
        this.reservedA = 0;
        this.reservedB = 0;
        this.cashierName = cashierName;
    }

    @Override
    protected byte[] buildBody() {
        // Order is reservedA, name, reservedB, with no separator after the last field.
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            baos.write(ProtocolCodec.encodeInteger(reservedA));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeCp866(cashierName));
            baos.write(SEPARATOR);
            baos.write(ProtocolCodec.encodeInteger(reservedB));
            return baos.toByteArray();
        } catch (IOException e) {
            // IOException is declared by write(byte[]) but not thrown by ByteArrayOutputStream; it
            // is rethrown unchecked.
            throw new VikiprintException(e);
        }
    }

    @Override
    public CloseDocumentResponse parseResponse(byte[] data) {
        CloseDocumentResponse response = new CloseDocumentResponse();
        response.parseFrame(data);
        return response;
    }
}
