package com.melrinia.cashdesk.mobile.enums;

import com.melrinia.cashdesk.mobile.common.Describable;

import java.util.ArrayList;
import java.util.List;

/**
 * Correction type of a correction receipt (tag 1173): made on one's own (0) or by a tax
 * authority's precept (1).
 */
public enum CorrectionReason implements Describable {
    BY_INDEPENDENT("Самостоятельно", 0),
    BY_PRECEPT("По предписанию", 1);

    private String description;
    private int value;

    CorrectionReason(String description, int value) {
        this.description = description;
        this.value = value;
    }

    /**
     * Descriptions in declaration order.
     */
    public static List<String> getDescriptionList() {
        List<String> list = new ArrayList<>();
        for (CorrectionReason reason : CorrectionReason.values()) {
            list.add(reason.getDescription());
        }
        return list;
    }

    /**
     * Requires an exact match; null or unknown text returns null.
     */
    public static CorrectionReason fromDescription(String description) {
        for (CorrectionReason reason : CorrectionReason.values()) {
            if (reason.getDescription().equals(description)) {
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
