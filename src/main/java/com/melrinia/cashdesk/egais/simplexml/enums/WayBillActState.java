package com.melrinia.cashdesk.egais.simplexml.enums;

/**
 * Answer to an incoming waybill, written into the act's IsAccept element.
 */
public enum WayBillActState {
    ACCEPTED("Accepted"),
    REJECTED("Rejected");

    private String state;

    WayBillActState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
