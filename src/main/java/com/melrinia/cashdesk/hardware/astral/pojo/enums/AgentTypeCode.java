/*
 * Maps each agent kind to a numeric code from 0 to 6 and a Russian-language description. It can
 * also find a kind from its code.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.enums;

public enum AgentTypeCode {
    BANK_PAY_AGENT("Банковский платежный агент", 0),
    BANK_PAY_SUBAGENT("Банковский платежный субагент", 1),
    PAY_AGENT("Платежный агент", 2),
    PAY_SUBAGENT("Платежный субагент", 3),
    ATTORNEY("Поверенный", 4),
    COMISSION_AGENT("Комиссионер", 5),
    AGENT("Агент, не являющийся банковским платежным агентом (субагентом), платежным агентом (субагентом), поверенным, комиссионером", 6);

    AgentTypeCode(String description, long code) {
        this.description = description;
        this.code = code;
    }

    /**
     * Scans values() in order and returns null rather than throwing when nothing matches, e.g.
     * findFromCode(7) gives null, so callers must check the result.
     */
    public static AgentTypeCode findFromCode(long value) {
        for (AgentTypeCode code : values()) {
            if (code.code == value) {
                return code;
            }
        }
        return null;
    }

    private String description;
    private long code;

    public String getDescription() {
        return description;
    }

    public long getCode() {
        return code;
    }
}
