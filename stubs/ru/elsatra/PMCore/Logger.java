package ru.elsatra.PMCore;

import android.util.Log;

/**
 * Stand-in for the PayMe SDK's logger (outside SDK, not in the first commit); its companion
 * methods write to the Android log.
 */
public class Logger {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void d(String tag, String message) {
            Log.d(tag, String.valueOf(message));
        }

        public void i(String tag, String message) {
            Log.i(tag, String.valueOf(message));
        }

        public void e(String tag, String message) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
