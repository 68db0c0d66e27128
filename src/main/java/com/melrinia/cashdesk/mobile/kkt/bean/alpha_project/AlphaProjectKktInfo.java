/*
 * Extends KktInfo with three device status values kept as strings: printer state, service
 * information and a receipt counter, each with a getter and setter that store the value unchanged,
 * so all three are null until set.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.alpha_project;

import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;

/**
 * Информация о ККТ типа Альфа Проект
 */
public class AlphaProjectKktInfo extends KktInfo {

    // Состояние принтера
    private String printerState;

    // Служебная информация
    private String serviceInfo;

    // Счетчик чеков
    private String receiptCounter;

    public String getPrinterState() {
        return printerState;
    }

    public void setPrinterState(String printerState) {
        this.printerState = printerState;
    }

    public String getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(String serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    /**
     * The receipt counter is a String, not a number, so any arithmetic on it needs parsing by the
     * caller.
     */
    public String getReceiptCounter() {
        return receiptCounter;
    }

    public void setReceiptCounter(String receiptCounter) {
        this.receiptCounter = receiptCounter;
    }

}
