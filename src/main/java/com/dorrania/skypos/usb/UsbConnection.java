/*
 * Adapts the USB driver to the Connection interface: open and close start and stop the driver,
 * reads and writes pass straight through, and driver events are relayed to a single listener.
 */
package com.dorrania.skypos.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.dorrania.skypos.connection.Connection;
import com.dorrania.skypos.connection.ConnectionListener;

import java.io.IOException;

public class UsbConnection
        implements Connection {

    ConnectionListener listener;
    UsbDriver driver;

    public UsbConnection(Context context, UsbDevice usbDevice) {
        driver = new UsbDriver(context);
        driver.setDevice(usbDevice);
        // The claim, close and permission events map to onReady, onClosed and onPermissionDenied;
        // onClaimed arrives on the driver's claim thread.
        driver.setListener(new UsbDriver.DriverListener() {

            @Override
            public void onClaimed() {
                // The listener may still be unset when an event arrives, so each relay checks it
                // for null first.
                if (listener != null) {
                    listener.onReady();
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onPermissionDenied() {
                if (listener != null) {
                    listener.onPermissionDenied();
                }
            }
        });
    }

    @Override
    public void setListener(final ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void open() {
        driver.start();
    }

    @Override
    public void close() {
        driver.stop();
    }

    @Override
    public byte[] drainBuffer()
            throws IOException {
        // Blocks for up to 10 seconds waiting for bytes.
        return driver.read();
    }

    @Override
    public void write(byte[] data)
            throws IOException {
        driver.write(data);
    }
}
