// Stand-in for the payment application's open SDK (not shipped with the app): requests and
// responses travel to and from the payment application as intent extras.
package ru.galtatra.opensdk;

import android.os.Bundle;

public abstract class BaseResponse {

    void fromBundle(Bundle bundle) {
    }

    Bundle toBundle(Bundle bundle) {
        bundle.putInt("command_type", getType());
        return bundle;
    }

    abstract boolean checkArgs();

    abstract int getType();
}
