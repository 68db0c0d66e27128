/*
 * Single shared file logger that writes to afp.log in the log directory.
 */
package com.melrinia.cashdesk.mobile.logging;

public class AfpLog extends FileLogger {

    public static final AfpLog INSTANCE = new AfpLog();

    private AfpLog() {
        super("afp.log");
    }
}
