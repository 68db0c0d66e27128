/*
 * Builds an X_REPORT request carrying one cashier field and parses the printer's reply into an
 * XReportResponse; the body layout is the same as in ShiftCloseRequest.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.XReportResponse;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Sends Command.X_REPORT with the cashier as its only field.
 */
public class XReportRequest extends AfpRequest<XReportResponse> {

    private String cashier;

    public XReportRequest(String cashier) {
        super(Command.X_REPORT);
        this.cashier = cashier;
    }

    @Override
    public XReportResponse decodeResponse(byte[] raw) {
        // Each call makes a new response object, so each reply is parsed into its own instance.
        XReportResponse command = new XReportResponse();
        command.parseResponse(raw);
        return command;
    }

    /**
     * Body is the encoded cashier string and a closing separator 28.
     */
    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
            bodyStream.write(AfpUtils.encodeString(cashier));
            bodyStream.write(28); // field separator
            return bodyStream.toByteArray();
        } catch (IOException e) {
            // write(byte[]) is inherited from OutputStream and declares IOException, so the
            // exception is rethrown wrapped in AfpException.
            throw new AfpException(e);
        }
    }
}
