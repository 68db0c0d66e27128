/*
 * Fallback AppLogger that forwards to java.util.logging under one fixed logger name, sending
 * messages at INFO and exceptions at WARNING with their stack trace.
 */
package com.melrinia.cashdesk.hardware.starrys.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultLogger implements AppLogger{

    /**
     * Package-private, so code outside this package gets an instance only through LoggerHolder.
     */
    DefaultLogger() {
    }

    @Override
    public void info(String message) {
        Logger logger = Logger.getLogger("Sberbank");
        logger.log(Level.INFO, message);
    }

    @Override
    public void error(Exception exception) {
        Logger logger = Logger.getLogger("Sberbank");
        logger.log(Level.WARNING, "Exception", exception);
    }
}
