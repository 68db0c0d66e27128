// Stand-in for the Sberbank card-payment application (UPOS client, package ru.sberbank.uposdroidclient)
// whose UposClientAidlService card_payment/CardPaymentHelper binds to (AIDL connection of the SBERBANK
// card payment system). Reached in-process, as the stubs' UposClientAidlInterface allows. Amounts come
// in kopecks as text. A payment is approved up to the card's balance (setBalance) and kept by its
// transaction id; a refund needs a kept payment and at most what is left of it. Each operation runs on
// the application's own thread: the slip goes to the registered callbacks through onPrintCheck (when the
// host is asked to print it), the application waits for printCompleted, then reports
// onTransactionCompleted with the transaction id, or onTransactionError (51 declined, 12 unknown
// transaction). The reconciliation's report is printed the same way; it closes the batch.
package com.melrinia.cashdesk.stub.device;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.sberbank.uposdroidclient.UposClientAidlInterface;
import ru.sberbank.uposdroidclient.UposClientCallbackListener;

public class UposPaymentApp extends UposClientAidlInterface.Stub {

    public static final String PACKAGE = "ru.sberbank.uposdroidclient";
    public static final String SERVICE = "ru.sberbank.uposdroidclient.aidl.UposClientAidlService";
    public static final String ACTION = "ru.sberbank.uposdroidclient.UposClientAidlInterface";

    private volatile long balance = 100000_00L;
    private long nextTransaction = 700000000001L;
    /** The transaction id of each approved payment to what is left of it, in kopecks. */
    private final Map<String, Long> payments = new LinkedHashMap<>();
    private final List<UposClientCallbackListener> listeners = new CopyOnWriteArrayList<>();
    private final BlockingQueue<Boolean> printed = new LinkedBlockingQueue<>();
    /** Each request taken, e.g. "PAY 15000", "REFUND 15000 700000000001", "RECONCILIATION". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** What the presented card can pay, in kopecks. */
    public void setBalance(long balance) {
        this.balance = balance;
    }

    @Override
    public void registerUposClientCallbackListener(UposClientCallbackListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterUposClientCallbackListener(UposClientCallbackListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void startPayment(String amount, String currencyCode, boolean printSlip) {
        requests.add("PAY " + amount);
        long kopecks = Long.parseLong(amount);
        run(() -> {
            String id;
            synchronized (payments) {
                if (kopecks > balance) {
                    id = null;
                } else {
                    id = String.valueOf(nextTransaction++);
                    payments.put(id, kopecks);
                }
            }
            if (id == null) {
                for (UposClientCallbackListener listener : listeners) listener.onTransactionError(51, "Отказ: недостаточно средств");
            } else {
                complete(id, slip("ОПЛАТА", kopecks, id), printSlip);
            }
        });
    }

    @Override
    public void startRefund(String amount, String currencyCode, boolean printSlip, String transactionId) {
        requests.add("REFUND " + amount + " " + transactionId);
        long kopecks = Long.parseLong(amount);
        run(() -> {
            String id = null;
            synchronized (payments) {
                Long left = payments.get(transactionId);
                if (left != null && kopecks <= left) {
                    payments.put(transactionId, left - kopecks);
                    id = String.valueOf(nextTransaction++);
                }
            }
            if (id == null) {
                for (UposClientCallbackListener listener : listeners) listener.onTransactionError(12, "Операция не найдена");
            } else {
                complete(id, slip("ВОЗВРАТ", kopecks, id), printSlip);
            }
        });
    }

    @Override
    public void startReconciliation(boolean printSlip) {
        requests.add("RECONCILIATION");
        run(() -> {
            long total = 0;
            int count;
            synchronized (payments) {
                for (long left : payments.values()) total += left;
                count = payments.size();
                payments.clear();
            }
            print("СВЕРКА ИТОГОВ\nОПЕРАЦИЙ: " + count + "\nИТОГО: " + rubles(total) + "\nИТОГИ СОВПАЛИ\n", printSlip);
            for (UposClientCallbackListener listener : listeners) listener.onReconciliationCompleted();
        });
    }

    @Override
    public void printCompleted(boolean printed) {
        this.printed.add(printed);
    }

    private void complete(String id, String slip, boolean printSlip) throws RemoteException {
        print(slip, printSlip);
        for (UposClientCallbackListener listener : listeners) listener.onTransactionCompleted(id);
    }

    /** The host prints the slip unless the application was asked to; the application waits for it. */
    private void print(String text, boolean printSlip) throws RemoteException {
        if (printSlip) return;
        printed.clear();
        for (UposClientCallbackListener listener : listeners) {
            listener.onPrintCheck(text, 1);
            try {
                printed.poll(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static String rubles(long kopecks) {
        return String.format("%d.%02d", kopecks / 100, kopecks % 100);
    }

    private static String slip(String operation, long kopecks, String id) {
        return "СБЕРБАНК\n" + operation + "\nСУММА: " + rubles(kopecks) + " RUB\nНОМЕР ОПЕРАЦИИ: " + id + "\nОДОБРЕНО\n";
    }

    private interface Work {
        void run() throws RemoteException;
    }

    private static void run(Work work) {
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (RemoteException e) {
                // the host went away
            }
        }, "upos-payment-app");
        thread.setDaemon(true);
        thread.start();
    }
}
