/*
 * Shares USB device lookup, permission handling, connection setup and teardown among scales
 * drivers, leaving packet parsing to subclasses. A session begins through start, which checks
 * permission, reopens the connection and stores the result callback. Incoming bytes go to onData,
 * where subclasses treat the first packet after that as the session reply and later ones as weight
 * data. The connection field is null whenever no device is open, and in that state
 * setWeightListener and send do nothing.
 */
package com.melrinia.cashdesk.mobile.scales_driver.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.b.b.h;
import com.b.b.i;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesResultListener;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesSettings;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesWeightListener;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.usb.UsbPermissions;

import java.util.HashMap;

/**
 * Общие методы для открытия и закрытия связи с весами
 *
 */
public abstract class AbstractScalesDriver implements ScalesDriver {

    protected ScalesSettings settings;
    /**
     * Package-visible so subclass drivers read them directly; resultCallback is set only after a
     * successful open, and subclasses clear it after the first reply.
     */
    ScalesWeightListener weightListener;
    ScalesResultListener resultCallback;

    /**
     * Null when closed or when the last open failed; only open sets it, and close clears it.
     */
    private h connection;
    private i.g dataListener;
    /**
     * Kept so close can unregister the receiver that a pending permission request registered.
     */
    private BroadcastReceiver permissionReceiver;


    public AbstractScalesDriver(ScalesSettings settings) {
        this.settings = settings;
    }

    @Override
    public void setWeightListener(ScalesWeightListener listener) {
        // A listener set while no connection is open is dropped, so it must be set after a session
        // starts.
        if (connection == null) return;
        this.weightListener = listener;
    }

    @Override
    public void open(Context context) {
        // The earlier connection and permission receiver are released first, so calling open twice
        // does not leave a second device open.
        close();

        if (context == null) throw new IllegalArgumentException("context is null");
        if (settings == null) throw new IllegalArgumentException("scales settings is null");

        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice device = findDevice(usbManager);

        connection = h.a(device,
                usbManager.openDevice(device));
        // If h.a gives null or its a() is false, the field is reset and open returns quietly;
        // callers detect the failure by the field still being null.
        if (connection == null || !connection.a()) {
            connection = null;
            return;
        }

        connection.a(9600);
        connection.b(8);
        connection.c(1);
        connection.d(0);
        connection.e(0);

        connection.a(getDataListener());
    }

    private UsbDevice findDevice(UsbManager usbManager) {
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        for (UsbDevice device : deviceList.values()) {
            // Returns the first device, in the map's iteration order, whose vendor and product ids
            // both match the settings; null if none matches.
            if (device.getVendorId() == settings.getVendorId() && device.getProductId() == settings.getProductId()) return device;
        }

        return null;
    }

    @Override
    public void close() {
        if (connection != null) {
            connection.b();
            connection = null;
        }

        if (permissionReceiver != null) {
            App.getInstance().unregisterReceiver(permissionReceiver);
            permissionReceiver = null;
        }
    }

    private i.g getDataListener() {
        // Created once and reused across reopenings; empty packets are dropped before reaching
        // onData.
        if (dataListener == null)
            dataListener = new i.g() {
                @Override
                public void onReceivedData(byte[] data) {
                    if (data.length > 0) onData(data);
                }
            };

        return dataListener;
    }

    @Override
    public boolean ensurePermission(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice usbDevice = findDevice(usbManager);
        if (usbDevice == null) return false;

        // Without permission, a request is started and false is returned at once, so start reports
        // failure and has to be called again once access is granted.
        if (!usbManager.hasPermission(usbDevice)) {
            permissionReceiver = UsbPermissions.requestPermission(context, usbDevice, null);
            return false;
        }

        return true;
    }

    @Override
    public void start(Context context, ScalesResultListener callback) {
        try {
            beginSession(context, callback);
        }
        catch (Exception e) {
            // Exceptions from session setup are logged and reported as a failed result instead of
            // propagating.
            callback.onResult(false);
            Logger2.logError(e);
        }
    }

    protected void beginSession(Context context, ScalesResultListener callback) {
        if(!ensurePermission(context)) {
            callback.onResult(false);
            return;
        }
        open(context);
        if (connection == null) {
            callback.onResult(false);
            return;
        }
        // The callback is stored only after the connection opened, so subclasses read the next
        // packet as the reply to the session start.
        this.resultCallback = callback;
    }

    protected void send(byte[] data) {
        // Writes are dropped while no connection is open.
        if (connection != null) connection.a(data);
    }


    abstract public void onData(byte[] data);

}
