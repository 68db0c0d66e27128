// Stand-in for the terminal connector SDK's Verifone USB transport (not shipped with the app): the
// terminal's bulk interface, opened through the Android USB host API, carries the frames as they are.
package ru.galtatra.communication.android;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import ru.galtatra.connector.utils.Utils;

public class USBVerifone extends USBCommunication {

    public USBVerifone(Context context, UsbDevice usbDevice) {
        super("USB VeriFone ");
        mDeviceType = DeviceType.USBTYPE;
        mUsbDevice = usbDevice;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    @Override
    public int open(Object param) {
        Utils.d(logName + "open");
        for (int i = 0; i < mUsbDevice.getInterfaceCount() && mInterface == null; i++) {
            UsbInterface usbInterface = mUsbDevice.getInterface(i);
            UsbEndpoint in = null;
            UsbEndpoint out = null;
            for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        in = endpoint;
                    } else {
                        out = endpoint;
                    }
                }
            }
            if (in != null && out != null) {
                mInterface = usbInterface;
                mInEndpoint = in;
                mOutEndpoint = out;
            }
        }
        mUSBConnection = mInterface == null ? null : mUsbManager.openDevice(mUsbDevice);
        if (mUSBConnection == null || !mUSBConnection.claimInterface(mInterface, true)) {
            error = ErrorCommunication.ERR_OPEN;
            return -1;
        }
        open = true;
        error = ErrorCommunication.OK;
        return 0;
    }

    @Override
    public int read(byte[] data) {
        int count = open ? mUSBConnection.bulkTransfer(mInEndpoint, data, data.length, receiveTimeOut * 1000) : -1;
        if (count < 0) {
            error = ErrorCommunication.ERR_READ;
            return 0;
        }
        return count;
    }

    @Override
    public int write(byte[] data) {
        int count = open ? mUSBConnection.bulkTransfer(mOutEndpoint, data, data.length, connectTimeOut * 1000) : -1;
        if (count < 0) {
            error = ErrorCommunication.ERR_WRITE;
        }
        return count;
    }

    @Override
    public int close() {
        Utils.d(logName + "close");
        if (mUSBConnection != null) {
            mUSBConnection.releaseInterface(mInterface);
            mUSBConnection.close();
            mUSBConnection = null;
        }
        open = false;
        return 0;
    }
}
