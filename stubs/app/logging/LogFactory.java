package app.logging;

import logging.core.Logger;

/**
 * Stand-in for the terminal SDK's log facade under the name app.logging.LogFactory (not in the
 * first commit): the same tagged logger as {@link Logger}.
 */
public final class LogFactory {
    private LogFactory() {
    }

    public static Logger tag(String tag) {
        return Logger.tag(tag);
    }

    public static Logger getLog(String tag) {
        return Logger.tag(tag);
    }

    public static void info(String message, Object... args) {
        Logger.tag(null).info(message, args);
    }
}
