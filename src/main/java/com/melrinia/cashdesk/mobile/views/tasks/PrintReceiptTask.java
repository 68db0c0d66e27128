/*
 * Prints a fiscal receipt and its items on the device driver passed to printReceipt. Printing runs
 * under the application-wide KKM lock, so only one holder of that lock drives the device at a
 * time. Only MsposKktDriver is accepted. printReceiptBody drives the device and returns the closed
 * receipt info, whose presence makes Result2 true or false. Failures are logged and reported as
 * false rather than thrown.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.mspos.MsposKktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.logging.ServerLog;

import java.util.List;

public class PrintReceiptTask extends KkmTask {

    private ReceiptDto receipt;
    private List<ReceiptItemDto> items;

    @Override
    public Object execute(KktDriver kkm) {
        return printReceipt(kkm);
    }

    public static class Result2 extends TaskResult<Boolean>
    {
        public Result2(Boolean value) {
            super(value);
        }
    }

    public PrintReceiptTask(ReceiptDto receipt, List<ReceiptItemDto> items) {
        this.receipt = receipt;
        this.items = items;
    }

    public Result2 printReceipt(KktDriver kkm) {
        try {
            synchronized (App.getKkmLock()) {
                if (kkm instanceof MsposKktDriver) {
                    // A receipt without a cashier name gets both the name and the INN from App; a
                    // receipt that already has a name keeps its INN as given.
                    if (receipt.getCashierName() == null) {
                        receipt.setCashierName(App.getInstance().getCashierName());
                        receipt.setCashierInn(App.getInstance().getInn());
                    }
                    if (printReceiptBody(kkm, receipt) == null) {
                        return new Result2(false);
                    }
                    return new Result2(true);
                } else {
                    // Any other driver type raises an exception, which the catch below logs and
                    // turns into a false result.
                    throw new RuntimeException("\u041d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u043e\u0435 \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u0435");
                }
            }
        } catch (Throwable ex) {
            ServerLog.INSTANCE.log(ex);
            return new Result2(false);
        }
    }


    /**
     * Device order is headers, then the receipt, then footers, then a loyalty document if present.
     * Exceptions here go to postFailure and reportError and do not reach printReceipt, which
     * returns false when no receipt info was obtained.
     */
    private ClosedReceiptInfo printReceiptBody(KktDriver kkm, ReceiptDto receipt) {
        // Stays null if printReceipt itself throws. If only a later footer or loyalty step throws,
        // the info already obtained is returned and the caller still reports true.
        ClosedReceiptInfo receiptInfo = null;
        try {
            if (receipt.getHeaders() != null) {
                kkm.printFooter(receipt.getHeaders());
            }
            receiptInfo = kkm.printReceipt(items, receipt, true);

            if (receipt.getFooters() != null) {
                kkm.printFooter(receipt.getFooters());
            }

            if (receipt.getLoyaltyInfo() != null) {
                kkm.printDocument(receipt);
            }
        } catch (Exception e) {
            postFailure(e);
            reportError(e);
        }
        return receiptInfo;
    }
}
