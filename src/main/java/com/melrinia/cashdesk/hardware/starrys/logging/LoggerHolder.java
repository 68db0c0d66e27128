/*
 * Process-wide holder for the AppLogger: getLogger creates a DefaultLogger on first use, and
 * setLogger replaces the current logger. Setting null makes the next getLogger create a new
 * default.
 */
package com.melrinia.cashdesk.hardware.starrys.logging;

public class LoggerHolder {

    private static AppLogger logger;

    public static AppLogger getLogger() {
        if (logger == null) {
            logger = new DefaultLogger();
        }
        return logger;
    }

    public static void setLogger(AppLogger appLogger) {
        logger = appLogger;
    }
}
