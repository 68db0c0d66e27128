/*
 * Declares the blocking operations of the card terminal driver. They cover attaching a USB device,
 * starting and stopping it, and reading or observing its state. They also run payment, last
 * reversal, refund, cancel, day close, reports, a connection test and activation, each returning a
 * TransactionResult2 except cancel.
 */
package com.dorrania.ingenicopos;

import android.hardware.usb.UsbDevice;

import com.dorrania.usbpos.State;

import io.reactivex.Observable;

import java.math.BigDecimal;

public interface IngenicoDriverApi {

    void connect(UsbDevice usbDevice);

    void start();

    void stop();

    State getState();

    Observable<State> observeState();

    TransactionResult2 payment(BigDecimal amount);

    TransactionResult2 reversalLast();

    TransactionResult2 refund(BigDecimal amount, String rrn, Integer paymentID);

    void cancel();

    TransactionResult2 closeDay();

    TransactionResult2 testConnection();

    TransactionResult2 fullReport();

    TransactionResult2 report();

    TransactionResult2 activation();
}
