/*
 * Builds the request that opens a document on the device. The body has five fields joined by byte
 * 28, the ASCII file separator: type mask, a fixed version, one combined text field, session
 * number and copy count. The reply frame is parsed into the response-package class of the same
 * simple name. Both classes are written with full package names because their simple names clash.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.common.DocumentType;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class OpenDocumentCommand extends FiscalRequest<com.melrinia.cashdesk.hardware.vikiprint.response.OpenDocumentCommand> {
    /**
     * The mask is taken from the DocumentType at construction and the enum itself is not kept, so
     * a null type fails in the constructor.
     */
    private int typeMask;

    private int version;

    private int sessionNumber;

    private int copies;

    private String firstText;

    private String secondText;

    @Override
    public com.melrinia.cashdesk.hardware.vikiprint.response.OpenDocumentCommand createResponse(byte[] response) {
        return parseResponse(response);
    }

    public OpenDocumentCommand(DocumentType type, String firstText, String secondText, int sessionNumber, int copies) {
        super(Command.OPEN_DOCUMENT);
        this.typeMask = type.getMask();
        // The version is fixed at 1 and no constructor parameter changes it.
        this.version = 1;
        this.sessionNumber = sessionNumber;
        this.copies = copies;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(ProtocolCodec.encodeInteger(typeMask));
            baos.write(28);
            baos.write(ProtocolCodec.encodeInteger(version));
            baos.write(28);
            // Both texts go into one field through encodeWithPrefix, so no separator is written
            // between them.
            baos.write(ProtocolCodec.encodeWithPrefix(firstText, secondText));
            baos.write(28);
            baos.write(ProtocolCodec.encodeInteger(sessionNumber));
            baos.write(28);
            baos.write(ProtocolCodec.encodeInteger(copies));
            return baos.toByteArray();
        } catch (IOException e) {
            // OutputStream.write(byte[]) declares IOException, so the catch is needed to compile.
            // The exception is rethrown as the unchecked VikiprintException.
            throw new VikiprintException(e);
        }
    }

    public com.melrinia.cashdesk.hardware.vikiprint.response.OpenDocumentCommand parseResponse(byte[] response) {
        com.melrinia.cashdesk.hardware.vikiprint.response.OpenDocumentCommand openDocumentCommand = new com.melrinia.cashdesk.hardware.vikiprint.response.OpenDocumentCommand();
        openDocumentCommand.parseFrame(response);
        return openDocumentCommand;
    }
}
