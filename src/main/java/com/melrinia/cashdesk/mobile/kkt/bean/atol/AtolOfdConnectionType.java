/*
 * Enumerates the ways the device can connect to the OFD, each with a stored code and display
 * description, plus a static lookup by code.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.atol;

import com.melrinia.cashdesk.mobile.common.Describable;
import com.melrinia.cashdesk.mobile.lookup.CodeLookup;
import com.melrinia.cashdesk.mobile.lookup.Coded;

/**
 * Способ подключения ККТ АТОЛ к ОФД
 */
public enum AtolOfdConnectionType implements Describable, Coded {

    /**
     * NONE is an explicit constant with the description "Нет", so having no OFD connection is a
     * selectable value rather than null.
     */
    NONE("NONE", "Нет"),
    USB("USB", "USB"),
    BLUETOOTH("BLUETOOTH", "Bluetooth"),
    EOT("EthernetOverTransport", "EthernetOverTransport"),
    PROTO("PROTO", "PROTO");

    private String code;
    private String description;

    AtolOfdConnectionType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public static AtolOfdConnectionType findByCode(String code) {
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
