/*
 * Builds the body of a print-text request and turns the device's raw reply into a
 * PrintTextCommand. The body holds two fields, the text and then the number, each encoded by
 * AfpUtils.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.PrintTextCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PrintTextRequest  extends AfpRequest<PrintTextCommand> {

    private final String text;
    private final int number;

    /**
     * The constructor only stores the values; nothing is encoded until buildBody runs.
     */
    public PrintTextRequest(String text, int number) {
        super(Command.PRINT_TEXT);
        this.text = text;
        this.number = number;
    }

    @Override
    public PrintTextCommand decodeResponse(byte[] raw) {
        PrintTextCommand command = new PrintTextCommand();
        command.parseResponse(raw);
        return command;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
            bodyStream.write(AfpUtils.encodeString(text));
            bodyStream.write(28); // field separator
            bodyStream.write(AfpUtils.encodeInteger(number));
            bodyStream.write(28); // field separator
            // The result is text, 28, number, 28, so the last field also gets its closing byte.
            return bodyStream.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }
}
