package com.alnolix.pclutilities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the payment terminal service's pairing helper (outside SDK): the paired
 * companions are the adapter's bonded devices; the activated one is remembered.
 */
public class PclUtilities {
    private static volatile String activeCompanion;

    public PclUtilities(Context context, String packageName, String fileName) {
    }

    public Set<BluetoothCompanion> GetPairedCompanions() {
        Set<BluetoothCompanion> companions = new LinkedHashSet<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                companions.add(new BluetoothCompanion(device));
            }
        }
        return companions;
    }

    /**
     * Only remembers the address and returns true; the real helper makes that paired device the
     * one the terminal service connects to.
     */
    public boolean ActivateCompanion(String address) {
        activeCompanion = address;
        return true;
    }

    public static String getActiveCompanion() {
        return activeCompanion;
    }

    public static class BluetoothCompanion {
        private final BluetoothDevice device;

        public BluetoothCompanion(BluetoothDevice device) {
            this.device = device;
        }

        public BluetoothDevice getBluetoothDevice() {
            return device;
        }
    }
}
