/*
 * Enumerates the four ways to connect to the device, each with a stored code and a separate
 * display description, plus a static lookup by code.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.atol;

import com.melrinia.cashdesk.mobile.common.Describable;
import com.melrinia.cashdesk.mobile.lookup.CodeLookup;
import com.melrinia.cashdesk.mobile.lookup.Coded;

/**
 * Способ подключения к ККТ АТОЛ
 */
public enum AtolConnectionType implements Describable, Coded {

    USB("USB", "USB"),
    BLUETOOTH("BLUETOOTH", "Bluetooth"),
    TCP_IP("TCPIP", "TCP/IP"),
    /**
     * Codes differ from both constant names and descriptions here: TCP_IP stores "TCPIP" and UART
     * stores "TTY", so getCode yields "TTY" for UART while getDescription yields "UART".
     */
    UART("TTY", "UART");

    private String code;
    private String description;

    AtolConnectionType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public static AtolConnectionType findByCode(String code) {
        return CodeLookup.findByCode(values(), code);
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return description;
    }

}
