/*
 * Reads a reply whose body, after the common header that Response2 parses, holds a four-byte
 * fiscal document number and then a two-byte turn number.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.command.AbstractRequest2;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;

public class CloseTurnResponse extends Response2{

    @SerializedName("TurnNumber")
    private long turnNumber; // Номер смены.

    @SerializedName("FiscalDocNumber")
    private long fnDocumentNumber; // Номер фискального документа от ФН.

    @Override
    public void parse(AbstractRequest2 request, InputStream in) throws IOException {
        super.parse(request, in);

        // With a nonzero error code nothing more is read, so both primitive fields stay 0 and
        // toString shows zeros.
        if (isSuccess()) {
            fnDocumentNumber = StarrysCodec.readLong(4, in);
            turnNumber = StarrysCodec.readLong(2, in);
        }

    }

    @Override
    public String toString() {
        return "CloseTurnResponse{" + "error=" + getError() + ", turnNumber=" + turnNumber + ", fnDocumentNumber=" + fnDocumentNumber + '}';
    }

}
