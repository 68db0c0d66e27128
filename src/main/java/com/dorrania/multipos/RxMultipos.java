/*
 * Public facade that implements MultiposApi by delegating to a MultiPosDriver. Configuration,
 * device, mode and state calls go straight to the core. Every transaction call first checks
 * isDemoMode and otherwise forwards to core.driver, the per-library client that ProtocolSelector
 * installs during selection. Because core.driver is reassigned while selection runs, each call
 * reaches whichever client is current at that moment.
 */
package com.dorrania.multipos;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RxMultipos implements MultiposApi {

    private final MultiPosDriver core;

    RxMultipos(MultiPosDriver core) {
        this.core = core;
    }

    /**
     * True whenever core.isReady() is true. In that case each transaction method below returns an
     * immediate failed result of its own Type without calling the device client, and interrupt
     * does nothing.
     */
    private boolean isDemoMode() {
        return core.isReady();
    }

    @Override
    public void start() {
        c.a.a_2.a("RxMultiposImpl").c("start");
        core.start(null);
    }

    @Override
    public void stop() {
        c.a.a_2.a("RxMultiposImpl").c("stop");
        core.stop();
    }

    @Override
    public boolean setUsbDevice(UsbDevice device) {
        c.a.a_2.a("RxMultiposImpl").b("setUsbDevice");
        return core.setDevice(device);
    }

    @Override
    public List<UsbDevice> getUsbDevices() {
        return core.getUsbDevices();
    }

    @Override
    public boolean setBluetoothDevice(BluetoothDevice device) {
        return core.setBluetoothDevice(device);
    }

    @Override
    public boolean setMode(Mode mode) {
        c.a.a_2.a("RxMultiposImpl").b("setMode");
        return core.setMode(mode);
    }

    @Override
    public Mode getMode() {
        return core.getMode();
    }

    @Override
    public void setConfiguration(Bundle bundle) {
        c.a.a_2.a("RxMultiposImpl").c("setConfiguration");
        // Goes to core.initialize, not to the current client; ProtocolSelector.testMode hands
        // owner.getBundle() to each client it creates.
        core.initialize(bundle);
    }

    @Override
    public State getState() {
        return core.getState();
    }

    @Override
    @NotNull
    public Observable<State> observeState() {
        // Comes from the core, which ProtocolSelector points at the chosen client's state stream
        // through subscribeState once a mode is selected.
        return core.observeState();
    }

    @Override
    public Single<TransactionResult2> testConnection() {
        c.a.a_2.a("RxMultiposImpl").c("testConnection");
        if (isDemoMode())
            return Single.just(MultiPosDriver.failedTransaction(Type.TEST_CONNECTION));
        // The client's Single is returned as is, with no scheduler or timeout added here, so
        // callers choose where it runs.
        return core.driver.testConnection();
    }

    @Override
    public Single<TransactionResult2> pay(BigDecimal amount) {
        c.a.a_2.a("RxMultiposImpl").c("pay");
        if (isDemoMode())
            return Single.just(MultiPosDriver.failedTransaction(Type.PAYMENT));
        return core.driver.pay(amount);
    }

    @Override
    public Single<TransactionResult2> refund(BigDecimal amount, String originalRrn, Integer originalDate) {
        c.a.a_2.a("RxMultiposImpl").c("refund");
        if (isDemoMode())
            return Single.just(MultiPosDriver.failedTransaction(Type.REFUND));
        // All three refund arguments are forwarded; what the selected library does with them is up
        // to its adapter.
        return core.driver.refund(amount, originalRrn, originalDate);
    }

    @Override
    public void interrupt() {
        c.a.a_2.a("RxMultiposImpl").c("interrupt");
        if (isDemoMode())
            return;
        core.driver.interrupt();
    }

    @Override
    public Single<TransactionResult2> reversalLast(BigDecimal amount) {
        c.a.a_2.a("RxMultiposImpl").c("reversalLast");
        if (isDemoMode())
            return Single.just(MultiPosDriver.failedTransaction(Type.REVERSAL_LAST));
        return core.driver.reversalLast(amount);
    }

    @Override
    public Single<TransactionResult2> closeDay() {
        c.a.a_2.a("RxMultiposImpl").c("closeDay");
        if (isDemoMode())
            return Single.just(MultiPosDriver.failedTransaction(Type.CLOSE_DAY));
        return core.driver.closeDay();
    }

    @Override
    public Single<TransactionResult2> fullReport() {
        c.a.a_2.a("RxMultiposImpl").c("fullReport");
        if (isDemoMode())
            return Single.just(MultiPosDriver.failedTransaction(Type.FULL_REPORT));
        return core.driver.fullReport();
    }

    @Override
    public Single<TransactionResult2> report() {
        c.a.a_2.a("RxMultiposImpl").c("report");
        if (isDemoMode())
            return Single.just(MultiPosDriver.failedTransaction(Type.REPORT));
        return core.driver.report();
    }

    @Override
    public Single<TransactionResult2> activation() {
        c.a.a_2.a("RxMultiposImpl").c("activation");
        if (isDemoMode())
            return Single.just(MultiPosDriver.failedTransaction(Type.ACTIVATION));
        return core.driver.activation();
    }
}
