/*
 * Holds the options for one EMV transaction as plain fields with getters and setters.
 * EmvKernelLogic.processEmv reads the transaction type, which it remaps to a kernel code, and the
 * requested-amount position from it. A free-form string-to-object map travels alongside the fixed
 * fields.
 */
package com.selderix.i9000s.api.emvkernel;

import java.util.HashMap;

public class EmvTransData {
    /**
     * Application-side type code; processEmv remaps 1, 5, 12 and 18 before the kernel sees them
     * and passes other values through.
     */
    private byte transtype = 0;
    private int requestAmtPosition = 0;
    private boolean isEcashEnable = false;
    private boolean isSmEnable = false;
    private boolean isForceOnline = false;
    private byte EMVFlow = 0;
    private byte slotType = 0;
    /**
     * Three reserved bytes, zero-filled until replaced.
     */
    private byte[] Resv = new byte[3];
    private boolean isTransTypeSimpleFlow = false;
    private boolean isConfirmCardNo = false;
    /**
     * No initialiser, so it starts false like any boolean field.
     */
    private boolean isOnlyOffline;

    public byte getTranstype() {
        return transtype;
    }

    public void setTranstype(byte transtype) {
        this.transtype = transtype;
    }

    public int getRequestAmtPosition() {
        return requestAmtPosition;
    }

    public void setRequestAmtPosition(int requestAmtPosition) {
        this.requestAmtPosition = requestAmtPosition;
    }

    public boolean getIsEcashEnable() {
        return isEcashEnable;
    }

    public void setIsEcashEnable(boolean isEcashEnable) {
        this.isEcashEnable = isEcashEnable;
    }

    public boolean getIsSmEnable() {
        return isSmEnable;
    }

    public void setIsSmEnable(boolean isSmEnable) {
        this.isSmEnable = isSmEnable;
    }

    public boolean getIsForceOnline() {
        return isForceOnline;
    }

    public void setIsForceOnline(boolean isForceOnline) {
        this.isForceOnline = isForceOnline;
    }

    public byte getEMVFlow() {
        return EMVFlow;
    }

    public void setEMVFlow(byte EMVFlow) {
        this.EMVFlow = EMVFlow;
    }

    public byte getSlotType() {
        return slotType;
    }

    public void setSlotType(byte slotType) {
        this.slotType = slotType;
    }

    public byte[] getResv() {
        // Returns the stored array itself, so changes made by the caller are visible through this
        // object.
        return Resv;
    }

    public void setResv(byte[] resv) {
        // Keeps the caller's array reference rather than a copy.
        Resv = resv;
    }

    public boolean isTransTypeSimpleFlow() {
        return isTransTypeSimpleFlow;
    }

    public void setTransTypeSimpleFlow(boolean isTransTypeSimpleFlow) {
        this.isTransTypeSimpleFlow = isTransTypeSimpleFlow;
    }

    public void setConfirmCardNo(boolean isConfirmCardNo) {
        this.isConfirmCardNo = isConfirmCardNo;
    }

    public boolean isConfirmCardNo() {
        return isConfirmCardNo;
    }

    public boolean isOnlyOffline() {
        return isOnlyOffline;
    }

    public void setOnlyOffline(boolean onlyOffline) {
        isOnlyOffline = onlyOffline;
    }

    /**
     * Starts as an empty map; setMap replaces it with the caller's own map instance.
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }

    public HashMap<String, Object> getMap() {
        return map;
    }

    public int describeContents() {
        // Always returns 0.
        return 0;
    }

}
