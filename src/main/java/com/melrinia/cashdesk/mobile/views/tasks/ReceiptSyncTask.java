/*
 * Uploads every receipt stored locally as READY for the current organization and marks each one
 * sent as SYNCHRONIZED with its server id. It also moves any linked online order to the matching
 * status. The whole pass holds App's user lock and uses its own database helper, which is closed
 * in finally. A failure on one receipt is logged and does not stop the others.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import android.content.Context;

import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.mobile.api.receipt.AddReceiptTask;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.CashdeskDatabaseHelper;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.views.online_orders.online_order.OnlineOrderHelper;

import java.util.List;

import lombok.SneakyThrows;

public class ReceiptSyncTask extends BackgroundTask {
    private Context context;
    private boolean showDialog;
    private String lastError;

    public ReceiptSyncTask(Context context) {
        this(context, false);
    }

    public ReceiptSyncTask(Context context, boolean showDialog) {
        super(showDialog);
        this.context = context;
        this.showDialog = showDialog;
    }

    @Override
    public Object execute() {
        return syncReceipts();
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions leave this method without a throws clause.
     */
    @SneakyThrows
    public SyncResult syncReceipts() {
        synchronized (App.getUserLock()) {
            boolean allSynced = true;
            CashdeskDatabaseHelper databaseHelper = null;
            try {
                databaseHelper = new CashdeskDatabaseHelper(context, App.getInstance().getCurrentTradeObject().getOrganizationId());
                ReceiptTable receiptTable = new ReceiptTable(databaseHelper);
                List<ReceiptDto> readyToSync = receiptTable.listBySyncStatus(SyncStatus.READY);
                for (ReceiptDto item : readyToSync) {
                    // The non-short-circuit &= still calls syncReceipt after a failure. For
                    // outcomes true, false, true, all three receipts are sent and allSynced ends
                    // false.
                    allSynced &= syncReceipt(item, receiptTable);
                }
                // With no READY receipts the loop is skipped and success stays true.
                return new SyncResult(allSynced, lastError);
            } finally {
                if (databaseHelper != null) {
                    databaseHelper.close();
                }
            }
        }
    }

    private boolean syncReceipt(ReceiptDto receipt, ReceiptTable receiptTable) {
        try {
            receipt.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());
            Long externalId = new AddReceiptTask(receiptTable.buildAddRequest(receipt), false).execute();
            receipt.setExternalId(String.valueOf(externalId));
            receipt.setSyncStatus(SyncStatus.SYNCHRONIZED.code);
            // The receipt is saved as SYNCHRONIZED before the online order is notified, so if the
            // notification throws, the receipt stays synchronized but the method still returns
            // false. If anything before saveRaw throws, the stored row is still READY and is
            // picked up on the next pass.
            receiptTable.saveRaw(receipt);
            if (receipt.getStatus() != ReceiptDtoStatus.DELETED) {
                notifyOnlineOrder(receipt);
            }
        } catch (Exception e) {
            Logger2.logError(e);
            lastError = e.getMessage();
            return false;
        }

        return true;
    }

    private void notifyOnlineOrder(ReceiptDto receipt) {
        // Receipts without an online order, or whose type maps to no order status, leave online
        // orders untouched.
        if (receipt.getOnlineOrderId() == null) {
            return;
        }
        OnlineOrderStatusTypeDto status = OnlineOrderHelper.toOrderStatus(receipt.getReceiptType());
        if (status == null) {
            return;
        }
        OnlineOrderHelper.changeOrderStatus(String.valueOf(receipt.getOnlineOrderId()), status);
    }

    /**
     * success is true only when every READY receipt went through; message is the text of the last
     * failure seen.
     */
    public static class SyncResult {

        public SyncResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public final boolean success;
        public final String message;
    }
}
