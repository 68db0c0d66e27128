package com.dorrania.multipos;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.util.List;

/**
 * Interface for Rx wrappers of POS applications.
 * @see Mode
 * @see MultiPosDriver
 */
public interface MultiposApi {

    /**
     * Make payment over terminal
     *
     * @param amount Amount to pay
     * @return Transaction result in observable container
     * @see TransactionResult2
     */
    Single<TransactionResult2> pay(BigDecimal amount);

    /**
     * Refund amount over terminal
     * @param amount Amount to refund
     * @param originalRrn Reference number to use
     * @param originalDate Date of original operation
     * @return Transaction result in observable container
     * @see TransactionResult2
     */
    Single<TransactionResult2> refund(BigDecimal amount, String originalRrn, Integer originalDate);

    /**
     * Get attached USB devices
     * @return List of USB devices
     */
    List<UsbDevice> getUsbDevices();

    /**
     * Set custom configuration
     *
     * @param bundle The bundle object with items inside
     * @see Bundle
     */
    void setConfiguration(Bundle bundle);

    /**
     * Set USB device
     * @param device USB device
     * @see UsbDevice
     */
    boolean setUsbDevice(UsbDevice device);

    /**
     * Set Bluetooth device
     *
     * @param device Bluetooth device
     * @see BluetoothDevice
     */
    boolean setBluetoothDevice(BluetoothDevice device);

    /**
     * Force select the POS protocol
     * @param mode POS application to use
     */
    boolean setMode(Mode mode);

    /**
     * Get current POS application type
     * @return POS application type to use
     */
    Mode getMode();

    /**
     * Reverse last transaction
     *
     * @param amount Amount of last transaction
     * @return New transaction result in observable container
     * @see TransactionResult2
     */
    Single<TransactionResult2> reversalLast(BigDecimal amount);

    /**
     * Start POS app and setting up connection
     */
    void start();

    /**
     * Stop POS application
     */
    void stop();

    /**
     * Give request to return current connection state
     * @see State
     */
    State getState();

    /**
     * Subscribe to state change, every observer will receive new state instance
     * @return Observable to listen state
     */
    Observable<State> observeState();

    /**
     * Interrupt receiving or sending
     */
    void interrupt();

    /**
     * Make close day operation
     * @return Transaction result in observable container
     * @see TransactionResult2
     */
    Single<TransactionResult2> closeDay();

    /**
     * Activate terminal
     * @return Transaction result in observable container
     * @see TransactionResult2
     */
    Single<TransactionResult2> activation();

    /**
     * Make some test request to the terminal
     * @return Transaction result in observable container
     * @see TransactionResult2
     */
    Single<TransactionResult2> testConnection();

    /**
     * Make short report
     * @return Transaction result in observable container
     * @see TransactionResult2
     */
    Single<TransactionResult2> report();

    /**
     * Make full report
     * @return Transaction result in observable container
     * @see TransactionResult2
     */
    Single<TransactionResult2> fullReport();
}
