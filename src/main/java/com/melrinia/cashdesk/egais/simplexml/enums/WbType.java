/*
 * Maps each constant to the exact string used in the XML, and maps such a string back to its
 * constant.
 */
package com.melrinia.cashdesk.egais.simplexml.enums;

public enum WbType {
    WB_RETURN_TO_ME("WBReturnToMe"),
    WB_INVOICE_TO_ME("WBInvoiceToMe"),
    WB_RETURN_FROM_ME("WBReturnFromMe"),
    WB_INVOICE_FROM_ME("WBInvoiceFromMe");

    private String value;

    WbType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Does a linear, case-sensitive scan, so "WBInvoiceToMe" gives WB_INVOICE_TO_ME, while any
     * unmatched string, including null, raises IllegalArgumentException.
     */
    public static WbType fromValue(String v) {
        for (WbType c : WbType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
