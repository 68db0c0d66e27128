/*
 * Declares what a payment terminal driver offers: connection lifecycle for a Bluetooth or USB
 * device, state reporting to listeners, and operations such as payment, refund, reversal, day
 * close, reports and activation, each returning a TransactionRecord.
 */
package com.dorrania.skypos;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.dorrania.usbpos.State;

import java.math.BigDecimal;

public interface PosDriver {

    /**
     * Receives each new State the driver reports.
     */
    interface StateListener {
        void onStateUpdated(State state);
    }

    void start();

    void stop();

    void setTimeout(int timeout);

    void setBluetoothDevice(BluetoothDevice bluetoothDevice);

    void setUsbDevice(UsbDevice usbDevice);

    void addStateListener(StateListener listener);

    State getState();

    TransactionRecord pay(BigDecimal amount);

    TransactionRecord refund(BigDecimal amount, String rrn);

    TransactionRecord reversalLast();

    TransactionRecord closeDay();

    TransactionRecord testConnection();

    TransactionRecord activate();

    TransactionRecord shortReport();

    TransactionRecord fullReport();

    /**
     * Requests that the running operation stop; how and when is left to the implementation.
     */
    void interrupt();
}
