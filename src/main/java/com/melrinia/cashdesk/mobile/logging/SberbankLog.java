/*
 * Single shared file logger for sberbank_log.txt that also acts as the LogSink: info statuses
 * become timestamped lines, and errors become stack traces.
 */
package com.melrinia.cashdesk.mobile.logging;

import com.melrinia.cashdesk.hardware.sberbank.LogSink;

public class SberbankLog extends FileLogger implements LogSink {

    public static final SberbankLog INSTANCE = new SberbankLog();

    private SberbankLog() {
        super("sberbank_log.txt");
    }

    @Override
    public void info(String status) {
        super.writeLine(status);
    }

    @Override
    public void error(Exception e) {
        super.writeThrowable(e);
    }
}
