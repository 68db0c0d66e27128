package logging.core;

import android.util.Log;

/**
 * Stand-in for the terminal SDK's tagged logger (logging.core.Logger, not in the first commit):
 * Logger.tag(name).debug(...) and the like write through {@link LogFactory}.
 */
public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public void verbose(String message, Object... args) {
        LogFactory.write(Log.VERBOSE, tag, message, args, null);
    }

    public void verbose(Throwable throwable, String message, Object... args) {
        LogFactory.write(Log.VERBOSE, tag, message, args, throwable);
    }

    public void debug(String message, Object... args) {
        LogFactory.write(Log.DEBUG, tag, message, args, null);
    }

    public void debug(Throwable throwable) {
        LogFactory.write(Log.DEBUG, tag, String.valueOf(throwable), null, throwable);
    }

    public void debug(Throwable throwable, String message, Object... args) {
        LogFactory.write(Log.DEBUG, tag, message, args, throwable);
    }

    public void info(String message, Object... args) {
        LogFactory.write(Log.INFO, tag, message, args, null);
    }

    public void info(Throwable throwable) {
        LogFactory.write(Log.INFO, tag, String.valueOf(throwable), null, throwable);
    }

    public void warn(String message, Object... args) {
        LogFactory.write(Log.WARN, tag, message, args, null);
    }

    public void error(String message, Object... args) {
        LogFactory.write(Log.ERROR, tag, message, args, null);
    }

    public void error(Throwable throwable, String message, Object... args) {
        LogFactory.write(Log.ERROR, tag, message, args, throwable);
    }
}
