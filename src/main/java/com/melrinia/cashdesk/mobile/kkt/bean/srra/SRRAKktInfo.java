/*
 * Extends KktInfo with SRRA status readings, mostly kept as display strings. Each text field
 * starts as "-", so a field that was never filled still prints a dash, while the counters start at
 * zero and the first unsent document date starts as null.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.srra;

import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;

import java.util.Date;

public class SRRAKktInfo extends KktInfo {

    /**
     * The dash placeholders are replaced only by setters; nothing here parses or checks the
     * strings, so a caller may store any text, including null.
     */
    private String serialNumberFn = "-";
    private String earnings = "-";
    private String cash = "-";
    private String lastFdNumber = "-";
    private String ofdErrorCode = "-";
    /**
     * The boxed Integer and Long start at 0, but their setters accept null, so callers unboxing
     * getNumberNotSentOfd or getNumberFirstNotSentDoc must allow for null.
     */
    private Integer numberNotSentOfd = 0;
    private Long numberFirstNotSentDoc = 0L;
    /**
     * The only field with no default; toString prints null for it until setFirstNotSentDocDate is
     * called.
     */
    private Date firstNotSentDocDate;
    /**
     * Kept as text like the other readings, so any unit or formatting is carried inside the string
     * itself.
     */
    private String voltage = "-";
    private String modeDescription = "-";

    public Long getNumberFirstNotSentDoc() {
        return numberFirstNotSentDoc;
    }

    public void setNumberFirstNotSentDoc(Long numberFirstNotSentDoc) {
        this.numberFirstNotSentDoc = numberFirstNotSentDoc;
    }

    public String getSerialNumberFn() {
        return serialNumberFn;
    }

    public void setSerialNumberFn(String serialNumberFn) {
        this.serialNumberFn = serialNumberFn;
    }

    public String getEarnings() {
        return earnings;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getLastFdNumber() {
        return lastFdNumber;
    }

    public void setLastFdNumber(String lastFdNumber) {
        this.lastFdNumber = lastFdNumber;
    }

    public String getOfdErrorCode() {
        return ofdErrorCode;
    }

    public void setOfdErrorCode(String ofdErrorCode) {
        this.ofdErrorCode = ofdErrorCode;
    }

    public Integer getNumberNotSentOfd() {
        return numberNotSentOfd;
    }

    public void setNumberNotSentOfd(Integer numberNotSentOfd) {
        this.numberNotSentOfd = numberNotSentOfd;
    }

    public Date getFirstNotSentDocDate() {
        return firstNotSentDocDate;
    }

    public void setFirstNotSentDocDate(Date firstNotSentDocDate) {
        this.firstNotSentDocDate = firstNotSentDocDate;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getModeDescription() {
        return modeDescription;
    }

    public void setModeDescription(String modeDescription) {
        this.modeDescription = modeDescription;
    }

    @Override
    public String toString() {
        // Unlike ObnolorKktInfo, this omits super.toString(), so inherited KktInfo fields do not
        // appear in the output.
        return "SRRAKktInfo{" +
                "serialNumberFn='" + serialNumberFn + '\'' +
                ", earnings='" + earnings + '\'' +
                ", cash='" + cash + '\'' +
                ", lastFdNumber='" + lastFdNumber + '\'' +
                ", ofdErrorCode='" + ofdErrorCode + '\'' +
                ", numberNotSentOfd=" + numberNotSentOfd +
                ", numberFirstNotSentDoc=" + numberFirstNotSentDoc +
                ", firstNotSentDocDate=" + firstNotSentDocDate +
                ", voltage='" + voltage + '\'' +
                ", modeDescription='" + modeDescription + '\'' +
                '}';
    }
}
