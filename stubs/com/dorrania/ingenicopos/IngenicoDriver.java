// Stand-in for the terminal SDK's USB driver of Ingenico terminals (not in the first commit; the
// terminal is a device and is not rebuilt here). It is ready once started with a device. The
// terminal decides from what it is sent: a payment is approved ("00", its rrn in the response
// message) up to the balance of the card in its reader (presentCard) and declined above it ("51");
// approved payments are kept by rrn, so that a refund finds its payment and takes at most what is
// left of it, and the last one can be reversed while whole; an unknown or spent one is refused
// ("12"). Closing the day counts the kept payments on its slip and clears them.
package com.dorrania.ingenicopos;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.dorrania.usbpos.State;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class IngenicoDriver implements IngenicoDriverApi {

    private static BigDecimal cardBalance = new BigDecimal("100000");

    private final BehaviorSubject<State> state = BehaviorSubject.createDefault(State.STOPPED);
    private UsbDevice device;
    /** rrn of each approved payment to what is left of it. */
    private final Map<String, BigDecimal> payments = new LinkedHashMap<>();
    private final Map<String, BigDecimal> paid = new LinkedHashMap<>();
    private String lastRrn;
    private long nextRrn = 300000000001L;

    public static IngenicoDriverApi create(Context context) {
        return new IngenicoDriver();
    }

    /** The card the customer puts in the terminal's reader: what it can pay, in rubles. */
    public static synchronized void presentCard(BigDecimal balance) {
        cardBalance = balance;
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
    public synchronized TransactionResult2 payment(BigDecimal amount) {
        TransactionResult2 result = run(TransactionType.PAYMENT, amount);
        if (result.resultCode != null) return result;
        synchronized (IngenicoDriver.class) {
            if (amount.compareTo(cardBalance) > 0) return declined(result, "51", "Insufficient funds");
            cardBalance = cardBalance.subtract(amount);
        }
        lastRrn = String.valueOf(nextRrn++);
        payments.put(lastRrn, amount);
        paid.put(lastRrn, amount);
        return approved(result, lastRrn);
    }

    @Override
    public synchronized TransactionResult2 reversalLast() {
        BigDecimal amount = lastRrn == null ? null : payments.get(lastRrn);
        TransactionResult2 result = run(TransactionType.REVERSAL, amount);
        if (result.resultCode != null) return result;
        if (amount == null || amount.compareTo(paid.get(lastRrn)) != 0) return declined(result, "12", "No transaction to reverse");
        return giveBack(result, lastRrn, amount);
    }

    @Override
    public synchronized TransactionResult2 refund(BigDecimal amount, String rrn, Integer paymentID) {
        TransactionResult2 result = run(TransactionType.REFUND, amount);
        if (result.resultCode != null) return result;
        BigDecimal left = payments.get(rrn);
        if (left == null || left.compareTo(amount) < 0) return declined(result, "12", "Transaction not found");
        return giveBack(result, rrn, amount);
    }

    @Override
    public void cancel() {
    }

    @Override
    public synchronized TransactionResult2 closeDay() {
        TransactionResult2 result = run(TransactionType.CLOSE_DAY, null);
        if (result.resultCode != null) return result;
        result.receiptBuilder.append("PAYMENTS ").append(payments.size()).append('\n');
        payments.clear();
        paid.clear();
        lastRrn = null;
        return approved(result, null);
    }

    @Override
    public TransactionResult2 testConnection() {
        TransactionResult2 result = run(TransactionType.TEST_CONNECTION, null);
        return result.resultCode != null ? result : approved(result, null);
    }

    @Override
    public synchronized TransactionResult2 fullReport() {
        TransactionResult2 result = run(TransactionType.FULL_REPORT, null);
        if (result.resultCode != null) return result;
        for (Map.Entry<String, BigDecimal> payment : payments.entrySet()) {
            result.receiptBuilder.append(payment.getKey()).append(' ').append(payment.getValue().toPlainString()).append('\n');
        }
        return approved(result, null);
    }

    @Override
    public synchronized TransactionResult2 report() {
        TransactionResult2 result = run(TransactionType.REPORT, null);
        if (result.resultCode != null) return result;
        result.receiptBuilder.append("PAYMENTS ").append(payments.size()).append('\n');
        return approved(result, null);
    }

    @Override
    public TransactionResult2 activation() {
        TransactionResult2 result = run(TransactionType.ACTIVATION, null);
        return result.resultCode != null ? result : approved(result, null);
    }

    /** A result for the operation; its code is set only when the terminal is not there to take it. */
    private TransactionResult2 run(TransactionType type, BigDecimal amount) {
        TransactionResult2 result = new TransactionResult2(type);
        result.dateTime = new Date();
        result.amount = amount;
        if (getState() != State.READY) {
            result.resultCode = "-1";
            result.statusText = "Terminal is not connected";
        }
        return result;
    }

    private TransactionResult2 giveBack(TransactionResult2 result, String rrn, BigDecimal amount) {
        BigDecimal left = payments.get(rrn).subtract(amount);
        if (left.signum() == 0) payments.remove(rrn); else payments.put(rrn, left);
        synchronized (IngenicoDriver.class) {
            cardBalance = cardBalance.add(amount);
        }
        return approved(result, rrn);
    }

    private static TransactionResult2 approved(TransactionResult2 result, String rrn) {
        result.resultCode = "00";
        result.statusText = "Approved";
        result.responseMessage = rrn;
        slip(result, "APPROVED", rrn);
        return result;
    }

    private static TransactionResult2 declined(TransactionResult2 result, String code, String reason) {
        result.resultCode = code;
        result.statusText = reason;
        slip(result, "DECLINED " + code, null);
        return result;
    }

    private static void slip(TransactionResult2 result, String outcome, String rrn) {
        StringBuilder receipt = new StringBuilder(result.getType().name()).append('\n');
        if (result.amount != null) receipt.append(result.amount.toPlainString()).append('\n');
        if (rrn != null) receipt.append("RRN ").append(rrn).append('\n');
        result.receiptBuilder.insert(0, receipt.append(outcome).append('\n'));
    }
}
