/*
 * Reads a reply whose body, on success, is a four-byte fiscal document number followed by a
 * two-byte turn number, the same layout that CloseTurnResponse reads.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.command.AbstractRequest2;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;

public class OpenTurnResponse extends Response2 {

    @SerializedName("TurnNumber")
    private long turnNumber; // Номер смены.

    @SerializedName("FiscalDocNumber")
    private long fiscalDocNumber; // Номер фискального документа от ФН.

    @Override
    public void parse(AbstractRequest2 request, InputStream in) throws IOException {
        super.parse(request, in);

        // Both fields are primitive longs, so after an error toString reports them as 0 rather
        // than null.
        if (isSuccess()) {
            fiscalDocNumber = StarrysCodec.readLong(4, in);
            turnNumber = StarrysCodec.readLong(2, in);
        }

    }

    @Override
    public String toString() {
        return "OpenTurnResponse{" + "error=" + getError() + ", turnNumber=" + turnNumber + ", fnDocumentNumber=" + fiscalDocNumber + '}';
    }

}
