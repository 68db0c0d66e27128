package ru.elsatra.PMCore.Devices.Readers;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import io.reactivex.Observable;

/**
 * Stand-in for the PayMe SDK's card reader base (outside SDK, not in the first commit): the calls
 * the firmware transmitter makes on a reader.
 */
public abstract class BaseReader {
    public abstract Observable<String> initConnectionForWebsocket(Context context, BluetoothDevice device);

    public abstract String sendWebSocket(String message);

    public abstract void disconnect();
}
