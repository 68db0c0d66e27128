/*
 * Lists register work modes as single-bit flags; concat packs a set into one integer, while
 * fromCode and fromCodes resolve individual flag values back to constants.
 */
package com.melrinia.cashdesk.hardware.vikiprint.common;

public enum WorkMode {

    ENCRYPTION(1,"Шифрование"),
    OFFLINE_MODE(2,"Автономный режим"),
    AUTO_MODE(4,"Автоматический режим"),
    APPLICATION_IN_THE_FIELD_OF_SERVICES(8,"Применение в сфере услуг"),
    PRINT_SSR_INSTEAD_OF_CHECKS(16,"Печать БСО вместо чеков"),
    SALE_OF_EXCISABLE_GOODS(32,"Продажа подакцизного товара"),
    CONDUCTING_GAMBLING(64,"Проведение азартных игр"),
    CONDUCTING_A_LOTTERY(128,"Проведение лотереи"),
    USE_OF_BANK_PAYMENT_AGENTS(256,"Применение банковскими платежными агентами"),
    THE_USE_OF_BANK_PAYMENT_SUBAGENTS(512,"Применение банковскими платежными субагентами"),
    APPLICATION_OF_PAYMENT_AGENTS(1024,"Применение платежными агентами"),
    USE_OF_PAYMENT_SUBAGENTS(2048,"Применение платежными субагентами"),
    APPLICATION_BY_ATTORNEYS(4096,"Применение поверенными"),
    APPLICATION_BY_COMMISSION_AGENTS(8192,"Применение комиссионерами"),
    APPLICATION_BY_AGENTS(16384,"Применение агентами");

    private int code;
    private String name;

    WorkMode(int code, String name) {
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
     * Adds the codes together, which for distinct modes equals a bitwise OR, e.g. ENCRYPTION with
     * AUTO_MODE gives 1 + 4 = 5. A repeated mode is added twice, and unlike TaxSystem.concat a
     * null element throws NullPointerException.
     */
    public static int concat(WorkMode[] workModes){
        int allCode = 0;
        for(WorkMode wm : workModes){
            allCode += wm.getCode();
        }
        return allCode;
    }

    /**
     * Only an exact single flag matches; a combined value such as 5 returns null.
     */
    public static WorkMode fromCode(int code) {
        for (WorkMode wm : WorkMode.values()) {
            if (wm.code == code)
                return wm;
        }
        return null;
    }

    /**
     * Keeps array positions and leaves null where a code is unknown; a null input returns null.
     */
    public static WorkMode[] fromCodes(int[] codes) {

        if(codes == null) return null;

        WorkMode[] result = new WorkMode[codes.length];
        for(int i = 0; i < codes.length; i++){
            result[i] = WorkMode.fromCode(codes[i]);
        }

        return result;
    }
}
