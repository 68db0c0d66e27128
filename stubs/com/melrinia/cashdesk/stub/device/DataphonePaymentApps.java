// Stand-in for the banks' payment applications that the Dataphone card payment system binds to
// (connection types AIDL, AIDL_VTB, AIDL_GPB, AIDL_ALPHA): the RNCB (com.payment.rpc.PaymentService2),
// VTB (com.payment.ipc.vtb.VtbPaymentService), Gazprombank (com.payment.ipc.PaymentService2) and
// Alfa-Bank (com.payment.alphabank.PaymentService2) services. Only a service in the same process is
// reached through those interfaces, so each is handed out as a local binder, with the package and
// action its handler binds by. A purchase is approved (result_code "000") up to the card's balance
// (setBalance) and kept by reference and transaction number, else declined ("051"); looking up,
// or (VTB) refunding, a payment needs a kept one ("025" otherwise) and a refund gives it back to the
// card; the reconciliation answers the number and sum of the kept payments and closes the batch
// (VTB's only after beginReconciliation).
package com.melrinia.cashdesk.stub.device;

import android.os.IBinder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataphonePaymentApps {

    public static final String RNCB_PACKAGE = "com.dataphone.paylibservice.rncb";
    public static final String RNCB_ACTION = "com.dataphone.paylibservice.aidl.rncb.IPaymentService";
    public static final String VTB_PACKAGE = "com.dataphone.paylibservice.vtb";
    public static final String VTB_ACTION = "com.dataphone.paylibservice.aidl.vtb.IPaymentService";
    public static final String GPB_PACKAGE = "com.dataphone.paylibservice";
    public static final String GPB_ACTION = "com.dataphone.paylibservice.aidl.gpb.IPaymentService";
    public static final String ALFA_PACKAGE = "com.dataphone.paylibservice.alphabank";
    public static final String ALFA_ACTION = "com.dataphone.paylibservice.aidl.alphabank.IPaymentService";

    private static final String TID = "10000001";
    private static final String MID = "700000000001";

    private BigDecimal balance = new BigDecimal("100000");
    private long nextReference = 400000000001L;
    private int nextTransaction = 1;
    /** Reference number of each kept payment to its details. */
    private final Map<String, Map<String, String>> payments = new LinkedHashMap<>();
    private boolean reconciliationBegun;
    /** The operation and its argument of every call taken, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** What the presented card can pay, in rubles. */
    public synchronized void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public IBinder rncb() {
        return new com.payment.rpc.PaymentService2.Stub() {
            @Override
            public Map startPurchase(double amount, String reserve1, String reserve2, String reserveNum, String keepAlive,
                                     String reserve3, String number, String bar, String qr, String date) {
                Map<String, String> answer = purchase(amount);
                // the RNCB application names the transaction number the invoice number
                answer.put("invoice_number", answer.get("transaction_number"));
                return answer;
            }

            @Override
            public Map checkPayment(String number, String date, String reserve) {
                Map<String, String> answer = find(number, reserve);
                if (answer.containsKey("transaction_number")) answer.put("invoice_number", answer.get("transaction_number"));
                return answer;
            }

            @Override
            public void reset() {
                requests.add("reset");
            }

            @Override
            public Map getMerchantInfo() {
                requests.add("merchant info");
                Map<String, String> answer = answer("000", null);
                answer.put("tid", TID);
                answer.put("mid", MID);
                return answer;
            }

            @Override
            public Map getSettings() {
                return closeBatch();
            }

            @Override
            public Map confirmPayment(String login, String password) {
                requests.add("bms " + login);
                return login == null || password == null ? answer("055", "Неверный логин или пароль БМС") : answer("000", null);
            }
        };
    }

    public IBinder vtb() {
        return new com.payment.ipc.vtb.VtbPaymentService.VtbPaymentServiceStub() {
            @Override
            public Map<String, String> purchase(double amount, String reserve1, String reserve2, String reserveNum, String keepAlive,
                                                String reserve3, String number, String bar, String qr, String date) {
                return withSlip(DataphonePaymentApps.this.purchase(amount), "ОПЛАТА");
            }

            @Override
            public Map<String, String> refund(String reference, String transactionNumber, String reserve) {
                return withSlip(DataphonePaymentApps.this.refund(reference, transactionNumber), "ВОЗВРАТ");
            }

            @Override
            public void abortOperation() {
                requests.add("abort");
            }

            @Override
            public void beginReconciliation() {
                requests.add("begin reconciliation");
                synchronized (DataphonePaymentApps.this) {
                    reconciliationBegun = true;
                }
            }

            @Override
            public Map<String, String> reconcile() {
                synchronized (DataphonePaymentApps.this) {
                    if (!reconciliationBegun) return answer("096", "Сверка итогов не начата");
                    reconciliationBegun = false;
                }
                return closeBatch();
            }
        };
    }

    public IBinder gpb() {
        return new com.payment.ipc.PaymentService2.Stub() {
            @Override
            public Map payWithDetails(double amount, String reserve1, String reserve2, String reserveNum, String keepAlive,
                                      String reserve3, String number, String bar, String qr, String date) {
                return purchase(amount);
            }

            @Override
            public Map getTransactionByRef(String reference, String transactionNumber, String reserve) {
                return find(reference, transactionNumber);
            }

            @Override
            public Map getConfig() {
                requests.add("config");
                Map<String, String> answer = answer("000", null);
                answer.put("tid", TID);
                return answer;
            }

            @Override
            public Map getLimits() {
                return closeBatch();
            }

            @Override
            public void reset() {
                requests.add("reset");
            }
        };
    }

    public IBinder alfa() {
        return new com.payment.alphabank.PaymentService2.Stub() {
            @Override
            public Map createPayment(double amount, String reserve1, String reserve2, String reserveNum, String keepAlive,
                                     String reserve3, String number, String bar, String qr, String date) {
                return purchase(amount);
            }

            @Override
            public Map getDetails(String reference) {
                return find(reference, null);
            }

            @Override
            public Map getSessionInfo() {
                requests.add("session info");
                Map<String, String> answer = answer("000", null);
                answer.put("tid", TID);
                return answer;
            }

            @Override
            public Map getReceiptInfo() {
                return closeBatch();
            }

            @Override
            public void reset() {
                requests.add("reset");
            }
        };
    }

    /**
     * A purchase here is decided at once against the set balance, with no card read, whereas a
     * real payment application waits for a card to be presented before it answers.
     */
    private synchronized Map<String, String> purchase(double amount) {
        BigDecimal sum = BigDecimal.valueOf(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
        requests.add("purchase " + sum.toPlainString());
        if (sum.compareTo(balance) > 0) return answer("051", "Недостаточно средств");
        balance = balance.subtract(sum);
        Map<String, String> payment = answer("000", null);
        payment.put("reference_number", String.valueOf(nextReference++));
        payment.put("transaction_number", String.valueOf(nextTransaction++));
        payment.put("amount", sum.toPlainString());
        // Every approved purchase names this same masked card and cardholder, and the EMV fields
        // below are fixed too, whereas a real payment application reports those of the card
        // actually read.
        payment.put("masked_number", "220000******0001");
        payment.put("card_holder_name", "CARDHOLDER");
        payment.put("tid", TID);
        payment.put("mid", MID);
        payment.put("aid", "A0000006581010");
        payment.put("tsi", "E800");
        payment.put("tvr", "0000000000");
        payment.put("cvm", "PIN");
        payment.put("cvm_result", "ONLINE PIN");
        payments.put(payment.get("reference_number"), payment);
        return new HashMap<>(payment);
    }

    /** The kept payment of the reference (and transaction number, where one is given). */
    private synchronized Map<String, String> kept(String reference, String transactionNumber) {
        Map<String, String> payment = payments.get(reference);
        return payment != null && (transactionNumber == null || transactionNumber.equals(payment.get("transaction_number"))) ? payment : null;
    }

    private synchronized Map<String, String> find(String reference, String transactionNumber) {
        requests.add("find " + reference + "/" + transactionNumber);
        Map<String, String> payment = kept(reference, transactionNumber);
        return payment != null ? new HashMap<>(payment) : answer("025", "Транзакция не найдена");
    }

    private synchronized Map<String, String> refund(String reference, String transactionNumber) {
        requests.add("refund " + reference + "/" + transactionNumber);
        Map<String, String> payment = kept(reference, transactionNumber);
        if (payment == null) return answer("025", "Транзакция не найдена");
        payments.remove(reference);
        balance = balance.add(new BigDecimal(payment.get("amount")));
        return new HashMap<>(payment);
    }

    private synchronized Map<String, String> closeBatch() {
        requests.add("reconciliation");
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, String> payment : payments.values()) {
            sum = sum.add(new BigDecimal(payment.get("amount")));
        }
        Map<String, String> answer = answer("000", null);
        answer.put("count", String.valueOf(payments.size()));
        answer.put("total", sum.toPlainString());
        payments.clear();
        return answer;
    }

    private static Map<String, String> withSlip(Map<String, String> answer, String operation) {
        StringBuilder slip = new StringBuilder(operation).append('\n');
        if (answer.containsKey("amount")) slip.append("СУММА ").append(answer.get("amount")).append('\n');
        if (answer.containsKey("reference_number")) slip.append("RRN ").append(answer.get("reference_number")).append('\n');
        slip.append("000".equals(answer.get("result_code")) ? "ОДОБРЕНО" : "ОТКАЗ " + answer.get("result_code")).append('\n');
        answer.put("slip_1", slip.toString());
        return answer;
    }

    private static Map<String, String> answer(String code, String error) {
        Map<String, String> answer = new HashMap<>();
        answer.put("result_code", code);
        if (error != null) answer.put("error_description", error);
        return answer;
    }
}
