package com.melrinia.cashdesk.mobile.kkt.bean.atol;

/**
 * Register mode and submode as the register reports them, with their descriptions.
 */
public enum SubModeType {
    SELECT(0, 0, "Выбор"),
    REGISTRATION(1, 0, "Регистрация: ожидание команды"),
    REGISTRATION_RECEIPT(1, 1, "Регистрация: открыт чек"),
    REGISTRATION_PAYMENT(1, 2, "Регистрация: оплата чека"),
    REPORTS(2, 0, "Отчеты без гашения"),
    REPORTS_Z(3, 0, "Отчеты с гашением"),
    REPORTS_Z_PRINTING(3, 2, "Отчеты с гашением: печать отчета"),
    PROGRAMMING(4, 0, "Программирование"),
    FISCAL_MEMORY(5, 0, "Доступ к фискальной памяти"),
    FN(6, 0, "Доступ к ФН");

    private int mode;
    private int subMode;
    private String description;

    SubModeType(int mode, int subMode, String description) {
        this.mode = mode;
        this.subMode = subMode;
        this.description = description;
    }

    /**
     * The description of this mode and submode; an unknown submode falls back to the mode's own
     * description, an unknown mode gives null.
     */
    public static String getValueByInt(int mode, int subMode) {
        String modeDescription = null;
        for (SubModeType value : values()) {
            if (value.mode == mode) {
                if (value.subMode == subMode) {
                    return value.description;
                }
                if (value.subMode == 0) {
                    modeDescription = value.description;
                }
            }
        }
        return modeDescription;
    }
}
