/*
 * Carries the four identifiers of a card transaction and converts them to and from a
 * colon-separated string in the order ECR number, ERN, authorization id, invoice number, which
 * toString writes and the string constructor reads back.
 */
package com.melrinia.cashdesk.hardware.sberbank;

class TransactionIds {
    private String ecrNumber;
    private String ern;
    private String authorizationId;
    private String invoiceNumber;

    TransactionIds() {
        // New requests get random ten-digit ERN and ECR number; authorization id and invoice
        // number stay null.
        this.ern = String.valueOf(ByteUtils2.randomId());
        this.ecrNumber = String.valueOf(ByteUtils2.randomId());
    }

    TransactionIds(String ecrNumber, String ern, String authorizationId, String invoiceNumber) {
        this.ecrNumber = ecrNumber;
        this.ern = ern;
        this.authorizationId = authorizationId;
        this.invoiceNumber = invoiceNumber;
    }

    TransactionIds(TlvPacket tlvPacket) {
        this(readValue(tlvPacket, ParamType.ECR_NUMBER_R),
                readValue(tlvPacket, ParamType.ERN_R),
                readValue(tlvPacket, ParamType.AUTHORIZATION_ID_R),
                readValue(tlvPacket, ParamType.INVOICE_NUMBER_R));
    }

    TransactionIds(String repr) {
        // The string needs at least four parts; fewer makes the indexing below throw.
        String[] ids = repr.split(":");
        ecrNumber = ids[0];
        ern = ids[1];
        authorizationId = ids[2];
        invoiceNumber = ids[3];
    }

    String getEcrNumber() {
        return ecrNumber;
    }

    String getErn() {
        return ern;
    }

    String getAuthorizationId() {
        return authorizationId;
    }

    String getInvoiceNumber() {
        return invoiceNumber;
    }

    @Override
    public String toString() {
        return String.format("%s:%s:%s:%s", ecrNumber, ern, authorizationId, invoiceNumber);
    }

    private static String readValue(TlvPacket tlvPacket, ParamType paramType) {
        // Missing entries become empty strings rather than null.
        return tlvPacket.getEntry(paramType) != null ? tlvPacket.getEntry(paramType).getValueAsString() : "";
    }
}
