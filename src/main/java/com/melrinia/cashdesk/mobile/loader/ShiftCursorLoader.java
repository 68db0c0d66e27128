/*
 * Loads all rows from PurchaseOrderDocumentDao.queryAll into the adapter and queries again when
 * that DAO's notify Uri reports a change; it keeps no filter state.
 */
package com.melrinia.cashdesk.mobile.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderDocumentDao;

public class ShiftCursorLoader extends BaseCursorLoader {

    public ShiftCursorLoader(androidx.cursoradapter.widget.CursorAdapter adapter, Context context) {
        super(adapter, context);
    }

    @Override
    public Cursor createCursor() {
        return new PurchaseOrderDocumentDao().queryAll();
    }

    @Override
    public Uri getContentUri() {
        return new PurchaseOrderDocumentDao().getNotifyUri();
    }
}
