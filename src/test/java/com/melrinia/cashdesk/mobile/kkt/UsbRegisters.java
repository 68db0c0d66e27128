/*
 * Makes the app see a USB serial adapter. It builds a UsbDevice with one configuration holding one
 * interface with two bulk endpoints of 64-byte packets. It then registers the device with
 * Robolectric's shadow UsbManager, with permission already granted. Callers pick the vendor and
 * product ids, the interface class and the endpoint addresses.
 */
package com.melrinia.cashdesk.mobile.kkt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;

/** A register's USB serial adapter plugged into the device: one bulk interface, its in and out endpoints. */
public class UsbRegisters {

    /**
     * Per the USB standard the top bit of an endpoint address gives its direction, so a caller
     * passes, for example, 0x81 as the in address and 0x01 as the out address.
     */
    public static void plugIn(int vendorId, int productId, int interfaceClass, int inAddress, int outAddress) {
        UsbInterface serial = new UsbInterface(0, 0, "serial", interfaceClass, 0, 0);
        serial.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(inAddress, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(outAddress, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "kkt", 0, 50);
        configuration.setInterfaces(new UsbInterface[]{serial});
        // The serial reader returns "1" to any package that asks.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/003", vendorId, productId, 0, 0, 0,
                "KKT", "Register", "1.0", new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        Context context = RuntimeEnvironment.getApplication();
        // The second argument grants permission for the device, so opening it does not wait for a
        // permission request.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
    }
}
