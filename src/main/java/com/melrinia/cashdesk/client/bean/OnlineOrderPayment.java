/*
 * Records one payment toward an online order as a PaymentType and an amount, with an optional id.
 * The fields have plain getters and setters.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

/**
 * A payment made for an online order.
 */
public class OnlineOrderPayment {

    private Long id;
    private PaymentType paymentType;
    /**
     * BigDecimal keeps the amount exact; for example, 0.10 plus 0.20 gives 0.30, not a binary
     * float approximation.
     */
    private BigDecimal amount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
