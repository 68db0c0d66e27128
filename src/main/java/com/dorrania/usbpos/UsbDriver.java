/*
 * Drives one USB device through Android's UsbManager and acts as its own BroadcastReceiver. After
 * setDevice, start registers for attach, detach and permission broadcasts, then connects or asks
 * for permission. Connecting opens the device, picks an interface with bulk IN and OUT endpoints,
 * and starts a thread that claims the interface and sets READY. Subclasses then use write and
 * read, which share one 16 KiB buffer and fail unless the driver is started and ready. A detach or
 * stop closes the connection and sets STOPPED, and each state change is pushed to stateSubject.
 */
package com.dorrania.usbpos;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import logging.core.Logger;

public abstract class UsbDriver extends BroadcastReceiver {

    public UsbDriver(Context context) {
        // The application context is held weakly; if it has been collected, start and stop return
        // early without touching the receiver.
        this.context = new WeakReference<>(context.getApplicationContext());
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /**
     * Built from the concrete subclass name, e.g. "<subclass name>.USB_PERMISSION", so permission
     * replies for different driver subclasses do not mix.
     */
    private final String permissionAction = getClass().getName() + ".USB_PERMISSION";
    private State state = State.STOPPED;

    /**
     * A PublishSubject only delivers states emitted after subscribing; getState gives the current
     * one.
     */
    private final Subject<State> stateSubject = PublishSubject.create();

    protected WeakReference<Context> context;
    /**
     * Starts true; start and stop check it first, so repeated calls do not register or unregister
     * the receiver twice.
     */
    protected boolean stopped = true;

    /**
     * Shared by write and read; data passed to write must be at most 16384 bytes to fit.
     */
    protected final byte[] buffer = new byte[16 * 1024];

    private UsbEndpoint outEndpoint;
    private UsbEndpoint inEndpoint;

    private final UsbManager usbManager;
    private UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;

    private Thread readerThread;

    public void start() {
        Logger.tag("UsbDriver").verbose("start");

        if (!stopped) return;

        stopped = false;

        Context context = this.context.get();

        if (context == null) return;

        // With no device set yet only the receiver is registered, and onReceive ignores every
        // broadcast until setDevice supplies one.
        if (device != null) {
            requestPermissionOrConnect(context, device);
        }

        // The permission action must be in the filter so the PendingIntent broadcast from
        // requestPermission reaches this receiver.
        IntentFilter filter = new IntentFilter(permissionAction);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

        context.registerReceiver(this, filter);
    }

    public void stop() {
        Logger.tag("UsbDriver").verbose("stop");

        if (stopped) return;

        stopped = true;

        closeConnection();

        Context context = this.context.get();

        if (context == null) return;

        context.unregisterReceiver(this);
    }

    public void setDevice(UsbDevice device) {
        this.device = device;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // Broadcasts are ignored when no target device is set or the intent carries no device.
        if (device == null || usbDevice == null) return;

        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            // Matched by vendor and product id rather than equality, because a re-plugged device
            // arrives as a new UsbDevice, which then replaces the stored one.
            if (!stopped &&
                    usbDevice.getVendorId() == device.getVendorId() &&
                    usbDevice.getProductId() == device.getProductId()) {
                Logger.tag("UsbDriver").verbose("device reconnected");
                device = usbDevice;
                requestPermissionOrConnect(context, usbDevice);
            }
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
            if (!stopped &&
                    usbDevice.getVendorId() == device.getVendorId() &&
                    usbDevice.getProductId() == device.getProductId()) {
                Logger.tag("UsbDriver").error("device disconnected");
                closeConnection();
            }
        } else if (permissionAction.equals(intent.getAction())) {
            boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
            // Any other outcome, including a grant that arrives after stop or names another
            // device, is reported as PERMISSION_DENIED.
            if (!stopped && granted && usbDevice.equals(device)) {
                Logger.tag("UsbDriver").verbose("USB permission granted for device: %s", usbDevice);
                startConnection(usbDevice);
            } else {
                Logger.tag("UsbDriver").error("USB permission denied for device: %s", usbDevice);
                setState(State.PERMISSION_DENIED);
            }
        }
    }

    public State getState() {
        return state;
    }

    protected void setState(State newState) {
        Logger.tag("UsbDriver").info("State: %s", newState);
        this.state = newState;
        // Emits on every call, even when the state is unchanged.
        stateSubject.onNext(newState);
    }

    protected boolean isReady() {
        // Any state other than STOPPED or PERMISSION_DENIED counts as ready; the claim loop also
        // uses this check to stop retrying.
        return state != State.STOPPED && state != State.PERMISSION_DENIED;
    }

    public Observable<State> getStateObservable() {
        return stateSubject;
    }

