package common.logging;

import android.util.Log;

/**
 * Stand-in for the cash-box SDK's log facade (common.logging.LogFactory, not in the first
 * commit): writes to Logcat.
 */
public final class LogFactory {
    private static final String TAG = "CashboxSdk";

    private LogFactory() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
