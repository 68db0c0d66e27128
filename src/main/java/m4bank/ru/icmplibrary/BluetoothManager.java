/*
 * Static wrapper around the default BluetoothAdapter. getInstance must run first to fetch the
 * adapter; while the adapter is null, enable and disable do nothing and isStateBluetooth returns
 * false.
 */
package m4bank.ru.icmplibrary;

import android.bluetooth.BluetoothAdapter;

public class BluetoothManager {

    private static BluetoothAdapter adapter;

    // Инициализация bluetooth
    public static void getInstance(){
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    public static void enableBluetooth(){
        if (adapter != null){
            // Only STATE_OFF triggers enable, so while the adapter is turning on or off this call
            // has no effect.
            if (adapter.getState() == BluetoothAdapter.STATE_OFF) {
                adapter.enable();
            }
        }
    }

    public static void disableBluetooth(){
        if (adapter != null){
            if (adapter.getState() == BluetoothAdapter.STATE_ON) {
                adapter.disable();
            }
        }
    }

    public static boolean isStateBluetooth(){
        return adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON;
    }
}
