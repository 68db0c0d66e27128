/*
 * Single shared file logger for server.log; log records a throwable's stack trace through
 * writeThrowable.
 */
package com.melrinia.cashdesk.mobile.logging;

public class ServerLog extends FileLogger {

    public static final ServerLog INSTANCE = new ServerLog();

    private ServerLog() {
        super("server.log");
    }

    public void log(Throwable throwable) {
        writeThrowable(throwable);
    }
}
