/*
 * Lists the three ways a port can connect, each with a display text that also serves as its code.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.port;

import com.melrinia.cashdesk.mobile.common.Describable;
import com.melrinia.cashdesk.mobile.lookup.Coded;
import com.melrinia.cashdesk.mobile.lookup.CodeLookup;

public enum PortConnectionType implements Describable, Coded {
    USB("USB"),
    BLUETOOTH("Bluetooth"),
    TCP_IP("TCP/IP");

    private String description;

    PortConnectionType(String description) {
        this.description = description;
    }

    public static PortConnectionType findByCode(String code) {
        return CodeLookup.findByCode(values(), code);
    }

    @Override
    public String getCode() {
        return description;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
