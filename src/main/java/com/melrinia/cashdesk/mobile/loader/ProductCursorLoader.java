/*
 * Supplies the cursor from CardPaySystemDao.getCursor to the adapter and reloads it when that
 * DAO's notify Uri reports a change; it takes no parameters beyond the adapter and context.
 */
package com.melrinia.cashdesk.mobile.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;

public class ProductCursorLoader extends BaseCursorLoader {

    public ProductCursorLoader(androidx.cursoradapter.widget.CursorAdapter adapter, Context context) {
        super(adapter, context);
    }

    @Override
    public Cursor createCursor() {
        return new CardPaySystemDao().getCursor();
    }

    @Override
    public Uri getContentUri() {
        return new CardPaySystemDao().getNotifyUri();
    }
}
