/*
 * Maps each agent kind to a display description, a one-bit flag value and a sequential code.
 * fromCode searches the constants in order and returns null when no code matches, so callers must
 * check for null.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum AgentTagManual {
    NONE("Агентом не является",0, 0),
    /**
     * Each value is a distinct power of two (0x01 to 0x40), so several tags can be combined into
     * one mask; for example, PAY_AGENT|ATTORNEY gives 0x14. NONE contributes no bit.
     */
    BANK_PAY_AGENT("Банковский платёжный агент", 0x01,1),
    BANK_PAY_SUBAGENT("Банковский платёжный субагент", 0x02,2),
    PAY_AGENT("Платёжный агент",0x04,3),
    PAY_SUBAGENT("Платёжный субагент",0x08,4),
    ATTORNEY("Поверенный",0x10,5),
    COMMISSION_AGENT("Комиссионер",0x20,6),
    AGENT("Иной агент",0x40,7);

    private String description;
    private int value;
    private int code;

    AgentTagManual(String description, int value, int code) {
        this.description = description;
        this.value = value;
        this.code = code;
    }

    /**
     * Matches on code, not on the bit value: fromCode(4) returns PAY_SUBAGENT (value 0x08), not
     * PAY_AGENT, whose value is 0x04.
     */
    public static AgentTagManual fromCode(int code) {
        for (AgentTagManual tag : values()) {
            if (tag.getCode() == code) {
                return tag;
            }
        }
        return null;
    }
    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public int getCode() {
        return code;
    }
}
