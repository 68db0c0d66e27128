package selderix.jniABCPEExport;

import android.util.Log;

/**
 * Stand-in for the Selderix EMV kernel export's logging holder (outside SDK, not in the first
 * commit).
 */
public class BaseActivity {
    public static void logInfo(String message) {
        Log.i("JniABCPE", String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e("JniABCPE", String.valueOf(message));
    }
}
