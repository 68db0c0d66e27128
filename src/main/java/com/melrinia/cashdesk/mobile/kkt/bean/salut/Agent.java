/*
 * Collects the agent details for one product line through chained setters that each store one
 * value and return the same object, so a caller can fill it as new
 * Agent().setAgentType(..).setPhoneProvider(..). There are no getters and no checks: every field
 * starts null and stays null unless set, and ProductInfo.setAgent is where a filled Agent is
 * attached to a line.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

public class Agent {
    private String agentType;
    /**
     * The four phone arrays are kept by reference, not copied, so changing an array after passing
     * it in also changes what this Agent holds.
     */
    private String[] phonesListOperatorTransaction;
    private String[] phonesListOperatorReceivePayments;
    private String[] phonesListPaymentAgent;
    private String[] phonesListProvider;
    /**
     * Kept as text, so leading zeros or any format the caller gives pass through unchanged.
     */
    private String innOperatorTransaction;
    private String operationPaymentAgent;
    private String nameOperatorTransaction;
    private String phoneProvider;
    private String addressOperatorTransaction;

    public Agent setAgentType(String agentType) {
        this.agentType = agentType;
        return this;
    }

    public Agent setPhonesListOperatorTransaction(String[] phonesListOperatorTransaction) {
        this.phonesListOperatorTransaction = phonesListOperatorTransaction;
        return this;
    }

    public Agent setPhonesListOperatorReceivePayments(String[] phonesListOperatorReceivePayments) {
        this.phonesListOperatorReceivePayments = phonesListOperatorReceivePayments;
        return this;
    }

    public Agent setPhonesListPaymentAgent(String[] phonesListPaymentAgent) {
        this.phonesListPaymentAgent = phonesListPaymentAgent;
        return this;
    }

    public Agent setPhonesListProvider(String[] phonesListProvider) {
        this.phonesListProvider = phonesListProvider;
        return this;
    }

    public Agent setInnOperatorTransaction(String innOperatorTransaction) {
        this.innOperatorTransaction = innOperatorTransaction;
        return this;
    }

    public Agent setOperationPaymentAgent(String operationPaymentAgent) {
        this.operationPaymentAgent = operationPaymentAgent;
        return this;
    }

    public Agent setNameOperatorTransaction(String nameOperatorTransaction) {
        this.nameOperatorTransaction = nameOperatorTransaction;
        return this;
    }

    public Agent setPhoneProvider(String phoneProvider) {
        this.phoneProvider = phoneProvider;
        return this;
    }

    public Agent setAddressOperatorTransaction(String addressOperatorTransaction) {
        this.addressOperatorTransaction = addressOperatorTransaction;
        return this;
    }
}
