/*
 * Appends timestamped lines to one named file in the app's log directory, and serves as the base
 * for this package's single-instance loggers. The writer is opened lazily by the first write and
 * then reused, and each line is flushed at once. I/O failures are passed to Logger2 and are not
 * rethrown to the caller.
 */
package com.melrinia.cashdesk.mobile.logging;

import com.melrinia.cashdesk.mobile.util.FileUtils;
import com.melrinia.cashdesk.mobile.util.Logger2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {

    /**
     * SimpleDateFormat is not thread-safe, so it is used only inside the synchronized writeLine.
     * It gives SHORT date and time in the default locale.
     */
    private final DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    /**
     * Null until the first successful openWriter; later writes reuse it.
     */
    private BufferedWriter writer;
    private String fileName;

    FileLogger(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Creates the file if needed and opens it in append mode, so earlier log content is kept. On
     * any failure it logs and returns false with writer still null, so the next writeLine tries to
     * open it again.
     */
    private boolean openWriter() {
        try {
            File file = getFile();
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    // Thrown only to reach the catch below, which turns the failure into a false
                    // return.
                    throw new IOException(String.format("Error create file: %s",
                            file.getAbsolutePath()));
                }
            }
            writer = new BufferedWriter(new FileWriter(file, true));
            return true;
        } catch (Exception e) {
            Logger2.logError(e);
        }
        return false;
    }

    /**
     * Builds the path on each call from FileUtils.getLogDirectory and the name given at
     * construction.
     */
    public File getFile() {
        return new File(FileUtils.getLogDirectory(), fileName);
    }

    public synchronized void writeLine(String line) {
        // If opening fails, this line is dropped.
        if (writer == null && !openWriter()) return;
        try {
            // Each entry is the timestamp, ": ", the line, then a line separator. The flush hands
            // the entry to the file before the method returns.
            writer.append(dateFormat.format(new Date()));
            writer.append(": ");
            writer.append(line);
            writer.newLine();
            writer.flush();
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    /**
     * Also sends the throwable to Logger2, then writes the whole stack trace as one entry under a
     * single timestamp. The nested writeLine call takes the same lock again, which Java allows.
     */
    public synchronized void writeThrowable(Throwable throwable) {
        Logger2.logError(throwable);
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        writeLine(sw.toString());
    }
}
