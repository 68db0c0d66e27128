/*
 * Lists the serial speeds a device can be set to. Each speed is carried as its decimal string,
 * which serves both as the display description and as the lookup code.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import com.melrinia.cashdesk.mobile.common.Describable;
import com.melrinia.cashdesk.mobile.lookup.CodeLookup;
import com.melrinia.cashdesk.mobile.lookup.Coded;

public enum BaudRate implements Describable, Coded {

    RATE_1200("1200"),
    RATE_2400("2400"),
    RATE_4800("4800"),
    RATE_9600("9600"),
    RATE_19200("19200"),
    RATE_38400("38400"),
    RATE_57600("57600"),
    RATE_115200("115200");

    private String code;


    BaudRate(String code) {
        this.code = code;
    }

    @Override
    public String getDescription() {
        return code;
    }

    @Override
    public String getCode() {
        return code;
    }

    /**
     * Leaves the match by string to CodeLookup, searching all constants in declaration order.
     */
    public static BaudRate findByCode(String code) {
        return CodeLookup.findByCode(values(), code);
    }
}
