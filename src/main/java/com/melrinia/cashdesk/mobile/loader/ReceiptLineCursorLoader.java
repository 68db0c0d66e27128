/*
 * Loads the PurchaseOrderItemDao rows for one document id given at construction, and refreshes
 * them when that DAO's notify Uri changes.
 */
package com.melrinia.cashdesk.mobile.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderItemDao;

public class ReceiptLineCursorLoader extends BaseCursorLoader {

    /**
     * Passed as the document id to queryByDocumentId; there is no setter, so showing a different
     * document takes a new loader instance.
     */
    private Long lineId;

    public ReceiptLineCursorLoader(androidx.cursoradapter.widget.CursorAdapter adapter, Context context,
                                   Long lineId) {
        super(adapter, context);
        this.lineId = lineId;
    }

    @Override
    public Cursor createCursor()
    {
        return (new PurchaseOrderItemDao()).queryByDocumentId(lineId);
    }

    @Override
    public Uri getContentUri()
    {
        return (new PurchaseOrderItemDao()).getNotifyUri();
    }
}
