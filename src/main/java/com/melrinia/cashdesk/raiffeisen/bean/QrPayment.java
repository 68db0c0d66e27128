package com.melrinia.cashdesk.raiffeisen.bean;

import java.math.BigDecimal;

/**
 * Payment state of a QR: result code, payment status (IN_PROGRESS, SUCCESS, DECLINED, NO_INFO, ...)
 * and the order the payment belongs to.
 */
public class QrPayment {

    private String code;
    private String paymentStatus;
    private String order;
    private String qrId;
    private BigDecimal amount;
    private Long transactionId;

    public String getCode() {
        return code;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getOrder() {
        return order;
    }

    public String getQrId() {
        return qrId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Long getTransactionId() {
        return transactionId;
    }
}
