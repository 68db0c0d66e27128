/*
 * Asks the device to cancel the current document. It sends the base class's empty payload, creates
 * a plain Response2 for the reply and prints no fields in toString.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;

/**
 * Отменить текущий документ
 */
public class CancelDocumentRequest extends AbstractRequest2<Response2> {

    @Override
    public Response2 newResponse() {
        return new Response2();
    }

    @Override
    public Command getCommand() {
        return Command.CANCEL_DOCUMENT;
    }

    @Override
    public String toString() {
        return "CancelDocumentRequest{}";
    }
}
