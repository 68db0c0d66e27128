/*
 * Drives one USB device. start registers this receiver for its permission reply and for attach and
 * detach events, and then asks for permission. Once permission is granted, the device is opened,
 * an interface with bulk in and out endpoints is chosen, and a background thread claims it and
 * reports onClaimed. Reads and writes are blocking bulk transfers through one shared 16 KiB
 * buffer, and they run only while the driver is started and the interface is claimed. Stopping or
 * detaching closes the connection and reports onClosed.
 */
package com.dorrania.skypos.usb;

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

import app.usb.LogFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

public final class UsbDriver
        extends BroadcastReceiver {

    /**
     * Derived from the class name, so only this driver's own permission reply matches, e.g.
     * "com.dorrania.skypos.usb.UsbDriver.USB_PERMISSION".
     */
    private final String permissionAction = getClass().getName() + ".USB_PERMISSION";
    private final UsbManager usbManager;

    /**
     * Starts as true so that the first start call runs; it is volatile because the claim thread
     * reads it.
     */
    private volatile boolean stopped = true;
    /**
     * Set by the claim thread and cleared on close or on denied permission; reads and writes
     * refuse to run while it is false.
     */
    private volatile boolean claimed = false;
    private UsbDevice device;
    /**
     * Read on each claim attempt and set to null by closeConnection, possibly from another thread.
     */
    private volatile UsbDeviceConnection deviceConnection;
    private UsbInterface usbInterface;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    private Thread thread;
    private DriverListener listener;

    /**
     * Buffer shared by bulk reads and writes
     */
    protected final byte[] readBuffer = new byte[16 * 1024];
    /**
     * Held weakly; once the context has been collected, start and stop skip registering and
     * unregistering the receiver.
     */
    protected WeakReference<Context> context;

    public UsbDriver(Context context) {
        this.context = new WeakReference<Context>(context.getApplicationContext());
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public void setListener(DriverListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing if already started. Otherwise it asks for permission, but only when a device
     * has been set, and then listens for the permission reply and for attach and detach.
     */
    public void start() {
        LogFactory.forTag(getClass().getSimpleName()).i("start");
        if (!stopped) {
            return;
        }
        stopped = false;
        Context context = this.context.get();
        if (context != null) {
            if (device != null) {
                // If permission is already held, this opens the device at once; otherwise the
                // answer arrives later through onReceive.
                requestPermission(context, device);
            }
            IntentFilter filter = new IntentFilter(permissionAction);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            context.registerReceiver(this, filter);
        }
    }

    /**
     * The early return matters because unregisterReceiver throws for a receiver that is not
     * registered, so a second stop would fail.
     */
    public void stop() {
        LogFactory.forTag(getClass().getSimpleName()).i("stop");
        if (stopped) {
            return;
        }
        stopped = true;
        closeConnection();
        Context context = this.context.get();
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }

    /**
     * Must be called before start: with no device, start asks for no permission and onReceive
     * ignores every broadcast.
     */
    public void setDevice(UsbDevice usbDevice) {
        this.device = usbDevice;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (device == null || usbDevice == null) {
            return;
        }
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            // A replugged device arrives as a new UsbDevice, so it is matched by vendor and
            // product id. The stored reference is then replaced so that the later permission
            // reply, which is compared with equals, matches it.
            if (!stopped &&
                    usbDevice.getVendorId() == device.getVendorId() &&
                    usbDevice.getProductId() == device.getProductId()) {
                LogFactory.forTag(getClass().getSimpleName()).i("device reconnected");
                device = usbDevice;
                requestPermission(context, usbDevice);
            }
        } else {
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                // Only the connection is closed; the receiver stays registered and stopped stays
                // false, so a later attach opens the device again.
                if (!stopped &&
                        usbDevice.getVendorId() == device.getVendorId() &&
                        usbDevice.getProductId() == device.getProductId()) {
                    LogFactory.forTag(getClass().getSimpleName()).e("device disconnected");
                    closeConnection();
                }
            } else {
                if (permissionAction.equals(intent.getAction())) {
                    // A reply without the granted flag counts as denied. Denial is also reported
                    // when the driver is stopped or when the reply names another device.
                    boolean accessGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    if (!stopped &&
                            accessGranted &&
                            usbDevice.equals(device)) {
                        LogFactory.forTag(getClass().getSimpleName()).i("USB permission granted for device: %s", usbDevice);
                        openConnection(usbDevice);
                    } else {
                        LogFactory.forTag(getClass().getSimpleName()).e("USB permission denied for device: %s", usbDevice);
                        claimed = false;
                        if (listener != null) {
                            listener.onPermissionDenied();
                        }
                    }
                }
            }
        }
    }

    private void requestPermission(Context context, UsbDevice dev) {
        if (usbManager.hasPermission(dev)) {
            openConnection(dev);
        } else {
            LogFactory.forTag(getClass().getSimpleName()).i("permission needed");
            // The answer comes back as a broadcast carrying permissionAction and is handled in
            // onReceive.
            PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(permissionAction), 0);
            usbManager.requestPermission(dev, mPendingIntent);
        }
    }

    /**
     * If opening or the interface search fails, this only logs, so the listener gets no callback
     * and reads and writes keep throwing.
     */
    private void openConnection(UsbDevice dev) {
        LogFactory.forTag(getClass().getSimpleName()).i("startConnection");
        deviceConnection = usbManager.openDevice(dev);
        usbInterface = findInterface(dev);

        if (deviceConnection == null || usbInterface == null) {
            LogFactory.forTag(getClass().getSimpleName()).e("startConnection failed: no connection");
            return;
        }
        // An earlier claim loop that is still retrying is interrupted, so it exits at its next
        // sleep instead of running beside the new one.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }
        thread = new Thread(this::claimInterface);
        thread.start();
    }

    /**
     * Tries to claim interface.
     */
    private void claimInterface() {
        // Loops until the interface is claimed, the driver is stopped, the connection is gone or
        // the thread is interrupted, retrying every 50 ms. The field is copied to a local on each
        // pass so that a concurrent close cannot null it in the middle of an attempt. Passing
        // force as true lets Android detach a kernel driver that holds the interface, and
        // onClaimed runs on this thread.
        while (!stopped && !claimed) {
            UsbDeviceConnection connection = deviceConnection;
            if (connection == null) {
                return;
            }
            if (connection.claimInterface(usbInterface, true)) {
                LogFactory.forTag(getClass().getSimpleName()).i("interface claimed successfully");
                claimed = true;
                if (listener != null) {
                    listener.onClaimed();
                }
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                LogFactory.forTag(getClass().getSimpleName()).d("interface claiming interrupted: %s", ex.toString());
                return;
            }
        }
    }

    /**
     * Releases the interface before closing the connection. onClosed is reported even when nothing
     * was open, e.g. on a stop before permission was granted.
     */
    private void closeConnection() {
        LogFactory.forTag(getClass().getSimpleName()).i("closeConnection");
        if (deviceConnection != null) {
            if (usbInterface != null) deviceConnection.releaseInterface(usbInterface);
            deviceConnection.close();
        }
        deviceConnection = null;
        inEndpoint = outEndpoint = null;
        claimed = false;
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * Returns the first interface, in index order, that has both a bulk OUT and a bulk IN
     * endpoint, and stores those endpoints in the fields. When one direction has several bulk
     * endpoints, the last one seen wins; returns null if no interface qualifies.
     */
    private UsbInterface findInterface(final UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface anInterface = device.getInterface(i);
            int endpointsCount = anInterface.getEndpointCount();
            if (endpointsCount < 2) continue;

            // search for out and in
            UsbEndpoint out = null;
            UsbEndpoint in = null;

            for (int e = 0; e < endpointsCount; e++) {
                UsbEndpoint endpoint = anInterface.getEndpoint(e);
                // UsbConstants.USB_DIR_IN: 0x80 (128), UsbConstants.USB_DIR_OUT: 0x00
                // UsbConstants.USB_ENDPOINT_XFER_BULK: 0x02 (2)
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                        out = endpoint;
                    } else if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        in = endpoint;
                    }
                }
            }

            if (out == null || in == null) continue;

            LogFactory.forTag(this.getClass().getSimpleName())
                    .i("UsbInterface found: %s\nEndpoint OUT: %s\nEndpoint IN: %s", anInterface, out, in);

            this.outEndpoint = out;
            this.inEndpoint = in;
            return anInterface;
        }
        LogFactory.forTag(this.getClass().getSimpleName()).e("No suitable interface found!");
        return null;
    }

    /**
     * Writes bytes to the output endpoint.
     *
     * @param src  the buffer from which bytes are to be retrieved
     * @return     the actual number of bytes written
     */
    public int write(byte[] src)
            throws IOException {
        // Default timeout is 10 seconds.
        return writeWithTimeout(src, 10000);
    }

    /**
     * Writes bytes to the output endpoint.
     *
     * @param src         the buffer from which bytes are to be retrieved
     * @param timeoutMillis  the time out in milliseconds for this operation,
     *                       or {@code 0} for no timeout
     * @return the actual number of bytes written
     */
    public int writeWithTimeout(byte[] src, int timeoutMillis)
            throws IOException {
        // Every transfer requires the driver to be started, claimed and connected; otherwise it
        // throws IOException.
        if (stopped || !claimed || deviceConnection == null) throw new IOException("Connection to pos is not ready");
        clearBuffer();
        LogFactory.forTag(getClass().getSimpleName()).i("writeBytes %s bytes", src.length);
        // Data goes out from the shared buffer, so reads and writes must not overlap, and a source
        // longer than 16384 bytes makes arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(src, 0, readBuffer, 0, src.length);
        LogFactory.forTag(getClass().getSimpleName()).i("write out %s", HexFormatter.toHex(src));
        // bulkTransfer returns the count sent, or a negative value on failure. Any short count,
        // e.g. 6 of 10 bytes or -1, raises IOException.
        final int writeLength = deviceConnection.bulkTransfer(outEndpoint, readBuffer, src.length, timeoutMillis);
        if (writeLength < src.length) {
            LogFactory.forTag(getClass().getSimpleName()).e("writeBytes failed, transferred %s bytes of %s", writeLength, src.length);
            throw new IOException("writeBytes failed");
        }
        return writeLength;
    }

    /**
     * Reads bytes from the input endpoint.
     *
     * @return the bytes received
     */
    public byte[] read()
            throws IOException {
        // Default timeout is 10 seconds.
        return readWithTimeout(10000);
    }

    /**
     * Reads bytes from the input endpoint.
     *
     * @param timeoutMillis the time out in milliseconds for this operation,
     *                      or {@code 0} for no timeout
     * @return the bytes received
     */
    public byte[] readWithTimeout(int timeoutMillis)
            throws IOException {
        if (stopped || !claimed || deviceConnection == null) throw new IOException("Connection to pos is not ready");
        clearBuffer();
        // A single transfer of up to 16384 bytes; any negative result, not only a timeout, raises
        // the IOException.
        final int readCount = deviceConnection.bulkTransfer(inEndpoint, readBuffer, readBuffer.length, timeoutMillis);
        if (readCount < 0) throw new IOException("Read error by timeout");

        // Returns a trimmed copy, e.g. 37 bytes read give a 37-byte array, so callers never hold
        // the shared buffer; a count of zero gives an empty array.
        final byte[] out = Arrays.copyOf(readBuffer, readCount);
        LogFactory.forTag(getClass().getSimpleName()).i("readBytes %s", HexFormatter.toHex(out));
        return out;
    }

    /**
     * Clear readBuffer with 0
     */
    private void clearBuffer() {
        // Zeroes the whole buffer before each transfer so that bytes from an earlier transfer do
        // not stay in it.
        Arrays.fill(readBuffer, (byte) 0);
    }

    /**
     * onClaimed comes from the claim thread, onClosed from closeConnection on stop or detach, and
     * onPermissionDenied from the permission reply in onReceive.
     */
    public interface DriverListener {
        /**
         * Connection is ready for reading and writing
         */
        void onClaimed();

        /**
         * Connection is closed
         */
        void onClosed();

        /**
         * Driver doesn't have permission to connect to the usb device
         */
        void onPermissionDenied();
    }
}
