// Stand-in for the payment application's open SDK (not shipped with the app): requests and
// responses travel to and from the payment application as intent extras.
package ru.galtatra.opensdk;

import android.os.Bundle;

class IntentUtil {
    private IntentUtil() {
    }

    static int getIntExtra(Bundle bundle, String key) {
        return bundle == null ? 0 : bundle.getInt(key, 0);
    }

    static long getLongExtra(Bundle bundle, String key) {
        return bundle == null ? 0 : bundle.getLong(key, 0);
    }

    static String getStringExtra(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }
}
