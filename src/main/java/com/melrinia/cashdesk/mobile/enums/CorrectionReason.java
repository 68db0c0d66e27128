package com.melrinia.cashdesk.mobile.enums;

import com.melrinia.cashdesk.mobile.common.Describable;

import java.util.ArrayList;
import java.util.List;

/**
 * Why a correction receipt is made; value is the code sent in tag 1173 (0 on its own, 1 by
 * precept).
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
     * In declaration order.
     */
    public static List<String> getDescriptionList() {
        List<String> list = new ArrayList<>();
        for (CorrectionReason reason : CorrectionReason.values()) {
            list.add(reason.getDescription());
        }
        return list;
    }

    /**
     * Exact match; null or unknown text returns null.
     */
    public static CorrectionReason fromDescription(String name) {
        for (CorrectionReason reason : CorrectionReason.values()) {
            if (reason.getDescription().equals(name)) {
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
