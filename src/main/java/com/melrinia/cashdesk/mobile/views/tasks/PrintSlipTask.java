/*
 * Prints the card-payment slip stored for a receipt on the KKT. The receipt is loaded by id, its
 * CARD_ACTION history entry is parsed from JSON into a CardPayAction whose slip text goes to the
 * driver, and preferences decide whether the slip waits for the receipt. The outcome is a boolean
 * PrintSlipResult; printing errors are reported and posted rather than thrown.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptHistoryDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

public class PrintSlipTask extends KkmTask {

    private String receiptId;
    /**
     * When true, the slip is printed without waiting for the receipt, whatever the preferences
     * say.
     */
    private boolean suppressSlip;

    public PrintSlipTask(String receiptId) {
        this(receiptId, false);
    }

    public PrintSlipTask(String receiptId, boolean suppressSlip) {
        this.receiptId = receiptId;
        this.suppressSlip = suppressSlip;
    }

    @Override
    public Object execute(KktDriver kktDriver) {
        return printSlip(kktDriver);
    }

    public PrintSlipResult printSlip(KktDriver kktDriver) {
        ReceiptTable table = new ReceiptTable();
        ReceiptDto receipt = table.findById(receiptId);
        // A missing receipt or one with no card transaction yields false without touching the
        // driver.
        if (receipt != null && receipt.getCardTransactionId() != null) {
            ReceiptHistoryDao historyDao = new ReceiptHistoryDao();
            ReceiptHistoryDto historyDto = historyDao.findAction(String.valueOf(receipt.getId()), ReceiptActionType.CARD_ACTION);
            // With no card action in history the method still returns true below, though nothing
            // is printed.
            if (historyDto != null) {
                CardPayAction cardPayAction = JsonUtils.fromJson(historyDto.getActionDescription(), CardPayAction.class);
                try {
                    boolean withReceipt = false;
                    long waitingTime = 0;
                    // если отключено печатать слип после регистрации чека, то напечатаем сразу же
                    if (!suppressSlip && PreferenceStore.getBool(BoolPref.SLIP_RECEIPT)) {
                        withReceipt = true;
                        // The preference holds seconds as text, so "5" gives 5000 ms; a
                        // non-numeric value throws here and ends in the catch below with a false
                        // result.
                        waitingTime = Integer.valueOf(
                                PreferenceStore.getString(StringPref.SLIP_RECEIPT_WAITING_TIME)) * 1000;
                    }
                    kktDriver.printSlip(cardPayAction.getSlip(), withReceipt, waitingTime);
                    // Only a receipt not yet printed gets the slip-printed flag, both on the
                    // object and in the table.
                    if (!receipt.isReceiptPrinted()) {
                        receipt.setSlipPrinted(true);
                        new ReceiptTable().markSlipPrinted(String.valueOf(receipt.getId()));
                    }
                } catch (Exception e) {
                    reportError(e);
                    postFailure(e);
                    return new PrintSlipResult(false);
                }
            }
            return new PrintSlipResult(true);
        }
        return new PrintSlipResult(false);
    }

    public static class PrintSlipResult extends TaskResult<Boolean> {
        public PrintSlipResult(Boolean value) {
            super(value);
        }
    }
}
