/*
 * Serializable, mutable bean describing a device: its factory, registration and logical numbers,
 * model, inn, date-time, operator, document and session numbers, and a cover flag. Every field
 * starts null except coverOpened, which starts false. toString gives a one-line summary of all of
 * them.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import java.io.Serializable;
import java.util.Date;

public class KktInfo implements Serializable {
    private String factoryNumber;
    private String inn;
    /**
     * Stored and returned by reference, so mutating the Date later changes this bean too.
     */
    private Date dateTime;
    /**
     * A nullable Long here, whereas KktDeviceInfo keeps operatorNumber as a primitive long.
     */
    private Long operatorNumber;
    private Long logicalNumber;
    private Long documentNumber;
    private Long sessionNumber;
    private String registartionNumber;
    private String model;
    /**
     * A primitive, so it can't be unset; a new instance reports false.
     */
    private boolean coverOpened;

    public String getFactoryNumber() {
        return factoryNumber;
    }

    public void setFactoryNumber(String factoryNumber) {
        this.factoryNumber = factoryNumber;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public Long getOperatorNumber() {
        return operatorNumber;
    }

    public void setOperatorNumber(Long operatorNumber) {
        this.operatorNumber = operatorNumber;
    }

    public Long getLogicalNumber() {
        return logicalNumber;
    }

    public void setLogicalNumber(Long logicalNumber) {
        this.logicalNumber = logicalNumber;
    }

    public Long getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(Long documentNumber) {
        this.documentNumber = documentNumber;
    }

    public Long getSessionNumber() {
        return sessionNumber;
    }

    public void setSessionNumber(Long sessionNumber) {
        this.sessionNumber = sessionNumber;
    }

    public String getRegistartionNumber() {
        return registartionNumber;
    }

    public void setRegistartionNumber(String registartionNumber) {
        this.registartionNumber = registartionNumber;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isCoverOpened() {
        return coverOpened;
    }

    public void setCoverOpened(boolean coverOpened) {
        this.coverOpened = coverOpened;
    }

    @Override
    public String toString() {
        // Joins all ten fields in a fixed order that differs from declaration order, with no class
        // name or braces. Null fields print as null and dateTime uses Date.toString, e.g.
        // factoryNumber='123', registartionNumber='null', model='null', coverOpened=false, and so
        // on up to sessionNumber=null.
        return "factoryNumber='" + factoryNumber + '\'' +
                ", registartionNumber='" + registartionNumber + '\'' +
                ", model='" + model + '\'' +
                ", coverOpened=" + coverOpened +
                ", inn='" + inn + '\'' +
                ", dateTime=" + dateTime +
                ", operatorNumber=" + operatorNumber +
                ", logicalNumber=" + logicalNumber +
                ", documentNumber=" + documentNumber +
                ", sessionNumber=" + sessionNumber;

    }
}
