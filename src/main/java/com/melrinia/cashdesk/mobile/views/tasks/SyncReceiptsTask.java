/*
 * Optionally clears the locally cached receipts, then closes the app's KKT connection, running a
 * shift check first when server sync is asked for. Errors from the shift check or the close are
 * logged and their message is stored in the result. Failures while marking a receipt ready are
 * only logged.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.util.Logger2;

public class SyncReceiptsTask extends BackgroundTask<SyncReceiptsTask.SyncResult> {

    private final boolean syncServer;
    private final boolean clearLocal;

    public SyncReceiptsTask(boolean syncServer, boolean clearLocal) {
        super(true);
        this.syncServer = syncServer;
        this.clearLocal = clearLocal;
    }

    @Override
    public SyncResult execute() {
        SyncResult syncResult = new SyncResult();
        if (clearLocal) {
            ReceiptTable dao = new ReceiptTable();
            // Each receipt row is deleted before it is marked ready. A failed mark is logged and
            // the loop goes on, so that row stays deleted.
            for (ReceiptDto receipt : dao.loadCache()) {
                dao.deleteById(String.valueOf(receipt.getId()));
                try {
                    new MarkReceiptsReadyTask(String.valueOf(receipt.getId())).markReceiptsReady();
                } catch (Exception e) {
                    Logger2.logError(e);
                }
            }
        }
        // With no current device, nothing below runs and the result carries no error.
        if (App.getKktDevice() != null) {
            if (syncServer) {
                try {
                    // App.closeKkt() runs only after the shift check succeeds. On failure it is
                    // skipped and the error message is returned.
                    new CheckShiftTask().connectAndExecute();
                    App.closeKkt();
                } catch (Exception e) {
                    Logger2.logError(e);
                    syncResult.setError(e.getMessage());
                }
            } else {
                try {
                    App.closeKkt();
                } catch (Exception e) {
                    Logger2.logError(e);
                    syncResult.setError(e.getMessage());
                }
            }
        }
        return syncResult;
    }

    public static class SyncResult {
        /**
         * Null unless the shift check or the close threw.
         */
        private String error;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

    }
}
