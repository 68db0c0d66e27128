/*
 * Keeps one static sink shared by the whole package, falling back to a JulLogger when none was
 * set.
 */
package com.melrinia.cashdesk.hardware.sberbank;

class LogHolder {
    private static LogSink logger;

    static void setLogger(LogSink logSink) {
        logger = logSink;
    }

    static LogSink getLogger() {
        if(logger == null) {
            logger = new JulLogger();
        }
        return logger;
    }
}
