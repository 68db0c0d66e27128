package com.selderix.i9000s.api.utils;

import android.util.Log;

/**
 * Stand-in for the Selderix device SDK's log helper (outside SDK, not in the first commit).
 */
public class LogUtils {
    private static final String TAG = "SelderixApi";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void dHex(String label, byte[] data) {
        Log.d(TAG, label + (data == null ? "null" : Funs.bytesToHexString(data)));
    }
}
