// Stand-in for the iBox Pro payment SDK (not shipped with the app; its acquiring service and card readers
// are not rebuilt here).
package ibox.pro.sdk.external.hardware.reader;

import android.content.Context;
import android.content.Intent;

public class Utils {
    private Utils() {
    }

    /** Whether an installed application answers the intent. */
    public static boolean isAccessible(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
