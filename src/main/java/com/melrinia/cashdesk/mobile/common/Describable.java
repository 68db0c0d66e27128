package com.melrinia.cashdesk.mobile.common;

/**
 * Интерфейс для значений с описанием.
 */
public interface Describable {
    /**
     * Returns the human-readable text for this value.
     */
    public String getDescription();
}
