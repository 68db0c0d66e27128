/*
 * Runs a text query through ReceiptItemDao.openChildrenCursor and keeps the results in step with
 * that DAO's notify Uri; the query is fixed at construction.
 */
package com.melrinia.cashdesk.mobile.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;

public class CustomerSearchCursorLoader extends BaseCursorLoader {

    private String query;

    public CustomerSearchCursorLoader(androidx.cursoradapter.widget.CursorAdapter adapter, Context context, String query) {
        super(adapter, context);
        this.query = query;
    }

    @Override
    public Cursor createCursor() {
        // With no query the loader yields a null cursor, which BaseCursorLoader hands to the
        // adapter and listener just as it does on reset.
        if (query == null)
            return null;
        return (new ReceiptItemDao()).openChildrenCursor(query, (Long) null);
    }

    @Override
    public Uri getContentUri() {
        return (new ReceiptItemDao()).getNotifyUri();
    }
}
