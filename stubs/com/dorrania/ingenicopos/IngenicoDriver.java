// Stand-in for the terminal SDK's USB driver of Ingenico terminals (not in the first commit; the
// terminal is a device and is not rebuilt here). It is ready once started with a device; each
// operation then completes on the device with code "00" and a slip of its own lines.
package com.dorrania.ingenicopos;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.dorrania.usbpos.State;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.math.BigDecimal;
import java.util.Date;

public class IngenicoDriver implements IngenicoDriverApi {

    private final BehaviorSubject<State> state = BehaviorSubject.createDefault(State.STOPPED);
    private UsbDevice device;
    private BigDecimal lastAmount;

    public static IngenicoDriverApi create(Context context) {
        return new IngenicoDriver();
    }

    @Override
    public void connect(UsbDevice usbDevice) {
        device = usbDevice;
    }

    @Override
    public void start() {
        state.onNext(device != null ? State.READY : State.STOPPED);
    }

    @Override
    public void stop() {
        state.onNext(State.STOPPED);
    }

    @Override
    public State getState() {
        return state.getValue();
    }

    @Override
    public Observable<State> observeState() {
        return state;
    }

    @Override
    public TransactionResult2 payment(BigDecimal amount) {
        lastAmount = amount;
        return run(TransactionType.PAYMENT, amount);
    }

    @Override
    public TransactionResult2 reversalLast() {
        return run(TransactionType.REVERSAL, lastAmount);
    }

    @Override
    public TransactionResult2 refund(BigDecimal amount, String rrn, Integer paymentID) {
        return run(TransactionType.REFUND, amount);
    }

    @Override
    public void cancel() {
    }

    @Override
    public TransactionResult2 closeDay() {
        return run(TransactionType.CLOSE_DAY, null);
    }

    @Override
    public TransactionResult2 testConnection() {
        return run(TransactionType.TEST_CONNECTION, null);
    }

    @Override
    public TransactionResult2 fullReport() {
        return run(TransactionType.FULL_REPORT, null);
    }

    @Override
    public TransactionResult2 report() {
        return run(TransactionType.REPORT, null);
    }

    @Override
    public TransactionResult2 activation() {
        return run(TransactionType.ACTIVATION, null);
    }

    private TransactionResult2 run(TransactionType type, BigDecimal amount) {
        TransactionResult2 result = new TransactionResult2(type);
        result.dateTime = new Date();
        result.amount = amount;
        if (getState() != State.READY) {
            result.resultCode = "-1";
            result.statusText = "Terminal is not connected";
            return result;
        }
        result.resultCode = "00";
        result.statusText = "Approved";
        result.receiptBuilder.append(type.name()).append('\n');
        if (amount != null) {
            result.receiptBuilder.append(amount.toPlainString()).append('\n');
        }
        return result;
    }
}
