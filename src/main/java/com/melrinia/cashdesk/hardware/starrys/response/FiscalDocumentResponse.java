/*
 * Reads a reply whose body, on success, is only a four-byte fiscal document number; the
 * FiscalDocument envelope is filled only from JSON through Gson.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.command.AbstractRequest2;
import com.melrinia.cashdesk.hardware.starrys.model.Envelope;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;

/**
 * Ответ с номером фискального документа и самим документом.
 */

public class FiscalDocumentResponse extends Response2 {


    @SerializedName("FiscalDocNumber")
    private Long fiscalDocNumber; // Номер фискального документа
    @SerializedName("FiscalDocument")
    private Envelope fiscalDocument;

    @Override
    public void parse(AbstractRequest2 request, InputStream in) throws IOException {
        super.parse(request, in);

        // When the header carries an error, the stream is left just after the header and the
        // number stays null.
        if (isSuccess()) {
            fiscalDocNumber = StarrysCodec.readLong(4, in);
        }
    }
}
