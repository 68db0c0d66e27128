/*
 * Lists the fixed set of UART baud rates for this device family, each carrying its rate as a
 * decimal string that serves as both code and description, with a static lookup by that code.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.atol;

import com.melrinia.cashdesk.mobile.common.Describable;
import com.melrinia.cashdesk.mobile.lookup.CodeLookup;
import com.melrinia.cashdesk.mobile.lookup.Coded;

/**
 * Скорость обмена при подключении ККТ АТОЛ по UART
 */
public enum AtolBaudRate implements Describable, Coded {

    RATE_1200("1200"),
    RATE_2400("2400"),
    RATE_4800("4800"),
    RATE_9600("9600"),
    RATE_19200("19200"),
    RATE_38400("38400"),
    RATE_57600("57600"),
    RATE_115200("115200");

    private String code;

    AtolBaudRate(String code) {
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return code;
    }

    /**
     * Passes all eight constants and the given code to CodeLookup; RATE_9600, for example, has the
     * code "9600".
     */
    public static AtolBaudRate findByCode(String code) {
        return CodeLookup.findByCode(values(), code);
    }

}
