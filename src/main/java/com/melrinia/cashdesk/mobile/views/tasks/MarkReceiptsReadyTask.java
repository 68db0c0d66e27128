/*
 * Flags stored receipts as ready for sync and then starts one background receipt sync. Each listed
 * receipt is loaded, given the READY sync status and the app's current device token, and written
 * back before the sync is launched.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.models.SyncStatus;

import java.util.Collections;
import java.util.List;

public class MarkReceiptsReadyTask extends BackgroundTask {

    private List<String> receiptIds;

    public MarkReceiptsReadyTask(List<String> receiptIds) {
        super(false);
        this.receiptIds = receiptIds;
    }

    public MarkReceiptsReadyTask(String receiptId) {
        super(false);
        this.receiptIds = Collections.singletonList(receiptId);
    }

    @Override
    public Object execute() {
        return markReceiptsReady();
    }

    public Void markReceiptsReady() {
        // A null or empty list changes nothing and starts no sync.
        if (receiptIds != null && !receiptIds.isEmpty()) {
            for (String receiptId: receiptIds) {
                ReceiptTable receiptTable = new ReceiptTable();
                ReceiptDto saved = receiptTable.findById(receiptId);
                saved.setSyncStatus(SyncStatus.READY.code);
                saved.setDeviceToken(App.getInstance().getDeviceToken());
                receiptTable.saveRaw(saved);
            }
            // Started once after the loop, so a single sync covers every receipt updated above.
            new ReceiptSyncTask(App.getInstance()).executeAsync();
        }
        return null;
    }

}
