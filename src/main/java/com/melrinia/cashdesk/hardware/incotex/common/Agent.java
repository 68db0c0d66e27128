package com.melrinia.cashdesk.hardware.incotex.common;

/**
 * Этот класс описывает в каком статусе выступает пользователь
 */
public enum Agent {
    /**BANK_PAY_AGENT<br>
     * Оказание услуг покупателю (клиенту) пользователем, являющимся банковским платежным агентом */
    BANK_PAY_AGENT(1, "Оказание услуг покупателю (клиенту) пользователем, явля\u044Eщимся банковским платежным агентом"),

    /**BANK_PAY_SUB_AGENT<br>
     * Оказание услуг покупателю (клиенту) пользователем, являющимся банковским платежным субагентом
     * */
    BANK_PAY_SUB_AGENT(2, "Оказание услуг покупателю (клиенту) пользователем, явля\u044Eщимся банковским платежным субагентом"),

    /**PAY_AGENT<br>
     * Оказание услуг покупателю (клиенту) пользователем, являющимся платежным агентом
     * */
    PAY_AGENT(4, "Оказание услуг покупателю (клиенту) пользователем, явля\u044Eщимся платежным агентом"),

    /**PAY_SUB_AGENT<br>
     * Оказание услуг покупателю (клиенту) пользователем, являющимся платежным субагентом
     * */
    PAY_SUB_AGENT(8, "Оказание услуг покупателю (клиенту) пользователем, явля\u044Eщимся платежным субагентом"),

    /**ATTORNEY<br>
     * Осуществление расчета с покупателем (клиентом) пользователем, являющимся поверенным
     * */
    ATTORNEY(16, "Осуществление расчета с покупателем (клиентом) пользователем, явля\u044Eщимся поверенным"),

    /**COMMISSION_AGENT<br>
     * Осуществление расчета с покупателем (клиентом) пользователем, являющимся комиссионером
     * */
    COMMISSION_AGENT(32, "Осуществление расчета с покупателем (клиентом) пользователем, явля\u044Eщимся комиссионером"),

    /**OTHER<br>
     * Осуществление расчета с покупателем (клиентом) пользователем, являющимся агентом и не являющимся банковским платежным агентом (субагентом), платежным агентом (субагентом), поверенным, комиссионером
     * */
    OTHER(64, "Осуществление расчета с покупателем (клиентом) пользователем, явля\u044Eщимся агентом и не являющимся банковским платежным агентом (субагентом), платежным агентом (субагентом), поверенным, комиссионером");

    /**
     * Each code is a distinct single bit from 1 to 64, so several roles can be combined into one
     * mask.
     */
    private int code;
    private String description;

    Agent(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Matches one exact code only. A combined mask, such as 3 for bank agent plus bank subagent,
     * returns null, as does any unknown value. Callers must check for null.
     */
    public static Agent fromCode(int code) {
        for (Agent agent : Agent.values()) {
            if (agent.code == code) {
                return agent;
            }
        }
        return null;
    }
}
