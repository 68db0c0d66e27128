// Stand-in for the Galtatra payment application (package ru.galtatra.basefinancialapp) that the open
// SDK starts for a result (Galtatra terminals with the RPC connection, card_payment/OpenSdkPaymentProvider
// through ru.galtatra.opensdk.TransAPIImpl). answer() is what its entry activity gives back for the
// intent it was started with: the request's command type and extras in, the response extras out.
// A sale (2) is approved up to the card's balance (setBalance) and kept by reference number; a refund
// (4) needs a kept sale, its authorization code and at most what is left of it; a settlement (5)
// returns the report text and clears the sales. Response code 0 is approved.
package com.melrinia.cashdesk.stub.device;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GaltatraPaymentApp {

    public static final String PACKAGE = "ru.galtatra.basefinancialapp";

    private long balance = 100000_00L;
    private long nextRefNo = 700000000001L;
    private long voucher = 1;
    /** Reference number of each approved sale to its authorization code and what is left of it. */
    private final Map<String, Object[]> sales = new LinkedHashMap<>();
    /** The command type and amount of every request answered, in order. */
    public final List<String> requests = new ArrayList<>();

    /** What the presented card can pay, in kopecks. */
    public void setBalance(long balance) {
        this.balance = balance;
    }

    /** The result code the entry activity finishes with. */
    public int resultCode() {
        return Activity.RESULT_OK;
    }

    public synchronized Intent answer(Intent request) {
        int type = request.getIntExtra("command_type", 0);
        long amount = request.getLongExtra("request_amount", 0);
        requests.add(type + " " + amount);
        Intent result = new Intent();
        result.putExtra("command_type", type);
        result.putExtra("response_terminal_id", "10012345");
        result.putExtra("response_trans_time", "15.01.2026 12:30");
        if (type == 2) {
            if (amount > balance) {
                decline(result, 51, "Недостаточно средств");
            } else {
                String refNo = String.valueOf(nextRefNo++);
                String authCode = String.format("%06d", nextRefNo % 1000000);
                sales.put(refNo, new Object[]{authCode, amount});
                approve(result, amount, authCode, refNo, "ПОКУПКА\nСУММА " + amount + "\nОДОБРЕНО");
            }
        } else if (type == 4) {
            String refNo = request.getStringExtra("request_org_ref_no");
            Object[] sale = refNo == null ? null : sales.get(refNo);
            if (sale == null || !sale[0].equals(request.getStringExtra("request_auth_code")) || amount > (Long) sale[1]) {
                decline(result, 12, "Неверная транзакция");
            } else {
                sale[1] = (Long) sale[1] - amount;
                approve(result, amount, (String) sale[0], refNo, "ВОЗВРАТ\nСУММА " + amount + "\nОДОБРЕНО");
            }
        } else if (type == 5) {
            result.putExtra("response_code", 0);
            result.putExtra("response_report_text", "СВЕРКА ИТОГОВ\nОПЕРАЦИЙ " + sales.size() + "\nИТОГИ СОВПАЛИ");
            sales.clear();
        } else {
            decline(result, 40, "Операция не поддерживается");
        }
        return result;
    }

    private void approve(Intent result, long amount, String authCode, String refNo, String slip) {
        result.putExtra("response_code", 0);
        result.putExtra("response_message", "ОДОБРЕНО");
        result.putExtra("response_card_no", "220000******0001");
        result.putExtra("response_amount", amount);
        result.putExtra("response_auth_code", authCode);
        result.putExtra("response_ref_no", refNo);
        result.putExtra("response_voucher_no", voucher++);
        result.putExtra("response_report_text", slip);
    }

    private static void decline(Intent result, int code, String message) {
        result.putExtra("response_code", code);
        result.putExtra("response_message", message);
    }
}
