/*
 * Single shared file logger that writes to meschera.log in the log directory.
 */
package com.melrinia.cashdesk.mobile.logging;

public class MescheraLog extends FileLogger {

    public static final MescheraLog INSTANCE = new MescheraLog();

    private MescheraLog() {
        super("meschera.log");
    }
}
