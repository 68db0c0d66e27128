/*
 * Carries the fields of a correction document, filled through chained setters that return the same
 * object and apply no checks. It mirrors the cashier, payment type, taxation system and amount
 * fields of ReceiptInfo but has no product list and adds the typeCorrection flag.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

public class Correction {
    private String cashier;
    private String cashierInn;
    private String paymentType;
    /**
     * Primitive, so it reads false until setTypeCorrection(true) is called, whereas the string and
     * amount fields start as null.
     */
    private boolean typeCorrection;
    private String taxationSystem;
    /**
     * The five amounts are boxed Longs, so an amount that was never set stays null rather than 0.
     */
    private Long moneySum;
    private Long cashlessSum;
    private Long prepaymentAmount;
    private Long creditAmount;
    private Long counterpartyAmount;

    public Correction setCashier(String cashier) {
        this.cashier = cashier;
        return this;
    }

    public Correction setCashierInn(String cashierInn) {
        this.cashierInn = cashierInn;
        return this;
    }

    public Correction setPaymentType(String paymentType) {
        this.paymentType = paymentType;
        return this;
    }

    public Correction setTypeCorrection(boolean typeCorrection) {
        this.typeCorrection = typeCorrection;
        return this;
    }

    public Correction setTaxationSystem(String taxationSystem) {
        this.taxationSystem = taxationSystem;
        return this;
    }

    public Correction setMoneySum(Long moneySum) {
        this.moneySum = moneySum;
        return this;
    }

    public Correction setCashlessSum(Long cashlessSum) {
        this.cashlessSum = cashlessSum;
        return this;
    }

    public Correction setPrepaymentAmount(Long prepaymentAmount) {
        this.prepaymentAmount = prepaymentAmount;
        return this;
    }

    public Correction setCreditAmount(Long creditAmount) {
        this.creditAmount = creditAmount;
        return this;
    }

    public Correction setCounterpartyAmount(Long counterpartyAmount) {
        this.counterpartyAmount = counterpartyAmount;
        return this;
    }
}
