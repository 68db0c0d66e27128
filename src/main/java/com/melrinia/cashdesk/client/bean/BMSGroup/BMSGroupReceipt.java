/*
 * Mutable holder for receipt data: a total, a count, fees as Integer, bill number and date as
 * plain strings, a nested goods list and a flag for spending bonus. There are only getters and
 * setters, so no value is checked or derived, and every reference field stays null until it is
 * set.
 */
package com.melrinia.cashdesk.client.bean.BMSGroup;

public class BMSGroupReceipt {

    private Integer totalSum;

    private Integer orderLen;

    private String billNum;

    /**
     * The date is kept as text, and this class neither parses it nor enforces a format.
     */
    private String billDate;

    private BMSGroupGoodList goodList;

    /**
     * The field is primitive, so it reads false until set. getSpendBonus and setSpendBonus with
     * Boolean, and isSpendBonus and setSpendBonus with boolean, all read or write this one field.
     */
    private boolean spendBonus;

    private Integer partnerFee;

    private Integer acquiringFee;

    public Integer getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(Integer totalSum) {
        this.totalSum = totalSum;
    }

    public Integer getOrderLen() {
        return orderLen;
    }

    public void setOrderLen(Integer orderLen) {
        this.orderLen = orderLen;
    }

    public String getBillNum() {
        return billNum;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public BMSGroupGoodList getGoodList() {
        return goodList;
    }

    public void setGoodList(BMSGroupGoodList goodList) {
        this.goodList = goodList;
    }

    public Boolean getSpendBonus() {
        return spendBonus;
    }

    public void setSpendBonus(Boolean spendBonus) {
        this.spendBonus = spendBonus;
    }

    public Integer getPartnerFee() {
        return partnerFee;
    }

    public void setPartnerFee(Integer partnerFee) {
        this.partnerFee = partnerFee;
    }

    public boolean isSpendBonus() {
        return spendBonus;
    }

    public void setSpendBonus(boolean spendBonus) {
        this.spendBonus = spendBonus;
    }

    public Integer getAcquiringFee() {
        return acquiringFee;
    }

    public void setAcquiringFee(Integer acquiringFee) {
        this.acquiringFee = acquiringFee;
    }
}
