/*
 * Frames an open-document command from a document type, a flag and an operator name, and decodes
 * the reply into an OpenDocumentCommand.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.OpenDocumentCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.common.DocumentType;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class OpenDocumentRequest extends AfpRequest<OpenDocumentCommand> {
    private int documentType;
    private int flag;
    private String operatorName;

    /**
     * Same as the base parseResponse: it hands the frame to decodeResponse.
     */
    @Override
    public OpenDocumentCommand parseResponse(byte[] bytes) {
        return decodeResponse(bytes);
    }

    public OpenDocumentRequest(DocumentType documentType, String operatorName, int flag) {
        super(Command.OPEN_DOCUMENT);
        // Only the type's mask is kept, and it is sent as an integer field.
        this.documentType = documentType.getMask();
        this.flag = flag;
        this.operatorName = operatorName;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(AfpUtils.encodeInteger(documentType));
            stream.write(0x1C);
            // The flag is passed through exactly as given; no range is checked here.
            stream.write(AfpUtils.encodeInteger(flag));
            stream.write(0x1C);
            stream.write(AfpUtils.encodeString(operatorName));
            stream.write(0x1C);
            // A second 0x1C after the operator name's separator sends an empty fourth field.
            stream.write(0x1C);
            return stream.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }


    public OpenDocumentCommand decodeResponse(byte[] bytes) {
        OpenDocumentCommand command = new OpenDocumentCommand();
        command.parseResponse(bytes);
        return command;
    }
}
