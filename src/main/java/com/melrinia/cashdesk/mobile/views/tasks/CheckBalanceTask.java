/*
 * Queries the account balance over REST and shows a notification when it is below zero. Any
 * exception from the request or the notification is swallowed, so the task returns null in every
 * case.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.network.rest.balance.BalanceRequest;
import com.melrinia.cashdesk.mobile.util.AppUtils;

import java.math.BigDecimal;

public class CheckBalanceTask extends BackgroundTask {

    private String account;

    public CheckBalanceTask(String account) {
        super(false);
        this.account = account;
    }

    public Void checkBalance() {
        try {
            BalanceRequest request = new BalanceRequest(account);
            BigDecimal balance = request.execute();
            // A null balance or one of exactly zero shows nothing; only a strictly negative value
            // such as -15.50 triggers the notification.
            if (balance != null && balance.compareTo(BigDecimal.ZERO) < 0) {
                AppUtils.showBigTextNotification("ДЕМО.ТЕРМИНАЛ", "Баланс вашего счета " + balance + " рублей. Касса может быть заблокирована.");
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    @Override
    public Void execute() {
        return checkBalance();
    }
}
