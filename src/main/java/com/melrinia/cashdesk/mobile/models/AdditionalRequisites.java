/*
 * Groups eight optional text requisites that travel together, for a translation operator, a
 * payment agent, a payments operator and a supplier. All of them are set at once through the
 * constructor and may then be changed one at a time through the setters.
 */
package com.melrinia.cashdesk.mobile.models;

public class AdditionalRequisites {

    /**
     * Each field keeps whatever the constructor or its setter last assigned; no field depends on
     * another, so changing one never affects the rest.
     */
    private String translationOperator;
    /**
     * Stored as a String like every other requisite, so any leading zeros are kept exactly as
     * written.
     */
    private String translationOperatorInn;
    private String translationOperatorPhone;
    private String translationOperatorAddress;
    private String paymentAgentPhone;
    private String paymentAgentOperation;
    private String recPaymentsOperatorPhone;
    private String supplierPhone;

    /**
     * There is no no-argument constructor, so every instance must get all eight values here.
     * Because each parameter is a String, swapping two arguments still compiles, so the argument
     * order must follow the field order exactly.
     */
    public AdditionalRequisites(String translationOperator,
                                String translationOperatorInn,
                                String translationOperatorPhone,
                                String translationOperatorAddress,
                                String paymentAgentPhone,
                                String paymentAgentOperation,
                                String recPaymentsOperatorPhone,
                                String supplierPhone) {
        // Values are stored as given, with no trimming, validation or null check, so null or empty
        // strings pass unchanged to the getters.
        this.translationOperator = translationOperator;
        this.translationOperatorInn = translationOperatorInn;
        this.translationOperatorPhone = translationOperatorPhone;
        this.translationOperatorAddress = translationOperatorAddress;
        this.paymentAgentPhone = paymentAgentPhone;
        this.paymentAgentOperation = paymentAgentOperation;
        this.recPaymentsOperatorPhone = recPaymentsOperatorPhone;
        this.supplierPhone = supplierPhone;
    }

    public String getTranslationOperator() {
        return translationOperator;
    }
    public void setTranslationOperator(String translationOperator) {
        this.translationOperator = translationOperator;
    }

    public String getTranslationOperatorInn() {
        return translationOperatorInn;
    }
    public void setTranslationOperatorInn(String translationOperatorInn) {
        this.translationOperatorInn = translationOperatorInn;
    }

    public String getTranslationOperatorPhone() {
        return translationOperatorPhone;
    }
    public void setTranslationOperatorPhone(String translationOperatorPhone) {
        this.translationOperatorPhone = translationOperatorPhone;
    }

    public String getTranslationOperatorAddress() {
        return translationOperatorAddress;
    }
    public void setTranslationOperatorAddress(String translationOperatorAddress) {
        this.translationOperatorAddress = translationOperatorAddress;
    }

    public String getPaymentAgentPhone() {
        return paymentAgentPhone;
    }
    public void setPaymentAgentPhone(String paymentAgentPhone) {
        this.paymentAgentPhone = paymentAgentPhone;
    }

    public String getPaymentAgentOperation() {
        return paymentAgentOperation;
    }
    public void setPaymentAgentOperation(String paymentAgentOperation) {
        this.paymentAgentOperation = paymentAgentOperation;
    }

    public String getRecPaymentsOperatorPhone() {
        return recPaymentsOperatorPhone;
    }
    public void setRecPaymentsOperatorPhone(String recPaymentsOperatorPhone) {
        this.recPaymentsOperatorPhone = recPaymentsOperatorPhone;
    }

    public String getSupplierPhone() {
        return supplierPhone;
    }
    public void setSupplierPhone(String supplierPhone) {
        this.supplierPhone = supplierPhone;
    }
}
