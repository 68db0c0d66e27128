/*
 * Describes one line of a fiscal receipt. It holds the goods name and mark code, a
 * PaymentSubjectDto and a CalculationMethod, price and quantity, a VAT rate, and agent data given
 * by AgentType, Agent and Shipper.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;
import java.math.BigDecimal;

/**
 * A receipt line in the fiscal processing service.
 */
public class ReceiptItem {

    private String name;
    /**
     * Mark code, hex.
     */
    private String code;
    private PaymentSubjectDto paymentSubject;
    private CalculationMethod calculationMethod;
    /**
     * Price and quantity are kept apart and no line amount is stored. A caller needing the line
     * sum multiplies them, for example 12.50 × 2 = 25.00.
     */
    private BigDecimal price;
    private BigDecimal quantity;
    private Vat vat;
    /**
     * An integer code reaches this field through AgentType.fromCode, which yields null for a null
     * or unknown code, so the field may be null after mapping.
     */
    private AgentType agentType;
    private Agent agent;
    private Shipper shipper;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PaymentSubjectDto getPaymentSubject() {
        return paymentSubject;
    }

    public void setPaymentSubject(PaymentSubjectDto paymentSubject) {
        this.paymentSubject = paymentSubject;
    }

    public CalculationMethod getCalculationMethod() {
        return calculationMethod;
    }

    public void setCalculationMethod(CalculationMethod calculationMethod) {
        this.calculationMethod = calculationMethod;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public Vat getVat() {
        return vat;
    }

    public void setVat(Vat vat) {
        this.vat = vat;
    }

    public AgentType getAgentType() {
        return agentType;
    }

    public void setAgentType(AgentType agentType) {
        this.agentType = agentType;
    }

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public Shipper getShipper() {
        return shipper;
    }

    public void setShipper(Shipper shipper) {
        this.shipper = shipper;
    }
}
