/*
 * Abstract base for USB transports. It holds their shared state and the parts of ICommunication
 * they have in common: the once-only init that loads timeouts from PosExchange, the init and open
 * flags, the error code and description, and the device type. Subclasses assign the device type
 * and USB fields and provide the transfer operations.
 */
package ru.galtatra.communication.android;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import ru.galtatra.communication.ICommunication;
import ru.galtatra.connector.lib.PosExchange;
import ru.galtatra.connector.utils.Utils;

public abstract class USBCommunication implements ICommunication {
    /**
     * Prefix for every log line, fixed by the subclass through the constructor.
     */
    protected final String logName;
    protected UsbDevice mUsbDevice;
    protected ErrorCommunication error = ErrorCommunication.NO_INIT;
    protected String addErrDescription = "";
    protected boolean init = false;
    protected boolean open = false;
    /**
     * Has no default; it stays null until a subclass assigns it, and getDeviceType returns it as
     * is.
     */
    protected DeviceType mDeviceType;
    protected UsbManager mUsbManager = null;
    protected UsbEndpoint mOutEndpoint = null;
    protected UsbEndpoint mInEndpoint = null;
    protected UsbDeviceConnection mUSBConnection = null;
    protected UsbInterface mInterface = null;
    protected int connectTimeOut = 30;
    protected int receiveTimeOut = 30;

    public USBCommunication(String logName) {
        this.logName = logName;
    }

    @Override
    public int init(Object param) {
        Utils.d(logName + "init");
        if (!init) {
            connectTimeOut = PosExchange.GetParameter(PosExchange.ParameterId.CONNECT_TIMEOUT);
            receiveTimeOut = PosExchange.GetParameter(PosExchange.ParameterId.RECEIVE_TIMEOUT);
            init = true;
            error = ErrorCommunication.OK;
        }
        return 0;
    }

    @Override
    public boolean isInit() {
        return this.init;
    }

    @Override
    public boolean isOpen() {
        return this.open;
    }

    @Override
    public DeviceType getDeviceType() {
        return mDeviceType;
    }

    @Override
    public ErrorCommunication getError() {
        return this.error;
    }

    @Override
    public String getErrorDescription() {
        return addErrDescription;
    }
}
