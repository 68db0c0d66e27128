/*
 * Finds attached USB devices that one of the supported cash register checks recognizes, and asks
 * the user for permission to use them. Listing filters the UsbManager device list by vendor and
 * product ID. Requesting opens the system permission prompt, whose answer comes back as a
 * broadcast. A receiver registered in the same call handles that broadcast and is returned so the
 * caller can unregister it.
 */
package com.melrinia.cashdesk.mobile.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolUsbDevice;
import com.melrinia.cashdesk.mobile.kkt.receipts.KktDeviceChecker;
import com.melrinia.cashdesk.mobile.kkt.receipts.KktDeviceFilter;
import com.melrinia.cashdesk.mobile.kkt.receipts.KktDeviceMatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UsbPermissions {

    /**
     * Keeps the known devices the app has not yet been allowed to open.
     */
    public static List<UsbDevice> listDevicesWithoutPermission(UsbManager usbManager) {
        List<UsbDevice> allDevices = listKnownDevices(usbManager);
        List<UsbDevice> devicesWithoutPermission = new ArrayList<>();

        for (UsbDevice usbDevice : allDevices) {
            if (!usbManager.hasPermission(usbDevice))
                devicesWithoutPermission.add(usbDevice);
        }
        return devicesWithoutPermission;
    }

    /**
     * Keeps the known devices the app may already open.
     */
    public static List<UsbDevice> listDevicesWithPermission(UsbManager usbManager) {
        List<UsbDevice> allDevices = listKnownDevices(usbManager);
        List<UsbDevice> devicesWithPermission = new ArrayList<>();

        for (UsbDevice usbDevice : allDevices) {
            if (usbManager.hasPermission(usbDevice))
                devicesWithPermission.add(usbDevice);
        }
        return devicesWithPermission;
    }

    public static List<UsbDevice> listKnownDevices(UsbManager usbManager) {
        Map<String, UsbDevice> devices = usbManager.getDeviceList();
        List<UsbDevice> knownDevices = new ArrayList<>();

        for (Map.Entry<String, UsbDevice> entry : devices.entrySet()) {
            int vendorId = entry.getValue().getVendorId(),
                    productId = entry.getValue().getProductId();

            // A device counts as known if any of the four checks accepts its vendor and product ID
            // pair. Evaluation stops at the first check that matches.
            if (KktDeviceChecker.isSupported(vendorId, productId)
                    || AtolUsbDevice.isExist(vendorId, productId)
                    || KktDeviceFilter.isSupported(vendorId, productId)
                    || KktDeviceMatcher.isSupported(vendorId, productId))
                knownDevices.add(entry.getValue());

        }
        return knownDevices;
    }

    public static boolean hasPermission(Context context, UsbDevice usbDevice) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        return usbManager.hasPermission(usbDevice);
    }

    public static BroadcastReceiver requestPermission(Context context, UsbDevice usbDevice, PermissionCallback callback) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        usbManager.requestPermission(usbDevice, createPermissionIntent(context));

        // The receiver is tied to this device's IDs, so results for other devices under the same
        // action are ignored.
        UsbPermissionReceiver usbPermissionReceiver = new UsbPermissionReceiver(callback, usbDevice.getVendorId(), usbDevice.getProductId());
        context.registerReceiver(usbPermissionReceiver, createPermissionFilter());
        return usbPermissionReceiver;
    }

    private static PendingIntent createPermissionIntent(Context context) {
        Intent usbPermissionIntent = new Intent("com.android.USB_PERMISSION");
        // The broadcast carries the shared permission action. UsbManager adds the device and
        // granted extras that the receiver reads.
        return PendingIntent.getBroadcast(context, 0, usbPermissionIntent, 0);
    }

    /**
     * Matches only the permission action; callers that register their own receiver can use it too.
     */
    public static IntentFilter createPermissionFilter() {
        return new IntentFilter("com.android.USB_PERMISSION");
    }

}
