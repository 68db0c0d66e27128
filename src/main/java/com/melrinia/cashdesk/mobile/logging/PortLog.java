/*
 * Single shared file logger that writes to port.log in the log directory.
 */
package com.melrinia.cashdesk.mobile.logging;

public class PortLog extends FileLogger {

    public static final PortLog INSTANCE = new PortLog();

    private PortLog() {
        super("port.log");
    }
}