    private void requestPermissionOrConnect(Context context, UsbDevice device) {
        if (usbManager.hasPermission(device)) {
            startConnection(device);
        } else {
            Logger.tag("UsbDriver").verbose("permission needed");
            Intent pIntent = new Intent(permissionAction);
            // Request code 0 and flags 0; the broadcast comes back with the permissionAction
            // handled in onReceive.
            PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, pIntent, 0);
            usbManager.requestPermission(device, permissionIntent);
        }
    }

    private void startConnection(UsbDevice device) {
        Logger.tag("UsbDriver").verbose("startConnection");

        connection = usbManager.openDevice(device);
        // findInterface also stores the IN and OUT endpoints as a side effect, and read and write
        // depend on them.
        usbInterface = findInterface(device);

        // On failure the state stays as it was and no claim thread is started.
        if (connection == null || usbInterface == null) {
            Logger.tag("UsbDriver").error("startConnection failed: no connection");
            return;
        }

        if (readerThread != null && readerThread.isAlive()) {
            // A previous claim thread ends on interrupt only while it is sleeping between
            // attempts.
            readerThread.interrupt();
        }

        // Claiming runs off the caller's thread because each failed attempt sleeps 50 ms before
        // retrying, and onReceive calls this method.
        readerThread = new Thread(this::claimInterfaceLoop);
        readerThread.start();
    }

    // Retries claiming the interface until it succeeds, the driver stops or the thread is interrupted.
    private void claimInterfaceLoop() {
        // After a detach, closeConnection has set STOPPED, so this loop runs again for the
        // re-plugged device.
        while (!stopped && !isReady()) {
            // Read into a local because closeConnection can set the field to null from another
            // thread while this loop runs.
            UsbDeviceConnection conn = connection;
            if (conn == null) return;
            // force = true lets Android detach a kernel driver that holds the interface.
            boolean claimed = conn.claimInterface(usbInterface, true);
            if (claimed) {
                setState(State.READY);
                Logger.tag("UsbDriver").verbose("interface claimed successfully");
                return;
            } else {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    Logger.tag("UsbDriver").warn("interface claiming interrupted: %s", e.toString());
                    return;
                }
            }
        }
    }

    private void closeConnection() {
        Logger.tag("UsbDriver").verbose("closeConnection");

        if (connection != null) {
            // The interface is released before the connection is closed.
            if (usbInterface != null) connection.releaseInterface(usbInterface);
            connection.close();
        }

        connection = null;
        outEndpoint = null;
        inEndpoint = null;

        // STOPPED is emitted even when no connection was open.
        setState(State.STOPPED);
    }

    private UsbInterface findInterface(UsbDevice device) {
        for (int intr = 0; intr < device.getInterfaceCount(); intr++) {
            UsbInterface iface = device.getInterface(intr);

            int endpointCount = iface.getEndpointCount();

            // An interface with fewer than two endpoints cannot hold both a bulk IN and a bulk OUT
            // endpoint.
            if (endpointCount < 2) continue;

            UsbEndpoint epOut = null;
            UsbEndpoint epIn = null;
            for (int epnt = 0; epnt < endpointCount; epnt++) {
                UsbEndpoint ep = iface.getEndpoint(epnt);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                // If an interface has several bulk endpoints in one direction, the last one listed
                // wins.
                if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                    epOut = ep;
                } else if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                    epIn = ep;
                }
            }
            if (epOut != null && epIn != null) {
                Logger.tag("UsbDriver").verbose("UsbInterface found: %s\nEndpoint OUT: %s\nEndpoint IN: %s",
                        iface, epOut, epIn);

                outEndpoint = epOut;
                inEndpoint = epIn;

                return iface;
            }
        }

        Logger.tag("UsbDriver").error("No suitable interface found!");
        return null;
    }

    protected int write(byte[] data) throws IOException {
        return writeWithTimeout(data, 10000);
    }

    protected int writeWithTimeout(byte[] data, int msTimeout) throws IOException {
        if (stopped || !isReady() || connection == null) {
            throw new IOException("Connection to pos is not ready");
        }

        clearBuffer();

        Logger.tag("UsbDriver").verbose("writeBytes %s bytes", data.length);

        // Only the first data.length bytes of the zeroed buffer are sent.
        System.arraycopy(data, 0, buffer, 0, data.length);

        Logger.tag("UsbDriver").verbose("write out %s", HexUtils.toHex(data));

        int sent = connection.bulkTransfer(outEndpoint, buffer, data.length, msTimeout);

        // bulkTransfer returns a negative count on error or timeout; that and a short transfer
        // both end in IOException.
        if (sent < data.length) {
            Logger.tag("UsbDriver").error("writeBytes failed, transferred %s bytes of %s", sent, data.length);
            throw new IOException("writeBytes failed");
        }

        return sent;
    }

    protected byte[] read(int msTimeout) throws IOException {
        if (stopped || !isReady() || connection == null) {
            throw new IOException("Connection to pos is not ready");
        }

        clearBuffer();

        // Reads up to the full 16384-byte buffer; a zero-length transfer gives an empty array.
        int bytesRead = connection.bulkTransfer(inEndpoint, buffer, buffer.length, msTimeout);

        // A negative count covers both timeouts and other transfer errors.
        if (bytesRead < 0) {
            throw new IOException("Read error by timeout");
        }

        byte[] data = Arrays.copyOf(buffer, bytesRead);

        Logger.tag("UsbDriver").verbose("readBytes %s", HexUtils.toHex(data));

        return data;
    }

    private void clearBuffer() {
        Arrays.fill(buffer, (byte) 0);
    }
}
