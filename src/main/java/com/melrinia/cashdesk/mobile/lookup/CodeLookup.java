/*
 * Returns the first element of a Coded array whose code equals the given code, or null when the
 * array is null or nothing matches.
 */
package com.melrinia.cashdesk.mobile.lookup;

import com.melrinia.cashdesk.mobile.util.CommonUtils;

public class CodeLookup {

    public static <T extends Coded> T findByCode(T[] coded, String code) {
        if (coded == null)
            return null;
        for (Coded c : coded) {
            if (CommonUtils.isEqualSafe(c.getCode(), code))
                return (T) c;
        }
        return null;
    }
}
