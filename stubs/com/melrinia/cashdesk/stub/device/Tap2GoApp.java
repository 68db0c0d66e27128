// Stand-in for the Tap2Go SoftPOS application (the phone's NFC reader as an iBox Pro reader, reader type
// SOFTPOS), which the iBox SDK's SoftposReader starts by intent and hears from by broadcast.
// answer() is what it does for the activity it was started with: a payment
// (com.tap2go.softpos.acceptpayment) up to the card's balance (setBalance) is approved and its
// transaction id kept; a reversal (com.tap2go.softpos.reversepayment) needs a kept id; the outcome goes
// back as the com.tap2go.softpos.payment.NOTIFICATION broadcast (Notification FINISHED with the
// transaction id, or ERROR with the reason).
package com.melrinia.cashdesk.stub.device;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tap2GoApp {

    public static final String PAYMENT = "com.tap2go.softpos.acceptpayment";
    public static final String REVERSE = "com.tap2go.softpos.reversepayment";

    private double balance = 100000;
    private long nextId = 800001;
    private final Set<String> transactions = new HashSet<>();
    /** The action, mode and amount of every request answered, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** What the presented card can pay, in rubles. */
    public void setBalance(double balance) {
        this.balance = balance;
    }

    public synchronized void answer(Context context, Intent request) {
        double amount = request.getDoubleExtra("Amount", 0);
        requests.add(request.getAction() + " " + request.getStringExtra("Mode") + " " + amount);
        Intent notification = new Intent("com.tap2go.softpos.payment.NOTIFICATION");
        if (PAYMENT.equals(request.getAction()) && amount <= balance) {
            String id = String.valueOf(nextId++);
            transactions.add(id);
            notification.putExtra("Notification", "FINISHED").putExtra("Data", id);
        } else if (REVERSE.equals(request.getAction()) && transactions.remove(request.getStringExtra("TranID"))) {
            notification.putExtra("Notification", "FINISHED").putExtra("Data", String.valueOf(nextId++));
        } else {
            notification.putExtra("Notification", "ERROR").putExtra("Data",
                    PAYMENT.equals(request.getAction()) ? "Недостаточно средств" : "Транзакция не найдена");
        }
        context.sendBroadcast(notification);
    }
}
