/*
 * Assembles one receipt for the fiscal processing service. It holds the receipt type and tax
 * system, the payment address, a total, the cashier and client, the item lines, two maps from
 * PaymentType and from Vat to amounts, and a Correction. It only holds what callers set, and no
 * total, payment or tax sum is computed or checked against the items.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * A receipt sent to the fiscal processing service.
 */
public class Receipt {

    private ReceiptDtoType type;
    private TaxSystemCodeDto taxSystem;
    private String paymentAddress;
    /**
     * Not derived from the items. For one line with price 10.00 and quantity 3, the caller must
     * set 30.00 itself, and nothing checks that the payments add up to it.
     */
    private BigDecimal total;
    private Cashier cashier;
    private Client client;
    private List<ReceiptItem> items;
    /**
     * Keyed by enum, with one amount per payment kind. Putting the same PaymentType twice replaces
     * the earlier amount rather than adding to it.
     */
    private Map<PaymentType, BigDecimal> payments;
    private Map<Vat, BigDecimal> vats;
    private Correction correction;

    public ReceiptDtoType getType() {
        return type;
    }

    public void setType(ReceiptDtoType type) {
        this.type = type;
    }

    public TaxSystemCodeDto getTaxSystem() {
        return taxSystem;
    }

    public void setTaxSystem(TaxSystemCodeDto taxSystem) {
        this.taxSystem = taxSystem;
    }

    public String getPaymentAddress() {
        return paymentAddress;
    }

    public void setPaymentAddress(String paymentAddress) {
        this.paymentAddress = paymentAddress;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public Cashier getCashier() {
        return cashier;
    }

    public void setCashier(Cashier cashier) {
        this.cashier = cashier;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public List<ReceiptItem> getItems() {
        return items;
    }

    public void setItems(List<ReceiptItem> items) {
        this.items = items;
    }

    public Map<PaymentType, BigDecimal> getPayments() {
        return payments;
    }

    public void setPayments(Map<PaymentType, BigDecimal> payments) {
        this.payments = payments;
    }

    public Map<Vat, BigDecimal> getVats() {
        return vats;
    }

    public void setVats(Map<Vat, BigDecimal> vats) {
        this.vats = vats;
    }

    public Correction getCorrection() {
        return correction;
    }

    public void setCorrection(Correction correction) {
        this.correction = correction;
    }
}
