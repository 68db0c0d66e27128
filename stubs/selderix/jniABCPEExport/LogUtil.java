package selderix.jniABCPEExport;

import android.util.Log;

/**
 * Stand-in for the Selderix EMV kernel export's log helper (outside SDK, not in the first commit).
 */
public class LogUtil {
    public static void log(String message) {
        Log.d("JniABCPE", String.valueOf(message));
    }
}
