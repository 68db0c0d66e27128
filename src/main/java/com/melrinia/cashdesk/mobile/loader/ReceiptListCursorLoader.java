/*
 * Filters receipts through ReceiptTable.search by search text and by lists of receipt types,
 * receipt statuses and sync statuses. Each setter only stores its value, and createCursor reads
 * all four at query time, so a caller changes filters and then makes the loader reload to see
 * them. The list also refreshes whenever ReceiptTable's notify Uri changes.
 */
package com.melrinia.cashdesk.mobile.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.models.SyncStatus;

import java.util.List;

public class ReceiptListCursorLoader extends BaseCursorLoader {
    private String searchText;
    private List<ReceiptDtoType> receiptTypes;
    private List<ReceiptDtoStatus> receiptStatuses;
    /**
     * The lists are stored by reference, so changing a list after passing it in alters the next
     * query.
     */
    private List<SyncStatus> syncStatuses;

    public ReceiptListCursorLoader(androidx.cursoradapter.widget.CursorAdapter adapter, Context context) {
        super(adapter, context);
    }

    public void setReceiptTypes(List<ReceiptDtoType> receiptTypes) {
        this.receiptTypes = receiptTypes;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setReceiptStatuses(List<ReceiptDtoStatus> receiptStatuses) {
        this.receiptStatuses = receiptStatuses;
    }

    public void setSyncStatuses(List<SyncStatus> syncStatuses) { this.syncStatuses = syncStatuses; }

    @Override
    public Cursor createCursor() {
        // Any filter never set is passed as null; how a null filter is treated is decided inside
        // ReceiptTable.search.
        return new ReceiptTable().search(receiptTypes, searchText, receiptStatuses, syncStatuses);
    }

    @Override
    public Uri getContentUri() {
        return new ReceiptTable().getNotifyUri();
    }
}
