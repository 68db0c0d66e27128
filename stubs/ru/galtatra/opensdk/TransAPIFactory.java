// Stand-in for the payment application's open SDK (not shipped with the app): requests and
// responses travel to and from the payment application as intent extras.
package ru.galtatra.opensdk;

import android.app.Activity;

public class TransAPIFactory {
    private TransAPIFactory() {
    }

    public static ITransAPI createTransAPI(Activity activity) {
        return new TransAPIImpl(activity);
    }
}
