/*
 * Single shared file logger for star_rys_log.txt that also acts as the AppLogger: info messages
 * become timestamped lines, and errors become stack traces.
 */
package com.melrinia.cashdesk.mobile.logging;

import com.melrinia.cashdesk.hardware.starrys.logging.AppLogger;

public class StarRysLog extends FileLogger implements AppLogger {

    public static final StarRysLog INSTANCE = new StarRysLog();

    private StarRysLog() {
        super("star_rys_log.txt");
    }

    @Override
    public void info(String message) {
        super.writeLine(message);
    }

    @Override
    public void error(Exception e) {
        super.writeThrowable(e);
    }
}
