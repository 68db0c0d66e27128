package app.usb;

import logging.core.Logger;

/**
 * Stand-in for the terminal SDK's log facade under the name app.usb.LogFactory (not in the first
 * commit): short-named calls on the same tagged logger as {@link Logger}.
 */
public final class LogFactory {
    private final Logger logger;

    private LogFactory(String tag) {
        logger = Logger.tag(tag);
    }

    public static LogFactory forTag(String tag) {
        return new LogFactory(tag);
    }

    public void d(String message, Object... args) {
        logger.debug(message, args);
    }

    public void i(String message, Object... args) {
        logger.info(message, args);
    }

    public void e(String message, Object... args) {
        logger.error(message, args);
    }
}
