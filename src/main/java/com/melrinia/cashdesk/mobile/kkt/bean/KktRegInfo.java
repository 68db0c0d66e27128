/*
 * Immutable triple of the kkt and fn factory numbers and an FnStateManual, set once in the
 * constructor. There are no setters, and nulls are stored as given.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import com.melrinia.cashdesk.mobile.enums.FnStateManual;

public class KktRegInfo {

    private String kktFactoryNumber;
    private String fnFactoryNumber;
    private FnStateManual fnState;


    public KktRegInfo(String kktFactoryNumber, String fnFactoryNumber, FnStateManual fnState) {
        this.kktFactoryNumber = kktFactoryNumber;
        this.fnFactoryNumber = fnFactoryNumber;
        this.fnState = fnState;
    }

    public String getKktFactoryNumber() {
        return kktFactoryNumber;
    }

    public String getFnFactoryNumber() {
        return fnFactoryNumber;
    }

    public FnStateManual getFnState() {
        return fnState;
    }
}
