/*
 * Three independent settlement flags for an online order, each false until set; nothing here stops
 * more than one from being true at once.
 */
package com.melrinia.cashdesk.client.bean;

public class OnlineOrderProperties {
    private boolean fullSettlement;
    private boolean prepayment;
    /**
     * Primitive booleans, so none of the three can be null.
     */
    private boolean credit;

    public boolean isFullSettlement() {
        return fullSettlement;
    }

    public void setFullSettlement(boolean fullSettlement) {
        this.fullSettlement = fullSettlement;
    }

    public boolean isPrepayment() {
        return prepayment;
    }

    public void setPrepayment(boolean prepayment) {
        this.prepayment = prepayment;
    }

    public boolean isCredit() {
        return credit;
    }

    public void setCredit(boolean credit) {
        this.credit = credit;
    }
}
