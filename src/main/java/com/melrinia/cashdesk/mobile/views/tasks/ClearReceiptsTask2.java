/*
 * Clears receipts in the background. clearReceipts first sends a delete request for the
 * nomenclature list of the given session. It then runs a reference sync and deletes every cached
 * receipt from the local table. Finally it hands the receipt ids to an asynchronous task that
 * marks them ready, and returns the shared Done marker.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.rest.nomenclature.DeleteNomenclatureListRequest;

import java.util.ArrayList;
import java.util.List;

public class ClearReceiptsTask2 extends BackgroundTask {

    /**
     * Stateless marker returned on completion; the private constructor leaves INSTANCE as the only
     * value, so callers can compare against it.
     */
    public static class Done {
        public static Done INSTANCE = new Done();
        private Done() {
        }
    }

    @Override
    public Object execute() {
        return clearReceipts();
    }

    private String sessionId;

    public ClearReceiptsTask2(String sessionId) {
        super(true);
        this.sessionId = sessionId;
    }

    public Done clearReceipts() {
        DeleteNomenclatureListRequest deleteNomenclatureListRequest = new DeleteNomenclatureListRequest(sessionId);
        deleteNomenclatureListRequest.execute();

        RefsSyncTask refsSyncTask = new RefsSyncTask();
        refsSyncTask.syncRefs();

        ReceiptTable receiptTable = new ReceiptTable();
        List<ReceiptDto> receipts = new ReceiptTable().loadCache();
        final List<String> readyReceiptIds = new ArrayList<>();
        // Each id is recorded before its row is deleted, so the list matches the rows removed; an
        // empty cache still starts the mark task, with an empty list.
        for (ReceiptDto receipt : receipts) {
            readyReceiptIds.add(String.valueOf(receipt.getId()));
            receiptTable.deleteById(String.valueOf(receipt.getId()));
        }

        MarkReceiptsReadyTask markReceiptsReadyTask = new MarkReceiptsReadyTask(readyReceiptIds);
        markReceiptsReadyTask.executeAsync();
        return Done.INSTANCE;
    }
}
