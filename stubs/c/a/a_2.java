package c.a;

import android.util.Log;

/**
 * Stand-in for a logging library under its shortened name c.a.a_2, as the terminal SDKs and the
 * app call it: a_2.a(tag) gives a tagged logger; the static calls log untagged. Writes to Logcat.
 */
public class a_2 {
    private static final String DEFAULT_TAG = "App";

    /** A logger for the given tag. */
    public static Tree a(String tag) {
        return new Tree(tag);
    }

    /** Debug line, untagged. */
    public static void a(String message, Object... args) {
        write(Log.DEBUG, DEFAULT_TAG, message, args, null);
    }

    /** Error, untagged. */
    public static void a(Throwable throwable) {
        write(Log.ERROR, DEFAULT_TAG, String.valueOf(throwable), null, throwable);
    }

    /** Warning, untagged. */
    public static void b(String message, Object... args) {
        write(Log.WARN, DEFAULT_TAG, message, args, null);
    }

    /** Error passed on from a stream, untagged. */
    public static void c(Throwable throwable) {
        write(Log.ERROR, DEFAULT_TAG, String.valueOf(throwable), null, throwable);
    }

    /** A tagged logger. */
    public static final class Tree {
        private final String tag;

        Tree(String tag) {
            this.tag = tag;
        }

        /** Debug line. */
        public void a(String message, Object... args) {
            write(Log.DEBUG, tag, message, args, null);
        }

        /** Verbose line. */
        public void b(String message, Object... args) {
            write(Log.VERBOSE, tag, message, args, null);
        }

        /** Info line. */
        public void c(String message, Object... args) {
            write(Log.INFO, tag, message, args, null);
        }

        /** Error line. */
        public void e(String message, Object... args) {
            write(Log.ERROR, tag, message, args, null);
        }
    }

    private static void write(int priority, String tag, String message, Object[] args, Throwable throwable) {
        String text = args != null && args.length > 0 ? String.format(message, args) : message;
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag, text);
    }
}
