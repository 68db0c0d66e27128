package logging.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the terminal SDK's log facade (logging.core.LogFactory, not in the first commit):
 * keeps the installed writers; every tagged log line goes to each of them, or to Logcat when none
 * is installed.
 */
public final class LogFactory {
    private static final List<LogWriter> writers = new ArrayList<>();

    private LogFactory() {
    }

    public static synchronized int getWriterCount() {
        return writers.size();
    }

    public static synchronized void install(LogWriter writer) {
        writers.add(writer);
    }

    static void write(int type, String tag, String message, Object[] args, Throwable throwable) {
        String description = message == null ? "" : (args != null && args.length > 0 ? String.format(message, args) : message);
        List<LogWriter> current;
        synchronized (LogFactory.class) {
            current = new ArrayList<>(writers);
        }
        if (current.isEmpty()) {
            new LogWriter().log(type, tag, description, throwable);
        }
        for (LogWriter writer : current) {
            writer.log(type, tag, description, throwable);
        }
    }

    /** A log output; the default one prints to Logcat. */
    public static class LogWriter {
        protected void log(int type, String tag, String description, Throwable throwable) {
            Log.println(type, tag == null ? "" : tag, throwable == null ? description : description + '\n' + Log.getStackTraceString(throwable));
        }
    }
}
