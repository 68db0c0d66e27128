/*
 * Holds agent data for an OpenCheck request: a numeric agent type code plus the paying, transfer,
 * operator and supplier fields. The constructor fills these fields and setters can change them.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.model;

import com.melrinia.cashdesk.hardware.astral.pojo.enums.AgentTypeCode;

public class Agent {

    /**
     * Boxed Long so setCode can clear it; the constructor always fills it from the enum.
     */
    private Long code;

    private String payingOp;

    /**
     * Phone fields are arrays, so several numbers can be given for one party.
     */
    private String[] payingPhone;

    private String transfName;

    private String transfINN;

    private String transfAddress;

    private String[] transfPhone;

    private String[] operatorPhone;

    private String[] supplierPhone;

    /**
     * Unwraps the enum to its long code, e.g. ATTORNEY becomes 4; a null code throws
     * NullPointerException. Arrays are stored by reference, so later changes made by the caller
     * show through.
     */
    public Agent(AgentTypeCode code, String payingOp, String[] payingPhone, String transfName, String transfINN, String transfAddress, String[] transfPhone, String[] operatorPhone, String[] supplierPhone) {
        this.code = code.getCode();
        this.payingOp = payingOp;
        this.payingPhone = payingPhone;
        this.transfName = transfName;
        this.transfINN = transfINN;
        this.transfAddress = transfAddress;
        this.transfPhone = transfPhone;
        this.operatorPhone = operatorPhone;
        this.supplierPhone = supplierPhone;
    }

    /**
     * Takes a raw code with no check against AgentTypeCode, so null or values outside 0 to 6 are
     * accepted.
     */
    public void setCode(Long code) {
        this.code = code;
    }

    public void setPayingOp(String payingOp) {
        this.payingOp = payingOp;
    }

    public void setPayingPhone(String[] payingPhone) {
        this.payingPhone = payingPhone;
    }

    public void setTransfName(String transfName) {
        this.transfName = transfName;
    }

    public void setTransfINN(String transfINN) {
        this.transfINN = transfINN;
    }

    public void setTransfAddress(String transfAddress) {
        this.transfAddress = transfAddress;
    }

    public void setTransfPhone(String[] transfPhone) {
        this.transfPhone = transfPhone;
    }

    public void setOperatorPhone(String[] operatorPhone) {
        this.operatorPhone = operatorPhone;
    }

    public void setSupplierPhone(String[] supplierPhone) {
        this.supplierPhone = supplierPhone;
    }
}
