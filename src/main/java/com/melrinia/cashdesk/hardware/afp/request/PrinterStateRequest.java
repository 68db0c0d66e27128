/*
 * Asks for the printer state with no body fields, and parses each raw reply into a new
 * PrinterStateCommand.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.PrinterStateCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;

public class PrinterStateRequest extends AfpRequest<PrinterStateCommand> {
    public PrinterStateRequest() {
        super(Command.PRINTER_STATE);
    }

    @Override
    public PrinterStateCommand decodeResponse(byte[] raw) {
        PrinterStateCommand command = new PrinterStateCommand();
        command.parseResponse(raw);
        return command;
    }

    @Override
    protected byte[] buildBody() {
        // This command sends no parameters, so no body array is built.
        return null;
    }
}
