/*
 * Gathers the header of one receipt (id, cashier, payment and taxation fields, buyer details and
 * the payment amounts) together with its list of ProductInfo lines. Scalar fields are set through
 * chained setters that return the same object, while lines are only appended through
 * addProductInfo; nothing replaces or clears the list. None of the setters validate, so unset
 * strings and amounts stay null.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

import java.util.ArrayList;
import java.util.List;

public class ReceiptInfo {
    private String id;
    private String cashier;
    private String cashierInn;
    private String paymentType;
    private String tagFiscalDocumentReport;
    private String taxationSystem;
    private String mPlacePayment;
    /**
     * The amounts are boxed Longs, so leaving one unset keeps it null instead of 0.
     */
    private Long moneySum;
    private Long cashlessSum;
    private Long prepaymentAmount;
    private Long creditAmount;
    private Long counterpartyAmount;
    private String customerInn;
    private String customerName;
    private String addressBuyer;
    /**
     * Created with the object so addProductInfo works without any setup; a receipt with no lines
     * added keeps an empty list, not null.
     */
    private List<ProductInfo> orderProductList = new ArrayList<>();

    public ReceiptInfo setId(String id) {
        this.id = id;
        return this;
    }

    public ReceiptInfo setCashier(String cashier) {
        this.cashier = cashier;
        return this;
    }

    public ReceiptInfo setCashierInn(String cashierInn) {
        this.cashierInn = cashierInn;
        return this;
    }

    public ReceiptInfo setMoneySum(Long moneySum) {
        this.moneySum = moneySum;
        return this;
    }

    public ReceiptInfo setCashlessSum(Long cashlessSum) {
        this.cashlessSum = cashlessSum;
        return this;
    }

    public ReceiptInfo setPrepaymentAmount(Long prepaymentAmount) {
        this.prepaymentAmount = prepaymentAmount;
        return this;
    }

    public ReceiptInfo setCreditAmount(Long creditAmount) {
        this.creditAmount = creditAmount;
        return this;
    }

    public ReceiptInfo setCounterpartyAmount(Long counterpartyAmount) {
        this.counterpartyAmount = counterpartyAmount;
        return this;
    }

    /**
     * Appends in call order; the same ProductInfo added twice appears twice, and a null argument
     * is stored as a null entry, since ArrayList accepts both.
     */
    public ReceiptInfo addProductInfo(ProductInfo productInfo) {
        orderProductList.add(productInfo);
        return this;
    }

    public ReceiptInfo setPaymentType(String paymentType) {
        this.paymentType = paymentType;
        return this;
    }

    public ReceiptInfo setTagFiscalDocumentReport(String tagFiscalDocumentReport) {
        this.tagFiscalDocumentReport = tagFiscalDocumentReport;
        return this;
    }

    public ReceiptInfo setTaxationSystem(String taxationSystem) {
        this.taxationSystem = taxationSystem;
        return this;
    }

    public ReceiptInfo setmPlacePayment(String mPlacePayment) {
        this.mPlacePayment = mPlacePayment;
        return this;
    }

    public ReceiptInfo setAddressBuyer(String addressBuyer) {
        this.addressBuyer = addressBuyer;
        return this;
    }

    public ReceiptInfo setCustomerName(String customerName) {
        this.customerName = customerName;
        return this;
    }

    public ReceiptInfo setCustomerInn(String customerInn) {
        this.customerInn = customerInn;
        return this;
    }
}
