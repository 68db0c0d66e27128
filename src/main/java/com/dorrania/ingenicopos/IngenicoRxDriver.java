/*
 * Wraps an IngenicoDriverApi so its blocking terminal operations can be used as RxJava Singles.
 * Connect, start, stop, cancel and the state calls go straight through to the wrapped driver.
 * Instances are only built through fromContext, which takes the driver from IngenicoDriver.create
 * and stores it in api. Each Single defers its work until subscription and switches no threads, so
 * the subscriber's scheduler decides where the blocking call runs.
 */
package com.dorrania.ingenicopos;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.dorrania.usbpos.State;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;

public class IngenicoRxDriver {

    /**
     * Assigned once by create and never changed; every public method delegates to it.
     */
    private IngenicoDriverApi api;

    public static IngenicoRxDriver fromContext(Context context) {
        return create(IngenicoDriver.create(context));
    }

    private static IngenicoRxDriver create(IngenicoDriverApi driver) {
        IngenicoRxDriver rxDriver = new IngenicoRxDriver();
        rxDriver.api = driver;
        return rxDriver;
    }

    public void connect(UsbDevice usbDevice) {
        api.connect(usbDevice);
    }

    public void start() {
        api.start();
    }

    public void stop() {
        api.stop();
    }

    public State getState() {
        return api.getState();
    }

    public Observable<State> observeState() {
        return api.observeState();
    }

    private TransactionResult2 paymentNow(BigDecimal amount) {
        return api.payment(amount);
    }

    public Single<TransactionResult2> payment(BigDecimal amount) {
        // Single.fromCallable runs the payment on each subscription, so subscribing twice sends
        // two payment requests to the terminal; an exception thrown by the driver reaches the
        // subscriber as an error signal rather than being thrown here.
        return Single.fromCallable(() -> paymentNow(amount));
    }

    private TransactionResult2 reversalLastNow() {
        return api.reversalLast();
    }

    public Single<TransactionResult2> reversalLast() {
        return Single.fromCallable(this::reversalLastNow);
    }

    private TransactionResult2 refundNow(BigDecimal amount, String rrn, Integer paymentID) {
        return api.refund(amount, rrn, paymentID);
    }

    /**
     * The arguments are captured by the lambda and passed unchanged to the driver when the Single
     * is subscribed.
     */
    public Single<TransactionResult2> refund(BigDecimal amount, String rrn, Integer paymentID) {
        return Single.fromCallable(() -> refundNow(amount, rrn, paymentID));
    }

    private TransactionResult2 closeDayNow() {
        return api.closeDay();
    }

    public Single<TransactionResult2> closeDay() {
        return Single.fromCallable(this::closeDayNow);
    }

    /**
     * Unlike the transaction methods, cancel is not wrapped in a Single and runs at once on the
     * caller's thread.
     */
    public void cancel() {
        api.cancel();
    }

    private TransactionResult2 testConnectionNow() {
        return api.testConnection();
    }

    public Single<TransactionResult2> testConnection() {
        return Single.fromCallable(this::testConnectionNow);
    }

    private TransactionResult2 fullReportNow() {
        return api.fullReport();
    }

    public Single<TransactionResult2> fullReport() {
        return Single.fromCallable(this::fullReportNow);
    }

    private TransactionResult2 reportNow() {
        return api.report();
    }

    public Single<TransactionResult2> report() {
        return Single.fromCallable(this::reportNow);
    }

    private TransactionResult2 activationNow() {
        return api.activation();
    }

    /**
     * Follows the same deferred pattern as the other operations: activationNow runs only when the
     * returned Single is subscribed.
     */
    public Single<TransactionResult2> activation() {
        return Single.fromCallable(this::activationNow);
    }

}
