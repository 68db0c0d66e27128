/*
 * Writes to vikiprint_log.txt in the log directory through the shared INSTANCE.
 */
package com.melrinia.cashdesk.mobile.logging;

public class VikiprintLog extends FileLogger {

    public static final VikiprintLog INSTANCE = new VikiprintLog();

    public VikiprintLog() {
        super("vikiprint_log.txt");
    }

}
