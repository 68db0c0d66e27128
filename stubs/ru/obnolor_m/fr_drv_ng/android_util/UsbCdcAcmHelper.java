// Stand-in for the fiscal-register vendor's USB CDC-ACM helper, which registers for USB device
// permission and attach events on behalf of its native driver. No USB device is here: register()
// and unregister() only track that the helper is registered.
package ru.obnolor_m.fr_drv_ng.android_util;

import android.content.Context;

public class UsbCdcAcmHelper {

    private final Context context;
    private boolean registered;

    public UsbCdcAcmHelper(Context context) {
        this.context = context;
    }

    public void register() {
        registered = true;
    }

    public void unregister() {
        registered = false;
    }
}
