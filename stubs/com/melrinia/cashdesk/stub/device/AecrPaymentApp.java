// Stand-in for the bank's Ingenico payment application (package com.alnolix.aecr) whose three bound
// services card_payment/IngenicoCardPayment (connection type AAR) calls through the com.alnolix.service
// AIDL interfaces: payment (PAYMENT_SERVICE), transaction log and batch (BATCH_SERVICE). Each binder is
// handed out as a remote one, so calls travel as parcels through the interfaces' proxies and stubs.
// A purchase is approved up to the card's balance (setBalance) and kept by rrn and uuid; a refund
// needs a kept purchase and at most what is left of it; results go to the registered listeners from
// the application's own thread (0 approved, 5 declined, 12 unknown transaction); closing the batch
// answers -1 with the number of purchases per terminal and clears them.
package com.melrinia.cashdesk.stub.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.alnolix.service.batch.BatchCloseRequest;
import com.alnolix.service.batch.BatchCloseResult;
import com.alnolix.service.batch.BatchService;
import com.alnolix.service.batch.OnBatchCloseResultListener;
import com.alnolix.service.batch.TerminalBatchInfo;
import com.alnolix.service.payment.OnTransactionResultListener;
import com.alnolix.service.payment.PaymentData;
import com.alnolix.service.payment.PaymentService;
import com.alnolix.service.payment.TidInfo;
import com.alnolix.service.payment.TransactionActionRequest;
import com.alnolix.service.payment.TransactionRequest;
import com.alnolix.service.transactions.TransactionLogService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AecrPaymentApp {

    public static final String PACKAGE = "com.alnolix.aecr";
    private static final String TID = "00012345";

    private volatile BigDecimal balance = new BigDecimal("100000");
    private long nextRrn = 500000000001L;
    /** "rrn/uuid" of each approved purchase to what is left of it. */
    private final Map<String, BigDecimal> purchases = new LinkedHashMap<>();
    private final List<OnTransactionResultListener> paymentListeners = new CopyOnWriteArrayList<>();
    private final List<OnBatchCloseResultListener> batchListeners = new CopyOnWriteArrayList<>();
    /** The action and amount of every payment request taken, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** What the presented card can pay, in rubles. */
    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public IBinder paymentService() {
        return remote(new PaymentService.Stub() {
            @Override
            public int pay(TransactionRequest request) {
                requests.add(request.getAction() + " " + request.getAmount());
                final boolean approved = request.getAmount().compareTo(balance) <= 0;
                final PaymentData data;
                synchronized (purchases) {
                    data = approved ? new PaymentData(String.valueOf(nextRrn++), UUID.randomUUID().toString()) : null;
                    if (approved) purchases.put(data.getTransactionReference() + "/" + data.getUuid(), request.getAmount());
                }
                complete(approved ? 0 : 5, data);
                return 0;
            }

            @Override
            public int update(TransactionActionRequest request) {
                requests.add(request.getAction() + " " + request.getAmount());
                String key = request.getExtras().getString("rrn") + "/" + request.getUuid();
                synchronized (purchases) {
                    BigDecimal left = purchases.get(key);
                    if (left == null || left.compareTo(request.getAmount()) < 0) {
                        complete(12, null);
                    } else {
                        purchases.put(key, left.subtract(request.getAmount()));
                        complete(0, new PaymentData(request.getExtras().getString("rrn"), request.getUuid().toString()));
                    }
                }
                return 0;
            }

            @Override
            public void addOnTransactionResultListener(OnTransactionResultListener listener) {
                paymentListeners.add(listener);
            }

            @Override
            public void removeOnTransactionResultListener(OnTransactionResultListener listener) {
                paymentListeners.remove(listener);
            }

            @Override
            public List<TidInfo> getTids() {
                return Collections.singletonList(new TidInfo(TID));
            }
        });
    }

    public IBinder transactionLogService() {
        return remote(new TransactionLogService.Stub() {
        });
    }

    public IBinder batchService() {
        return remote(new BatchService.Stub() {
            @Override
            public int closeBatch(BatchCloseRequest request) {
                final Map<String, Integer> counts = new LinkedHashMap<>();
                synchronized (purchases) {
                    for (String type : request.getTypes()) counts.put(type, purchases.size());
                    purchases.clear();
                }
                final List<BatchCloseResult> results = Collections.singletonList(new BatchCloseResult(request.getTid(), counts));
                new Thread(() -> {
                    for (OnBatchCloseResultListener listener : batchListeners) {
                        try {
                            listener.onCompleted(-1, results);
                        } catch (RemoteException ignored) {
                        }
                    }
                }, "aecr-batch").start();
                return 0;
            }

            @Override
            public void addBatchCloseListener(OnBatchCloseResultListener listener) {
                batchListeners.add(listener);
            }

            @Override
            public void removeBatchCloseListener(OnBatchCloseResultListener listener) {
                batchListeners.remove(listener);
            }

            @Override
            public List<TerminalBatchInfo> getBatchData() {
                return new ArrayList<>();
            }
        });
    }

    /** The result reaches the listeners from the application's thread, after the card is read. */
    private void complete(final int result, final PaymentData data) {
        new Thread(() -> {
            for (OnTransactionResultListener listener : paymentListeners) {
                try {
                    listener.onComplete(result, data);
                } catch (RemoteException ignored) {
                }
            }
        }, "aecr-payment").start();
    }

    /** A binder of another process: it answers no local interface, so callers go through the proxy. */
    private static IBinder remote(final Binder service) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
    }
}
