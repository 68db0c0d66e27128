/*
 * Receives status text and exceptions logged by the terminal code.
 */
package com.melrinia.cashdesk.hardware.sberbank;

public interface LogSink {
    void info(String status);
    void error(Exception e);
}
