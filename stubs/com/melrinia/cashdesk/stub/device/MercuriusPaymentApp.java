// Stand-in for the Mercurius payment application that card_payment/MercuriusProtocol starts by the
// link incotex://cashbox.emoney (its "action" extra says what to do). answer() is what its activity
// gives back for the intent it was started with. A login needs the application's own account; a
// payment or cancel needs a login since the last logout. A payment is approved up to the card's
// balance (setBalance) and kept by its transaction id; a cancel needs a kept payment and at most
// what is left of it; the Z report counts the kept payments on its slip and clears them. A refusal
// finishes with RESULT_CANCELED and the reason in "error".
package com.melrinia.cashdesk.stub.device;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MercuriusPaymentApp {

    public static final String LINK = "incotex://cashbox.emoney";

    private final String login;
    private final String password;
    private boolean loggedIn;
    private BigDecimal balance = new BigDecimal("100000");
    private long nextTransaction = 800000000001L;
    /** Transaction id of each approved payment to what is left of it. */
    private final Map<String, BigDecimal> payments = new LinkedHashMap<>();
    /** The action and its amount of every request taken, in order. */
    public final List<String> requests = new ArrayList<>();

    public MercuriusPaymentApp(String login, String password) {
        this.login = login;
        this.password = password;
    }

    /** What the presented card can pay, in rubles. */
    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    /** The application's activity started with the intent: what it finishes with (logout gives none). */
    public synchronized Instrumentation.ActivityResult answer(Intent request) {
        String action = request.getStringExtra("action");
        String amountText = request.getStringExtra("amount");
        requests.add(action + (amountText != null ? " " + amountText : ""));
        if ("login".equals(action)) {
            loggedIn = login.equals(request.getStringExtra("login")) && password.equals(request.getStringExtra("password"));
            return loggedIn ? ok(new Intent()) : refused("Неверный логин или пароль");
        }
        if ("logout".equals(action)) {
            loggedIn = false;
            return null;
        }
        if (!loggedIn) return refused("Требуется авторизация");
        if ("zreport".equals(action)) {
            Intent result = new Intent().putExtra("slip", "Z-ОТЧЕТ\nОПЕРАЦИЙ " + payments.size());
            payments.clear();
            return ok(result);
        }
        BigDecimal amount = new BigDecimal(amountText);
        if ("payment".equals(action)) {
            if (amount.compareTo(balance) > 0) return refused("Отказ: недостаточно средств");
            balance = balance.subtract(amount);
            String transactionId = String.valueOf(nextTransaction++);
            payments.put(transactionId, amount);
            return ok(new Intent().putExtra("transactionId", transactionId).putExtra("slip", "ОПЛАТА\nСУММА " + amount.toPlainString() + "\nОДОБРЕНО"));
        }
        if ("cancel".equals(action)) {
            String transactionId = request.getStringExtra("transactionId");
            BigDecimal left = transactionId == null ? null : payments.get(transactionId);
            if (left == null || amount.compareTo(left) > 0) return refused("Транзакция не найдена");
            if (left.compareTo(amount) == 0) payments.remove(transactionId); else payments.put(transactionId, left.subtract(amount));
            balance = balance.add(amount);
            return ok(new Intent().putExtra("transactionId", transactionId).putExtra("slip", "ОТМЕНА\nСУММА " + amount.toPlainString() + "\nОДОБРЕНО"));
        }
        return refused("Операция не поддерживается");
    }

    private static Instrumentation.ActivityResult ok(Intent result) {
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, result);
    }

    private static Instrumentation.ActivityResult refused(String reason) {
        return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, new Intent().putExtra("error", reason));
    }
}
