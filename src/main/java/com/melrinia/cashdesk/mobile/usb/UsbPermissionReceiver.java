/*
 * Broadcast receiver that passes a USB permission result to its callback, but only for the device
 * whose vendor and product IDs it was created with.
 */
package com.melrinia.cashdesk.mobile.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class UsbPermissionReceiver extends BroadcastReceiver {

    private int vendorId, productId;

    private PermissionCallback callback;

    public UsbPermissionReceiver(PermissionCallback callback, int vendorId, int productId) {
        this.callback = callback;
        this.vendorId = vendorId;
        this.productId = productId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback == null)
            return;
        // Other broadcasts are ignored; the action must match the one UsbPermissions uses when
        // requesting.
        if (!"com.android.USB_PERMISSION".equals(intent.getAction()))
            return;
        synchronized (this) {
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // A missing granted extra counts as denied.
            if (usbDevice != null)
                if (usbDevice.getVendorId() == vendorId && usbDevice.getProductId() == productId)
                    callback.onPermissionResult(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        }
    }
}
