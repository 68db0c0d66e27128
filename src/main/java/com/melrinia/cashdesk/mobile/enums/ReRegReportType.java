/*
 * Lists the kinds of re-registration report, each pairing a display text with an integer code, and
 * converts between the enum, its text and its code.
 */
package com.melrinia.cashdesk.mobile.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Тип отчёта о перерегистрации
 */
public enum ReRegReportType {
    DEFAULT("По умолчанию", 0),
    CHANGE_FN("Изменение в связи с заменой ФН", 1),
    NO_CAHNGE_FN("Изменение без замены ФН", 2);

    private String description;
    private int value;

    ReRegReportType(String description, int value) {
        this.description = description;
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public int getValue() {
        return value;
    }

    /**
     * The list follows declaration order, so position i matches values()[i]; here that is also the
     * code, because the codes run 0, 1, 2.
     */
    public static List<String> getDescriptionList() {
        List<String> list = new ArrayList<>();

        for (ReRegReportType t : ReRegReportType.values()) {
            list.add(t.getDescription());
        }
        return list;
    }

    /**
     * Exact, case-sensitive match on the text; returns null when nothing matches, including for
     * null input.
     */
    public static ReRegReportType fromDescription(String description) {
        for (ReRegReportType type : ReRegReportType.values()) {
            if (type.getDescription().equals(description)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Linear search by code; an unknown code such as 3 yields null, so callers must handle that.
     */
    public static ReRegReportType fromCode(int value) {
        for (ReRegReportType type : ReRegReportType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }
}
