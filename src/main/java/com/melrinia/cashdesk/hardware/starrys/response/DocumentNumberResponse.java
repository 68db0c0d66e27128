/*
 * Reads a reply whose body, on success, is a four-byte fiscal document number followed by a
 * two-byte document number. parse never fills the Gson-mapped FiscalDocument envelope.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.command.AbstractRequest2;
import com.melrinia.cashdesk.hardware.starrys.model.Envelope;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;

public class DocumentNumberResponse extends Response2{

    @SerializedName("FiscalDocNumber")
    private Long fiscalDocNumber;

    @SerializedName("DocumentNumber")
    private Long documentNumber;

    @SerializedName("FiscalDocument")
    private Envelope fiscalDocument;

    @Override
    public void parse(AbstractRequest2 request, InputStream in) throws IOException {
        super.parse(request, in);

        // If the header reports an error, both numbers stay null and getDocumentNumber returns
        // null.
        if (isSuccess()) {
            fiscalDocNumber = StarrysCodec.readLong(4, in);
            documentNumber = StarrysCodec.readLong(2, in);
        }
    }

    public Long getDocumentNumber() {
        return documentNumber;
    }

}
