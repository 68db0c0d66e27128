/*
 * Mutable bean describing one card operation: transaction id, refund flag, slip, whether the pin
 * pad already printed that slip, and the card provider.
 */
package com.melrinia.cashdesk.client.bean;

public class CardPayAction {
    private String transactionId;
    /**
     * Primitive, so it reads false unless set.
     */
    private boolean refund;
    private Slip slip;
    /**
     * Also false when never set.
     */
    private boolean slipPrintedOnPinPad;
    private CardProviderDtoType provider;

    public String getTransactionId() {
        return transactionId;
    }

    public boolean isRefund() {
        return refund;
    }

    public Slip getSlip() {
        return slip;
    }

    public boolean isSlipPrintedOnPinPad() {
        return slipPrintedOnPinPad;
    }

    public CardProviderDtoType getProvider() {
        return provider;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public void setSlip(Slip slip) {
        this.slip = slip;
    }

    public void setSlipPrintedOnPinPad(boolean slipPrintedOnPinPad) {
        this.slipPrintedOnPinPad = slipPrintedOnPinPad;
    }

    public void setProvider(CardProviderDtoType provider) {
        this.provider = provider;
    }

    /**
     * Quotes only transactionId; slip and provider print through their own toString, and a null
     * transactionId shows as 'null'.
     */
    @Override
    public String toString() {
        return "CardPayAction{" +
                "transactionId='" + transactionId + '\'' +
                ", refund=" + refund +
                ", slip=" + slip +
                ", slipPrintedOnPinPad=" + slipPrintedOnPinPad +
                ", provider=" + provider +
                '}';
    }
}
