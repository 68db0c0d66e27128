/*
 * Pairs each KKT detail with the request number that asks for it; 2 and 5 to 20 have no constant.
 */
package com.melrinia.cashdesk.hardware.vikiprint.common;

/**
 * Номер запрашиваемого сведения о ККТ.
 */
public enum KktInfoRequestType {
    FACTORY_NUMBER(1),
    REGISTRATION_INN(3),
    REGISTRATION_NUMBER(4),
    DEVICE_MODEL(21);

    private final int requestNumber;

    KktInfoRequestType(int requestNumber) {
        this.requestNumber = requestNumber;
    }

    public int getRequestNumber() {
        return requestNumber;
    }
}
