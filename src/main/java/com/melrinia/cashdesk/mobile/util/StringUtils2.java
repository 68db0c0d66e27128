/*
 * Joins array elements into one string with a separator.
 */
package com.melrinia.cashdesk.mobile.util;

/**
 * Дополнительное API для работы со строками
 */
public class StringUtils2 {

    public static String join(Object[] array, String separator) {
        StringBuilder buf = new StringBuilder();

        for (int i = 0; i < array.length; i++) {
            // String.valueOf turns null into the text null, so [a, null, 3] with ", " gives "a,
            // null, 3"; an empty array gives an empty string.
            buf.append(String.valueOf(array[i]));
            if (i + 1 < array.length) {
                buf.append(separator);
            }
        }

        return buf.toString();
    }
}
