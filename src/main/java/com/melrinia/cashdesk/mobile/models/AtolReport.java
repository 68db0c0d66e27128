/*
 * Describes a report request by its AtolReportType, plus an optional document number or clear
 * flag.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.enums.AtolReportType;

public class AtolReport {
    private AtolReportType atolReportType;
    private int docNumber;
    private boolean clearFlag;

    public AtolReport(AtolReportType atolReportType) {
        this.atolReportType = atolReportType;
    }

    /**
     * Sets only the type and docNumber, so clearFlag stays false. With the single-argument
     * constructor, docNumber stays 0.
     */
    public AtolReport(AtolReportType atolReportType, int docNumber) {
        this.atolReportType = atolReportType;
        this.docNumber = docNumber;
    }

    /**
     * Sets only the type and clearFlag, so docNumber stays 0. A later reader cannot tell an unset
     * number from an explicit 0 without knowing which constructor was used.
     */
    public AtolReport(AtolReportType atolReportType, boolean clearFlag) {
        this.atolReportType = atolReportType;
        this.clearFlag = clearFlag;
    }

    public AtolReportType getAtolReportType() {
        return atolReportType;
    }

    public void setAtolReportType(AtolReportType atolReportType) {
        this.atolReportType = atolReportType;
    }

    public int getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(int docNumber) {
        this.docNumber = docNumber;
    }

    public boolean isClearFlag() {
        return clearFlag;
    }

    public void setClearFlag(boolean clearFlag) {
        this.clearFlag = clearFlag;
    }
}
