/*
 * Mutable holder for one bonus record: earned, organizer fee and spend amounts as Integer, plus an
 * account type from the nested enum. It only stores values, so nothing is computed or checked, and
 * every field stays null until it is set.
 */
package com.melrinia.cashdesk.client.bean.BMSGroup;

public class BMSGroupBonus {

    private Type accountType;
    private Integer earned;
    private Integer organizerFee;
    private Integer spend;

    public Integer getEarned() {
        return earned;
    }

    public void setEarned(Integer earned) {
        this.earned = earned;
    }

    public Integer getSpend() {
        return spend;
    }

    public void setSpend(Integer spend) {
        this.spend = spend;
    }

    public Integer getOrganizerFee() {
        return organizerFee;
    }

    public void setOrganizerFee(Integer organizerFee) {
        this.organizerFee = organizerFee;
    }

    public Type getAccountType() {
        return accountType;
    }

    public void setAccountType(Type accountType) {
        this.accountType = accountType;
    }

    /**
     * The declaration order GLOBAL, LOCAL, DISCOUNT fixes ordinal() at 0, 1 and 2.
     */
    public enum Type {
        GLOBAL,
        LOCAL,
        DISCOUNT
    }


}
