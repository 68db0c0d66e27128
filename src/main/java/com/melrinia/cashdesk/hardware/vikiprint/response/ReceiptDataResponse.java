/*
 * Parses a receipt data reply into typed numbers and strings. Getters expose the receipt, document
 * and fiscal document numbers and the fiscal string, while toString lists every parsed value.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

/**
 * Ответ с данными чека.
 */
public class ReceiptDataResponse extends VikiprintResponse {
    private long requestNumber;
    private int receiptType;
    private String operatorCounter;
    private long receiptNumber;
    private long documentNumber;
    private float receiptSum;
    private String fiscalString;
    private long fiscalDocumentNumber;

    public ReceiptDataResponse() {
        super(Command.RECEIPT_DATA);
    }

    @Override
    protected void parseFields(String[] fields) {
        // Fields are mapped by position and need at least ten entries. A non-numeric value makes
        // the parse methods throw NumberFormatException.
        requestNumber = Long.parseLong(fields[0]);
        receiptType = Integer.parseInt(fields[1]);
        operatorCounter = fields[2];
        receiptNumber = Long.parseLong(fields[3]);
        documentNumber = Long.parseLong(fields[4]);
        // The sum is parsed as a float, so text such as 123.45 is held only to float precision.
        receiptSum = Float.parseFloat(fields[5]);
        // Indices 6 and 7 are skipped. fields[8] is the fiscal string and fields[9] is the fiscal
        // document number.
        fiscalString = fields[8];
        fiscalDocumentNumber = Long.parseLong(fields[9]);
    }

    public long getReceiptNumber() {
        return receiptNumber;
    }

    public long getDocumentNumber() {
        return documentNumber;
    }

    public String getFiscalString() {
        return fiscalString;
    }

    public long getFiscalDocumentNumber() {
        return fiscalDocumentNumber;
    }

    @Override
    public String toString() {
        return "Номер запроса: " + requestNumber
                + "\nТип чека: " + receiptType
                + "\nТекущий операц. счетчик: " + operatorCounter
                + "\nНомер чека: " + receiptNumber
                + "\nНомер документа: " + documentNumber
                + "\nСумма чека: " + receiptSum
                + "\nСтрока ФП: " + fiscalString
                + "\nНомер ФД: " + fiscalDocumentNumber;
    }
}
