package com.melrinia.cashdesk.client.bean;

/**
 * Text checks used by the beans.
 */
public class PlaintUtils {

    private PlaintUtils() {}

    /**
     * True for null, an empty string or a string of white space only.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
