/*
 * Enumerates the communication protocols for the device with string codes and display
 * descriptions, plus a static lookup by code.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.atol;

import com.melrinia.cashdesk.mobile.common.Describable;
import com.melrinia.cashdesk.mobile.lookup.CodeLookup;
import com.melrinia.cashdesk.mobile.lookup.Coded;

/**
 * Код протокола, используемого для связи с ККТ АТОЛ
 */
public enum AtolProtocolType implements Describable, Coded {

    /**
     * Codes "0", "1" and "2" are written out as strings rather than taken from ordinal(), so
     * reordering the constants would not change any code.
     */
    DEFAULT("0", "По умолчанию"),
    ATOL_2("1", "АТОЛ 2"),
    ATOL_3("2", "АТОЛ 3");

    private String code;
    private String description;

    AtolProtocolType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public static AtolProtocolType findByCode(String code) {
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
