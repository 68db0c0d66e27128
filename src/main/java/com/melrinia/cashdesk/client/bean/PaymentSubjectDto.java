/*
 * Lists the kinds of payment subject, each with a Russian label and a numeric code, and offers
 * lookups by code and by label through EnumUtils.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Признак расчета.
 *
 *
 */

public enum PaymentSubjectDto implements EnumCodeDescription {

    /**
     * Codes run from 1 to 26 in declaration order, so each code is the ordinal plus one; for
     * example, SERVICE has ordinal 3 and code 4.
     */
    PRODUCT("Товар", 1),
    EXCISABLE_PRODUCT("Подакцизный товар", 2),
    JOB("Работа", 3),
    SERVICE("Услуга", 4),
    GAMBLING_RATE("Ставка азартной игры", 5),
    GAMBLING_WIN("Выигрыш азартной игры", 6),
    LOTTERY_TICKET("Лотерейный билет", 7),
    LOTTERY_WIN("Выигрыш лотереи", 8),
    PROVISION_RID("Предоставление РИД", 9),
    PAYMENT("Платеж", 10),
    AGENCY("Агентское вознаграждение", 11),
    COMPOUND_SUBJECT("Составной предмет расчета", 12),
    OTHER_SUBJECT("Иной предмет расчета", 13),
    PROPERTY_LAW("Передача имущественных прав", 14),
    NON_OPERATING_INCOME("Внереализационный доход", 15),
    INSURANCE_CONTRIBUTIONS("Страховые взносы", 16),
    TRADE_FEE("Торговый сбор", 17),
    RESORT_FEE("Курортный сбор", 18),
    PLEDGE("Залог", 19),
    CONSUMPTION("Расход", 20),
    CONTRIBUTIONS_MPI_SE("Взносы на ОПС ИП", 21),
    CONTRIBUTIONS_MPI("Взносы на ОПС", 22),
    CONTRIBUTIONS_CHI_SE("Взносы на ОМС ИП", 23),
    CONTRIBUTIONS_CHI("Взносы на ОМС", 24),
    CONTRIBUTIONS_MSI("Взносы на ОСС", 25),
    CASINO_PAYMENT("Платеж казино", 26);

    private static final String ERR_MSG_TYPE = "признака расчета";

    private final String description;
    private final int code;

    /**
     * Unlike the other code enums here, this constructor takes the label first and the code
     * second, so a new constant must follow that order.
     */
    PaymentSubjectDto(String s, int code) {
        this.description = s;
        this.code = code;
    }

    public static PaymentSubjectDto fromCode(int code) {
        return EnumUtils.fromCode(code, values(), ERR_MSG_TYPE);
    }

    /**
     * Uses the same trailing arguments as the status lookup, null and false, and differs only in
     * the error fragment.
     */
    public static PaymentSubjectDto fromDescription(String descr) {
        return EnumUtils.fromDescription(descr, values(), ERR_MSG_TYPE, null, false);
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getCode() {
        return code;
    }
}
