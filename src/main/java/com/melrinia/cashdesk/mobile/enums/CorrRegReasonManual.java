/*
 * Lists registration-correction reasons, each with a description and an int value, and converts in
 * both directions. getDescriptionList supplies labels in declaration order, fromDescription maps a
 * chosen label back to its constant, and fromCode maps a stored value back. Both lookups return
 * null when nothing matches.
 */
package com.melrinia.cashdesk.mobile.enums;

import com.melrinia.cashdesk.mobile.common.Describable;

import java.util.ArrayList;
import java.util.List;

public enum CorrRegReasonManual implements Describable {
    REGISTER("Нет причины", 0),
    CHANGE_FN("Замена ФН", 1),
    CHANGE_OFD("Смена ОФД", 2),
    CHANGE_USER_ATTR("Смена реквизитов пользователя", 3),
    CHANGE_KKT_SETTINGS("Смена настроек ккт", 4);

    private String description;
    private int value;

    CorrRegReasonManual(String description, int value) {
        this.description = description;
        this.value = value;
    }

    /**
     * Builds a new list on each call in values() order, so position i in the list corresponds to
     * the constant with ordinal i.
     */
    public static List<String> getDescriptionList() {
        List<String> list = new ArrayList<>();
        for (CorrRegReasonManual reason : CorrRegReasonManual.values()) {
            list.add(reason.getDescription());
        }
        return list;
    }

    public static CorrRegReasonManual fromDescription(String name) {
        for (CorrRegReasonManual reason : CorrRegReasonManual.values()) {
            // The comparison is exact and case-sensitive, so a label that differs in case or
            // spacing, or a null name, yields null.
            if (reason.getDescription().equals(name)) {
                return reason;
            }
        }
        return null;
    }

    public static CorrRegReasonManual fromCode(int value) {
        for (CorrRegReasonManual reason : CorrRegReasonManual.values()) {
            if (reason.getValue() == value) {
                return reason;
            }
        }
        return null;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public int getValue() {
        return value;
    }
}
