/*
 * Enumerates printer kinds, each with a numeric code and a string resource for its display name.
 */
package com.melrinia.cashdesk.mobile.printer;

import com.melrinia.cashdesk.mobile.horeca.R;

public enum PrinterType {
    NONE(1, R.string.printer_type_none),
    SHTRICH(2, R.string.kkt_type_obnolor),
    GPRINTER(3, R.string.kkt_type_gprinter),
    MSPOS(4, R.string.kkt_type_mspos),;

    public int code;
    public int nameResId;

    PrinterType(int code, int nameResId) {
        this.code = code;
        this.nameResId = nameResId;
    }

    /**
     * Linear search over values(); an unknown code such as 0 or 5 returns null.
     */
    public static PrinterType findByCode(int code) {
        for (PrinterType item : values()) {
            if (item.code == code) {
                return item;
            }
        }
        return null;
    }

    public int getNameResId() {
        return nameResId;
    }
}
