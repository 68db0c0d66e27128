package com.melrinia.cashdesk.mobile.models;

import java.util.HashMap;
import java.util.Map;

/**
 * The outcome of a references sync: the error message per reference book (null key for an error
 * not tied to one book). Empty when everything synced.
 */
public class RefsSyncResult {

    private final Map<RefsType, String> refsErrors = new HashMap<>();

    public void addError(RefsType type, String message) {
        refsErrors.put(type, message);
    }

    public Map<RefsType, String> getRefsErrors() {
        return refsErrors;
    }
}
