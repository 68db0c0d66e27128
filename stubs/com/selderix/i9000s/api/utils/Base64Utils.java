package com.selderix.i9000s.api.utils;

import android.util.Base64;

/**
 * Stand-in for the Selderix device SDK's Base64 helper (outside SDK, not in the first commit).
 */
public class Base64Utils {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
