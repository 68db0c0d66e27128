/*
 * Maps the two place shapes to a display string and a numeric code, and fromCode turns a stored
 * code back into a constant.
 */
package com.melrinia.cashdesk.mobile.models;

public enum PlaceForm {
    SQUARE("Квадрат", 0),
    CIRCLE("Круг", 1);

    private String description;
    private int code;

    PlaceForm(String description, int code) {
        this.description = description;
        this.code = code;
    }

    /**
     * Scans values() for a matching code: 0 gives SQUARE, 1 gives CIRCLE, and any other value,
     * such as 2, gives null.
     */
    public static PlaceForm fromCode(final int code) {
        for (PlaceForm placeForm : PlaceForm.values()) {
            if (placeForm.getCode() == code) {
                return placeForm;
            }
        }
        return null;
    }

    public String getDescription() {
        return description;
    }

    public int getCode() {
        return code;
    }
}
