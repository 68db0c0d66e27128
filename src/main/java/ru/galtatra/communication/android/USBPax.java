/*
 * USB transport that passes connecting, reading and writing to a usbpax helper held in a static
 * field, so one helper is shared by every USBPax instance. The constructor asks for USB permission
 * through a broadcast PendingIntent. open succeeds only after init and once UsbManager reports
 * that permission is granted. close disconnects and drops both the shared helper and the manager,
 * so a new instance is needed before opening again.
 */
package ru.galtatra.communication.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import ru.galtatra.communication.ICommunication;
import ru.galtatra.connector.lib.usbpax;
import ru.galtatra.connector.utils.Utils;

public class USBPax extends USBCommunication {

    /**
     * Building an instance replaces the shared helper, and instances that already exist then use
     * the new one too.
     */
    public USBPax(Context context, UsbDevice usbDevice) {
        super("USB Pax ");
        mDeviceType = DeviceType.USBTYPE;
        mUsbDevice = usbDevice;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        // The permission answer comes back later as a broadcast with this action, so open may
        // still find permission missing and fail.
        Intent intent = new Intent("com.android.example.USB_PERMISSION");
        PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        paxUsb = new usbpax(mUsbManager);
        if (paxUsb != null)
            paxUsb.requestPermission(usbDevice, permissionIntent);
        Utils.d(logName + "Create USB " + paxUsb);
    }

    private static usbpax paxUsb = null;

    @Override
    public int open(Object param) {
        Utils.d(logName + "open");
        ErrorCommunication err = ErrorCommunication.ERR_OPEN;
        if (!init) {
            err = ErrorCommunication.NO_INIT;
        } else {
            if (open) {
                err = ErrorCommunication.OK;
                Utils.d(logName + "already open");
            } else {
                if (mUsbManager != null && paxUsb != null && mUsbManager.hasPermission(mUsbDevice) && !open) {
                    int ret = paxUsb.connect(mUsbDevice);
                    if (ret == 0) {
                        err = ErrorCommunication.OK;
                        open = true;
                    }
                }
            }
        }
        if (err != ErrorCommunication.OK)
            Utils.d(logName + "open error");

        error = err;
        return err.ordinal();
    }


    @Override
    public int close() {
        Utils.d(logName + "close");
        if (paxUsb != null) {
            int res = paxUsb.disconnect();
            Utils.d(logName + res);
            paxUsb = null;
        }
        mOutEndpoint = null;
        mInEndpoint = null;
        mUsbManager = null;
        open = false;
        return 0;

    }

    @Override
    public int write(byte[] data) {
        int res = -1;
        if (data != null && data.length > 0) {
            try {
                res = paxUsb.write(data, data.length);
            } catch (Exception e) {
                error = ErrorCommunication.ERR_WRITE;
            }
        } else
            res = 0;

        return res;
    }


    @Override
    public int read(byte[] data) {
        int readed = -1;
        if (data != null && data.length > 0) {
            try {
                readed = paxUsb.read(data, data.length);
                if (readed == 0) {
                    Thread.sleep(100);
                }
            } catch (Exception ex) {
                readed = -1;
                error = ErrorCommunication.ERR_READ;
            }
        } else
            readed = 0;

        return readed;
    }
}
