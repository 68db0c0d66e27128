/*
 * Throws IncotexStateException when a Tlv field is missing, empty, too long or not exactly the
 * required length. The message names the field given by the caller.
 */
package com.melrinia.cashdesk.hardware.incotex.util;

import com.melrinia.cashdesk.hardware.incotex.exception.IncotexStateException;
import com.melrinia.cashdesk.hardware.incotex.receipt.Tlv;

public class FieldValidator {

    public static void requireNonEmpty(Tlv field, String fieldName) {
        // A null field counts as empty here.
        if (field == null || field.value.length == 0) {
            throw new IncotexStateException("Поле '" + fieldName + "' обязательно");
        }
    }

    public static void checkMaxLength(Tlv field, int maxLength, String fieldName) {
        // A null field passes here, so optional fields can be limited without being required.
        if (field != null && field.value.length > maxLength) {
            throw new IncotexStateException("Максимальная длина поля '" + fieldName + "': " + maxLength);
        }
    }

    public static void validateLength(Tlv field, int maxLength, String fieldName) {
        requireNonEmpty(field, fieldName);
        checkMaxLength(field, maxLength, fieldName);
    }

    public static void checkExactLength(Tlv field, int length, String fieldName) {
        // A null field fails the exact-length check.
        if (field == null || field.value.length != length) {
            throw new IncotexStateException("Некорректная длина поля '" + fieldName + "'");
        }
    }
}
