/*
 * Prints a given receipt and its items on the cash register while holding App's KKM lock, and
 * returns the driver's closed-receipt info, which may be null. Nothing touches the local database,
 * and the third printReceipt argument is false here, where CloseReceiptTask passes true.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;

import java.util.List;

public class PrintSaleReceiptTask extends KkmTask {

    private ReceiptDto receipt;
    private List<ReceiptItemDto> items;


    @Override
    public Object execute(KktDriver driver) {
        return printSale(driver);
    }

    public PrintSaleReceiptTask(ReceiptDto receiptDto, List<ReceiptItemDto> items) {
        this.receipt = receiptDto;
        this.items = items;
    }


    public PrintSaleResult printSale(KktDriver driver) {
        synchronized (App.getKkmLock()) {
            ClosedReceiptInfo closedReceiptInfo = driver.printReceipt(items, receipt, false);
            return new PrintSaleResult(closedReceiptInfo);
        }
    }


    public static class PrintSaleResult extends TaskResult<ClosedReceiptInfo> {

        public PrintSaleResult(ClosedReceiptInfo result) {
            super(result);
        }
    }
}
