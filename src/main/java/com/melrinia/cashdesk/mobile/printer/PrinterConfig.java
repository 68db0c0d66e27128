/*
 * Holds the settings for one printer: its driver type, how it is connected, its address and model,
 * which goods go to it, and whether it prints receipts. It is a plain mutable bean. PrinterFactory
 * reads the type to pick a printer class and passes this object on. No field is validated or
 * defaulted, so an unset type or list stays null.
 */
package com.melrinia.cashdesk.mobile.printer;

import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;

import java.util.List;

public class PrinterConfig {
    private PrinterType type;
    /**
     * Reached through getConnectionType and setConnectionType rather than accessors named after
     * the field.
     */
    private KkmConnectionTypeDto connection;

    private boolean checkRequired;

    /**
     * Товары, которые должны попадать на этот принтер
     */
    private List<Long> goodIds;

    private boolean usedForReceipts;

    private String address;
    private String model;

    public PrinterType getType() {
        return type;
    }

    public void setType(PrinterType type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public KkmConnectionTypeDto getConnectionType() {
        return connection;
    }

    public void setConnectionType(KkmConnectionTypeDto connection) {
        this.connection = connection;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this config.
     */
    public List<Long> getGoodIds() {
        return goodIds;
    }

    public void setGoodIds(List<Long> goodIds) {
        this.goodIds = goodIds;
    }

    public boolean isCheckRequired() {
        return checkRequired;
    }

    public void setCheckRequired(boolean checkRequired) {
        this.checkRequired = checkRequired;
    }

    public boolean isUsedForReceipts() {
        return usedForReceipts;
    }

    public void setUsedForReceipts(boolean usedForReceipts) {
        this.usedForReceipts = usedForReceipts;
    }
}
