/*
 * Gives MultiposApi implementations default answers for the optional features. Device listing
 * returns null, mode changes are refused, the mode is null and any configuration is ignored, until
 * a subclass overrides these.
 */
package com.dorrania.multipos;

import android.hardware.usb.UsbDevice;
import android.os.Bundle;

import java.util.List;

abstract class BaseDriver implements MultiposApi {

    @Override
    public List<UsbDevice> getUsbDevices() {
        return null;
    }

    @Override
    public boolean setMode(Mode mode) {
        return false;
    }

    @Override
    public Mode getMode() {
        return null;
    }

    @Override
    public void setConfiguration(Bundle bundle) { }
}
