/*
 * Tells apart registration changes made with or without replacing the fiscal storage, each tied to
 * code 0 or 1 and a description.
 */
package com.melrinia.cashdesk.hardware.vikiprint.common;

public enum ReplaceFn {

    WITH_OUT_REPLACE(0,"Изменение параметров регистрации без замены ФН"),
    WITH_REPLACE(1,"Регистрация ККТ или  перерегистрация с заменой ФН");

    private int code;
    private String name;

    ReplaceFn(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Any code other than 0 or 1 yields null.
     */
    public static ReplaceFn fromCode(int code) {
        for(ReplaceFn replaceFn : ReplaceFn.values())
            if(replaceFn.code == code) return replaceFn;

        return null;
    }
}
