package com.melrinia.cashdesk.raiffeisen.bean;

import java.math.BigDecimal;

/**
 * State of a refund: result code, refund status (IN_PROGRESS, COMPLETED, DECLINED, ...) and amount.
 */
public class QrRefundResponse {

    private String code;
    private String refundStatus;
    private BigDecimal amount;

    public String getCode() {
        return code;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
