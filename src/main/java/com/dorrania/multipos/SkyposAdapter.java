/*
 * Adapts the SkyPOS PosDriver to MultiposApi by turning its blocking calls into Singles, and its
 * records and states into this package's types through ResultMapper. The constructor registers a
 * listener on the client that pushes each mapped state change into a subject, which observeState
 * exposes. getState instead reads and maps the client's current state on demand. The only
 * configuration is an optional I/O timeout taken from the bundle.
 */
package com.dorrania.multipos;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;

import com.dorrania.skypos.PosDriver;
import com.dorrania.skypos.TransactionRecord;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.math.BigDecimal;

class SkyposAdapter extends BaseDriver {
    private final PosDriver client;
    /**
     * A PublishSubject replays nothing, so a subscriber sees only changes after it subscribes;
     * getState supplies the current value.
     */
    private final Subject<State> stateSubject = PublishSubject.create();

    PosDriver.StateListener stateListener = this::onStateChanged;

    SkyposAdapter(PosDriver client){
        this.client = client;
        // Registered once per adapter; since the client passed in may be shared, each adapter
        // built on it adds its own listener.
        this.client.addStateListener(stateListener);
    }

    private void onStateChanged(com.dorrania.usbpos.State state) {
        // ResultMapper's Function.apply declares Exception, so a mapping failure drops that one
        // update instead of reaching the listener's caller.
        try {
            stateSubject.onNext(ResultMapper.stateMapper().apply(state));
        } catch (Exception e) {
            // Nothing to do
        }
    }

    @Override
    public void start() {
        client.start();
    }

    @Override
    public void stop() {
        client.stop();
    }

    @Override
    public void setConfiguration(Bundle bundle) {
        if (bundle == null) return;
        // -1 marks an absent key: a bundle holding skypos_io_timeout = 5000 leads to
        // client.setTimeout(5000), while a bundle without the key changes nothing.
        int timeout = bundle.getInt("skypos_io_timeout", -1);
        if (timeout != -1) {
            client.setTimeout(timeout);
        }
    }

    @Override
    public boolean setUsbDevice(UsbDevice device) {
        client.setUsbDevice(device);
        return true;
    }

    @Override
    public boolean setBluetoothDevice(BluetoothDevice device) {
        client.setBluetoothDevice(device);
        return true;
    }

    @Override
    public State getState() {
        try {
            // A mapping failure is reported as STOPPED.
            return ResultMapper.stateMapper().apply(client.getState());
        } catch (Exception e) {
            return State.STOPPED;
        }
    }

    @Override
    public Observable<State> observeState() {
        return stateSubject;
    }

    @Override
    public Single<TransactionResult2> pay(BigDecimal amount) {
        // fromCallable defers the blocking library call until subscription and runs it on the
        // subscriber's thread. An exception from the client becomes the Single's error, and the
        // returned record is mapped with its operation type; the methods below follow the same
        // pattern.
        return Single.fromCallable(() -> executePayment(amount))
                .map(SkyposAdapter::toPaymentResult);
    }

    private TransactionRecord executePayment(BigDecimal amount) {
        return client.pay(amount);
    }

    private static TransactionResult2 toPaymentResult(TransactionRecord record) {
        return ResultMapper.toResult(record, Type.PAYMENT);
    }

    @Override
    public Single<TransactionResult2> reversalLast(BigDecimal amount) {
        return Single.fromCallable(client::reversalLast)
                .map(SkyposAdapter::toReversalResult);
    }

    private static TransactionResult2 toReversalResult(TransactionRecord record) {
        return ResultMapper.toResult(record, Type.REVERSAL_LAST);
    }

    @Override
    public Single<TransactionResult2> refund(BigDecimal amount, String originalRrn, Integer originalDate) {
        return Single.fromCallable(() -> executeRefund(amount, originalRrn))
                .map(SkyposAdapter::toRefundResult);
    }

    private TransactionRecord executeRefund(BigDecimal amount, String originalRrn) {
        return client.refund(amount, originalRrn);
    }

    private static TransactionResult2 toRefundResult(TransactionRecord record) {
        return ResultMapper.toResult(record, Type.REFUND);
    }

    @Override
    public void interrupt() {
        client.interrupt();
    }

    @Override
    public Single<TransactionResult2> closeDay() {
        return Single.fromCallable(client::closeDay)
                .map(SkyposAdapter::toCloseDayResult);
    }

    private static TransactionResult2 toCloseDayResult(TransactionRecord record) {
        return ResultMapper.toResult(record, Type.CLOSE_DAY);
    }

    @Override
    public Single<TransactionResult2> testConnection() {
        return Single.fromCallable(client::testConnection)
                .map(SkyposAdapter::toTestConnectionResult);
    }

    private static TransactionResult2 toTestConnectionResult(TransactionRecord record) {
        return ResultMapper.toResult(record, Type.TEST_CONNECTION);
    }

    @Override
    public Single<TransactionResult2> report() {
        return Single.fromCallable(client::shortReport)
                .map(SkyposAdapter::toReportResult);
    }

    private static TransactionResult2 toReportResult(TransactionRecord record) {
        return ResultMapper.toResult(record, Type.REPORT);
    }

    @Override
    public Single<TransactionResult2> fullReport() {
        return Single.fromCallable(client::fullReport)
                .map(SkyposAdapter::toFullReportResult);
    }

    private static TransactionResult2 toFullReportResult(TransactionRecord record) {
        return ResultMapper.toResult(record, Type.FULL_REPORT);
    }

    @Override
    public Single<TransactionResult2> activation() {
        return Single.fromCallable(client::activate)
                .map(SkyposAdapter::toActivationResult);
    }

    private static TransactionResult2 toActivationResult(TransactionRecord record) {
        return ResultMapper.toResult(record, Type.ACTIVATION);
    }
}
