package ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.selected;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the card-reader library's device-to-text converter (outside SDK, not in the first
 * commit): the device's name.
 */
public class BluetoothDeviceStringConverter {
    public String convert(BluetoothDevice device) {
        return device.getName();
    }
}
