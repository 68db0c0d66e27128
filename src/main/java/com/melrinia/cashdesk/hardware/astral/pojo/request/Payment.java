package com.melrinia.cashdesk.hardware.astral.pojo.request;

/**
 * Суммы оплаты чека по видам расчета, в копейках; неиспользуемый вид — null.
 */
public class Payment {

    private Integer cash;

    private Integer ecash;

    private Integer prepayment;

    private Integer postpayment;

    private Integer other;

    public Payment(Integer cash, Integer ecash, Integer prepayment, Integer postpayment, Integer other) {
        this.cash = cash;
        this.ecash = ecash;
        this.prepayment = prepayment;
        this.postpayment = postpayment;
        this.other = other;
    }
}
