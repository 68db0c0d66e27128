/*
 * Mutable holder for document and operator numbers, shift state, and the fn version, validity date
 * and number. Unlike FnInfo and KktInfo, it is not Serializable.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import java.util.Date;

public class KktDeviceInfo {
    private long documentNumber;
    /**
     * A Boolean, so null means the state was never set; unboxing isShiftOpen() into a boolean then
     * throws NullPointerException.
     */
    private Boolean shiftOpen;
    private String fnVersion;
    private Date fnValidity;
    /**
     * May be null, while the primitive counters default to 0.
     */
    private Long fnNumber;
    private long operatorNumber;

    public long getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(long documentNumber) {
        this.documentNumber = documentNumber;
    }

    public Boolean isShiftOpen() {
        return shiftOpen;
    }

    public void setShiftOpen(Boolean shiftOpen) {
        this.shiftOpen = shiftOpen;
    }

    public String getFnVersion() {
        return fnVersion;
    }

    public void setFnVersion(String fnVersion) {
        this.fnVersion = fnVersion;
    }

    public Date getFnValidity() {
        return fnValidity;
    }

    public void setFnValidity(Date fnValidity) {
        this.fnValidity = fnValidity;
    }

    public Long getFnNumber() {
        return fnNumber;
    }

    public void setFnNumber(Long fnNumber) {
        this.fnNumber = fnNumber;
    }

    public long getOperatorNumber() {
        return operatorNumber;
    }

    public void setOperatorNumber(long operatorNumber) {
        this.operatorNumber = operatorNumber;
    }
}
