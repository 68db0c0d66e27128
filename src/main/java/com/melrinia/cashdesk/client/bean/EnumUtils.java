/*
 * Resolves an enum constant from its integer code or from its description by scanning, in order,
 * the values array the caller passes in. All lookups share one failure rule. When the array is
 * null or empty, the code is null, or nothing matches, the method returns defValue if defValue is
 * non-null or silent is true, and otherwise throws IllegalArgumentException.
 */
package com.melrinia.cashdesk.client.bean;

public final class EnumUtils {

    private EnumUtils() {
    }

    /**
     * Silent with no default, so a null, unknown or unmatched code yields null instead of an
     * exception.
     */
    public static <T extends EnumCode> T fromCode(Integer code, T[] values) {
        return fromCode(code, values, null, null, true);
    }

    public static <T extends EnumCode> T fromCode(Integer code, T[] values, String msg, T defValue, boolean silent) {
        if (code == null) {
            // A non-null defValue takes priority over silent, so silent only matters when defValue
            // is null.
            if (defValue != null || silent) {
                return defValue;
            }
            throw new IllegalArgumentException("Code is null");
        }

        if (values == null || values.length == 0) {
            if (defValue != null || silent) {
                return defValue;
            }
            throw new IllegalArgumentException("Values is null or empty");
        }

        // getCode's int result is boxed for Integer.equals. The first matching element is
        // returned, so if two elements share a code, the one earlier in the array wins.
        for (T e : values) {
            if (code.equals(e.getCode())) {
                return e;
            }
        }

        if (defValue != null || silent) {
            return defValue;
        }

        // For example, code 5 with msg "типа подключения ККТ" throws "Некорректный код типа
        // подключения ККТ: 5", and a null msg gives "Некорректный код : 5".
        throw new IllegalArgumentException("Некорректный код " + (msg != null ? msg : "") + ": " + code);
    }

    public static <T extends EnumCode> T fromCode(Integer code, T[] values, String msg, boolean silent) {
        return fromCode(code, values, msg, null, silent);
    }

    /**
     * Takes a primitive int, so the null-code branch cannot be reached here. It passes silent
     * false with no default, so an unknown code always throws.
     */
    public static <T extends EnumCode> T fromCode(int code, T[] values, String msg) {
        return fromCode(code, values, msg, null, false);
    }

    public static <T extends EnumCodeDescription> T fromDescription(String description, T[] values, String msg, T defValue, boolean silent) {
        if (values == null || values.length == 0) {
            if (defValue != null || silent) {
                return defValue;
            } else {
                throw new IllegalArgumentException("Values is null or empty");
            }
        }

        for (T e : values) {
            // Matching ignores case, so "usb" finds a constant described as "Usb". A null
            // description matches only an element whose description is null, and the first match
            // wins.
            if (description == null ? e.getDescription() == null : description.equalsIgnoreCase(e.getDescription())) {
                return e;
            }
        }

        if (defValue != null || silent) {
            return defValue;
        }

        throw new IllegalArgumentException("Некорректное описание " + (msg != null ? msg : "") + ": " + (description != null ? description : ""));
    }
}
