package com.melrinia.cashdesk.raiffeisen.bean;

/**
 * Answer to a QR registration: result code, the QR's id and its payload (the link the QR encodes).
 */
public class QrRegistrationResponse {

    private String code;
    private String qrId;
    private String payload;
    private String qrUrl;

    public String getCode() {
        return code;
    }

    public String getQrId() {
        return qrId;
    }

    public String getPayload() {
        return payload;
    }

    public String getQrUrl() {
        return qrUrl;
    }
}
