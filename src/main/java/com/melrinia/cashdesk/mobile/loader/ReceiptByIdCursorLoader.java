/*
 * Loads the PlaceDao rows that queryByHallId returns for the receiptId given at construction, and
 * refreshes them when PlaceDao's notify Uri changes.
 */
package com.melrinia.cashdesk.mobile.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;

public class ReceiptByIdCursorLoader extends BaseCursorLoader {
    /**
     * Boxed and fixed at construction; it is passed unchanged, null included, to queryByHallId.
     */
    private Long receiptId;

    public ReceiptByIdCursorLoader(androidx.cursoradapter.widget.CursorAdapter adapter, Context context, Long receiptId) {
        super(adapter, context);
        this.receiptId = receiptId;
    }

    @Override
    public Cursor createCursor() {
        return new PlaceDao().queryByHallId(receiptId);
    }

    @Override
    public Uri getContentUri() {
        return new PlaceDao().getNotifyUri();
    }
}
