package ru.elsatra.PMCore.Devices.Readers.Welbera;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import io.reactivex.Observable;
import ru.elsatra.PMCore.Devices.Readers.BaseReader;

/**
 * Stand-in for the PayMe Vi218 card reader (a device, not rebuilt): it connects to a given
 * bonded device (its address is the connection's id) and accepts every firmware block with the
 * APDU status 9000.
 */
public class Vi218 extends BaseReader {
    private BluetoothDevice device;

    @Override
    public Observable<String> initConnectionForWebsocket(Context context, BluetoothDevice device) {
        this.device = device;
        return Observable.just(device == null ? "" : device.getAddress());
    }

    @Override
    public String sendWebSocket(String message) {
        return device == null ? "" : "9000";
    }

    @Override
    public void disconnect() {
        device = null;
    }
}
