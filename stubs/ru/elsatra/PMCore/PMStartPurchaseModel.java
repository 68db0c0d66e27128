package ru.elsatra.PMCore;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the PayMe SDK's purchase request (outside SDK, not in the first commit).
 */
public class PMStartPurchaseModel {
    public double amount;
    public BluetoothDevice device;
}
