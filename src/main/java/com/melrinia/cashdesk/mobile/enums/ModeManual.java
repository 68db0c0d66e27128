/*
 * Two modes, each with a description and a value. fromCode compares against value, returning OFD
 * for 0, ENVD for 1 and null for anything else.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum ModeManual {
    OFD("ОФД", 0),
    ENVD("ЕНВД без ФН (до 1.07.2018)", 1);

    private String description;
    private int value;

    ModeManual(String description, int value) {
        this.description = description;
        this.value = value;
    }

    public static ModeManual fromCode(int code){
        for (ModeManual mode: values()){
            if (mode.getValue() ==code) return mode;
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
