/*
 * Maps each requested KKT detail to its request number: factory number 1, INN 3, registration
 * number 4.
 */
package com.melrinia.cashdesk.hardware.afp.common;

/**
 * Номер запрашиваемого сведения о ККТ.
 */
public enum KktInfoRequestType {
    FACTORY_NUMBER(1),
    INN(3),
    REGISTRATION_NUMBER(4);

    private final int requestNumber;

    KktInfoRequestType(int requestNumber) {
        this.requestNumber = requestNumber;
    }

    public int getRequestNumber() {
        return requestNumber;
    }
}
