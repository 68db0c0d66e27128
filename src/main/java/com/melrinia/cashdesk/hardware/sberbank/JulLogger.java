/*
 * Sends log output to the java.util.logging logger named Sberbank, messages at INFO and exceptions
 * with stack trace at WARNING.
 */
package com.melrinia.cashdesk.hardware.sberbank;

import java.util.logging.Level;
import java.util.logging.Logger;

class JulLogger implements LogSink {
    @Override
    public void info(String info) {
        Logger.getLogger("Sberbank").log(Level.INFO, info);
    }

    @Override
    public void error(Exception e) {
        Logger.getLogger("Sberbank").log(Level.WARNING, "Exception", e);
    }
}
