/*
 * Each value reads back exactly as last set and starts at zero; setbTranstype keeps only the low
 * eight bits, so 256 reads back as 0 and 200 as -56.
 */
package com.selderix.i9000s.api.nfc.paypass;

/**
 * Stand-in for the Selderix device SDK's contactless transaction data (outside SDK, not in the first
 * commit): what the PayPass and payWave kernels are started with; the transaction type is one byte.
 */
public class TransData {
    private byte bTranstype;
    private int transCurrCode;
    private int iAmount;
    private int iAountBack;
    private int accountType;
    private int balanceBeforeGac;
    private int balanceAferGac;
    private int transCategoryCode;
    private int transCurrExp;

    public byte getbTranstype() {
        return bTranstype;
    }

    public void setbTranstype(int value) {
        bTranstype = (byte) value;
    }

    public int getTransCurrCode() {
        return transCurrCode;
    }

    public void setTransCurrCode(int value) {
        transCurrCode = value;
    }

    public int getiAmount() {
        return iAmount;
    }

    public void setiAmount(int value) {
        iAmount = value;
    }

    public int getiAountBack() {
        return iAountBack;
    }

    public void setiAountBack(int value) {
        iAountBack = value;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int value) {
        accountType = value;
    }

    public int getBalanceBeforeGac() {
        return balanceBeforeGac;
    }

    public void setBalanceBeforeGac(int value) {
        balanceBeforeGac = value;
    }

    public int getBalanceAferGac() {
        return balanceAferGac;
    }

    public void setBalanceAferGac(int value) {
        balanceAferGac = value;
    }

    public int getTransCategoryCode() {
        return transCategoryCode;
    }

    public void setTransCategoryCode(int value) {
        transCategoryCode = value;
    }

    public int getTransCurrExp() {
        return transCurrExp;
    }

    public void setTransCurrExp(int value) {
        transCurrExp = value;
    }
}
