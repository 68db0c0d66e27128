/*
 * Logging hook with one method for informational text and one for exceptions; instances are
 * supplied through LoggerHolder.
 */
package com.melrinia.cashdesk.hardware.starrys.logging;

public interface AppLogger {
    void info(String message);

    void error(Exception exception);
}
