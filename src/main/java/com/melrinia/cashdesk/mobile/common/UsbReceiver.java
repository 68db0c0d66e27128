/*
 * On a USB attach broadcast, asks for access to each connected USB device that lacks permission,
 * except on terminals whose manufacturer name contains a fixed marker. All requests use request
 * code 0 and the same broadcast intent with the action "USB_PERMISSION", so results arrive through
 * whatever receiver listens for that action.
 */
package com.melrinia.cashdesk.mobile.common;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.melrinia.cashdesk.mobile.usb.UsbPermissions;

import java.util.List;

public class UsbReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(!intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED))
            return;

        if(Build.MANUFACTURER.toLowerCase().contains("multipos"))
            return;

        final UsbManager mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        List<UsbDevice> devices = UsbPermissions.listDevicesWithoutPermission(mUsbManager);
        if(devices.isEmpty()) {
            return;
        }

        for (final UsbDevice device : devices) {
            final PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent("USB_PERMISSION"), 0);
            mUsbManager.requestPermission(device, pi);
        }
    }
}
