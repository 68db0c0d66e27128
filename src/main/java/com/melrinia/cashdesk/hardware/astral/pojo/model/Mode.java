/*
 * Mutable bean of mode flags plus an automat number string; a default constructor and plain
 * getters and setters let it be filled field by field.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.model;

public class Mode {

    /**
     * Primitive booleans start false, so every flag is off until its setter is called.
     */
    private boolean encryptData;

    private boolean offline;

    private boolean forService;

    private boolean ASBSO;

    private boolean forInternet;

    private boolean automat;

    /**
     * Null until setAutomatNum is called, and stored independently of the automat flag.
     */
    private String automatNum;

    public Mode() {
    }

    public boolean isEncryptData() {
        return encryptData;
    }

    public void setEncryptData(boolean encryptData) {
        this.encryptData = encryptData;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isForService() {
        return forService;
    }

    public void setForService(boolean forService) {
        this.forService = forService;
    }

    /**
     * Accessor names keep the field's capitals, as isASBSO and setASBSO.
     */
    public boolean isASBSO() {
        return ASBSO;
    }

    public void setASBSO(boolean ASBSO) {
        this.ASBSO = ASBSO;
    }

    public boolean isForInternet() {
        return forInternet;
    }

    public void setForInternet(boolean forInternet) {
        this.forInternet = forInternet;
    }

    public boolean isAutomat() {
        return automat;
    }

    public void setAutomat(boolean automat) {
        this.automat = automat;
    }

    public String getAutomatNum() {
        return automatNum;
    }

    public void setAutomatNum(String automatNum) {
        this.automatNum = automatNum;
    }
}
