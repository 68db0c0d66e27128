/*
 * Deletes the locally stored receipts that the receipt table lists as synchronized, removing each
 * receipt's item and history rows, and returns no value.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptHistoryDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;

public class ClearReceiptsTask extends BackgroundTask<Void> {

    public ClearReceiptsTask() {
        super(false);
    }

    @Override
    public Void execute() {
        clearReceipts();
        return null;
    }

    private void clearReceipts() {
        ReceiptTable receiptTable = new ReceiptTable();
        ReceiptHistoryDao receiptHistoryDao = new ReceiptHistoryDao();
        ReceiptItemDao receiptItemDao = new ReceiptItemDao();
        // The for-each reads the synchronized list once, so the loop works on that list while the
        // rows are being deleted. Item and history rows go by receipt id before the table clear.
        for (ReceiptDto receiptDto : receiptTable.listSynchronized()) {
            receiptItemDao.deleteByReceipt(receiptDto.getId());
            receiptHistoryDao.deleteByReceipt(receiptDto.getId());
            receiptTable.clearSynchronized();
        }
    }
}
