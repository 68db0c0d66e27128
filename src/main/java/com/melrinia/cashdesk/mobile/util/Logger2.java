/*
 * Writes to Android's log under one fixed tag. Each message is prefixed with the caller's class,
 * method and line, found by walking the current thread's stack trace. loggingEnabled switches all
 * three entry points on or off together.
 */
package com.melrinia.cashdesk.mobile.util;

import android.text.TextUtils;
import android.util.Log;

/*
 * Logger utility class
 * Tries to guess caller method and caller class (name and line number) using stack trace
 * */

public final class Logger2 {
    private static String logTag = "MelriniaMobile";

    private static boolean loggingEnabled = true;

    private Logger2() {}

    public static void logDebug(final String msg) {
        if (loggingEnabled)
            Log.v(logTag, callerTag() + msg);
    }

    /**
     * The throwable's message is the log text. When the message is null, the text ends in "null".
     */
    public static void logError(final Throwable throwable) {
        if (loggingEnabled)
            Log.e(logTag, callerTag() + throwable.getMessage(), throwable);
    }

    public static void logError(String msg, final Throwable throwable) {
        if (loggingEnabled)
            Log.e(logTag, callerTag() + msg, throwable);
    }

    private static String callerTag() {
        String thisClassName = Logger2.class.getName();
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        boolean nextElementIsCaller = false;

        for (StackTraceElement el : stackTrace) {
            try {

                if (nextElementIsCaller) {
                    //calling line
                    if (!el.getClassName().startsWith(thisClassName)) {
                        //we are past logger

                        Class<?> callerClass = Class.forName(el.getClassName());
                        // Class.forName loads the class only to get its display name. If the class
                        // can't be found, the error is logged and the search moves on to the next
                        // frame.
                        String callerClassName = classDisplayName(callerClass);
                        return "[" + callerClassName + ":"
                                + el.getMethodName() + ":"
                                + el.getLineNumber() + "]: ";
                    }
                } else {
                    // still inside logger
                    if (el.getClassName().startsWith(thisClassName)) {
                        nextElementIsCaller = true;
                    }
                }
            } catch (ClassNotFoundException ignored) {
                Log.e(logTag, ignored.getMessage(), ignored);
            }
        }

        // Reached only when no frame outside Logger2 follows the logger's own frames.
        return "[]: ";
    }

    /**
     * The recursion climbs until it finds a named class. A chain that reaches null yields "".
     */
    private static String classDisplayName(Class<?> callerClass) {
        // anonymous classes have an empty simple name, so the enclosing class is used instead

        if (callerClass!=null) {
            if (!TextUtils.isEmpty(callerClass.getSimpleName())) {
                return callerClass.getSimpleName();
            } else {
                return classDisplayName(callerClass.getEnclosingClass());
            }
        } else {
            return "";
        }
    }


}
