package com.melrinia.cashdesk.hardware.atol;

import java.math.BigInteger;

/**
 * Класс для представления констант агента при конкатенации
 */
public enum AtolAgent {

    BANK_PAY_AGENT("bankPayingAgent", 0),
    BANK_PAY_SUBAGENT("bankPayingSubagent", 1),
    PAY_AGENT("payingAgent", 2),
    PAY_SUBAGENT("payingSubagent", 3),
    ATTORNEY("attorney", 4),
    COMISSION_AGENT("commissionAgent", 5),
    AGENT("another", 6);

    private String description;
    private int code;

    AtolAgent(String description, int code) {
        this.description = description;
        this.code = code;
    }

    /**
     * Объединение массива агентов в одно целое число:
     * каждый агент устанавливает бит с номером своего кода.
     * @param agents массив агентов, null-элементы пропускаются
     * @return целое число
     */
    public static int concat(AtolAgent[] agents) {
        // BigInteger sets any bit number. intValue keeps only the low 32 bits, enough for codes 0
        // to 6.
        BigInteger bits = BigInteger.ZERO;
        // A null array throws NullPointerException. An empty array gives 0.
        for (AtolAgent ag : agents) {
            if (ag != null) bits = bits.setBit(ag.getCode());
        }
        // Example: {PAY_AGENT, ATTORNEY} sets bits 2 and 4, giving 4 + 16 = 20. A duplicate agent
        // sets the same bit again, so the result is unchanged.
        return bits.intValue();
    }

    /**
     * Поиск элемента enum по числовому коду
     * @param code код
     * @return значение enum или null, если код не найден
     */
    public static AtolAgent fromCode(int code) {
        // Linear scan over the values. An unknown code returns null, so callers must check.
        for (AtolAgent ta : values()) {
            if (ta.code == code) return ta;
        }
        return null;
    }

    public String getDescription() {
        return description;
    }

    public int getCode() {
        return code;
    }
}
