/*
 * Holds the result of a document command and can be filled in two ways: by Gson from the named
 * JSON members, or by parse from the binary reply. The binary path reads only the header and, on
 * success, three numbers. Date, grand total, fiscal sign, document type, QR, text and the fiscal
 * document envelope are set only through JSON, so after parse their getters return null.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.command.AbstractRequest2;
import com.melrinia.cashdesk.hardware.starrys.model.DateTime;
import com.melrinia.cashdesk.hardware.starrys.model.Envelope;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;

public class DocumentResponse extends Response2 {

    @SerializedName("FiscalDocumentNumber")
    private Long fiscalDocumentNumber; // Номер ФД
    @SerializedName("DocNumber")
    private Long docNumber; // Номер документа

    @SerializedName("Change")
    private Long change; // Сдача

    @SerializedName("Date")
    private DateTime date; // Дата и время формирования ФД.

    @SerializedName("GrandTotal")
    private Long grandTotal; // Итоговая сумма чека

    @SerializedName("FiscalSign")
    private Long fiscalSign; // Фискальный признак документа

    @SerializedName("DocumentType")
    private Long documentType; // Тип фискального документа


    @SerializedName("QR")
    private String qr;

    @SerializedName("Text")
    private String text;

    @SerializedName("FiscalDocument")
    private Envelope fiscalDocument;

    @Override
    public void parse(AbstractRequest2 request, InputStream in) throws IOException {
        super.parse(request, in);
        // The body order is fixed: a four-byte fiscal document number, a two-byte document number,
        // then a five-byte change amount. Reading them in any other order would shift every value.
        if (isSuccess()) {
            fiscalDocumentNumber = StarrysCodec.readLong(4, in);
            docNumber = StarrysCodec.readLong(2, in);
            change = StarrysCodec.readLong(5, in);
        }
    }

    public Long getFiscalDocumentNumber() {
        return fiscalDocumentNumber;
    }

    public Long getDocNumber() {
        return docNumber;
    }


    public DateTime getDate() {
        return date;
    }

    public Long getFiscalSign() {
        return fiscalSign;
    }
}
