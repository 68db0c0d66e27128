package ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.service;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.selected.BluetoothDeviceStringConverter;

/**
 * Stand-in for the card-reader library's device choice list (outside SDK, not in the first
 * commit): the devices as texts, and back.
 */
public class DeviceSelectionServiceBluetooth {
    private final Map<String, BluetoothDevice> devices = new LinkedHashMap<>();

    public DeviceSelectionServiceBluetooth(List<BluetoothDevice> list, BluetoothDeviceStringConverter converter) {
        for (BluetoothDevice device : list) {
            devices.put(converter.convert(device), device);
        }
    }

    public List<String> getSelectionList() {
        return new ArrayList<>(devices.keySet());
    }

    public BluetoothDevice getObject(String selected) {
        return devices.get(selected);
    }
}
