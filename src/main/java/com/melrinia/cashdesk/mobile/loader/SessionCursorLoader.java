/*
 * Loads every row UserTable.queryAll returns into the adapter and reloads when UserTable's notify
 * Uri changes; no filter is applied here.
 */
package com.melrinia.cashdesk.mobile.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melrinia.cashdesk.mobile.db.dao.UserTable;

public class SessionCursorLoader extends BaseCursorLoader {

    public SessionCursorLoader(androidx.cursoradapter.widget.CursorAdapter adapter, Context context) {
        super(adapter, context);
    }

    @Override
    public Cursor createCursor() {
        return new UserTable().queryAll();
    }

    @Override
    public Uri getContentUri() {
        return new UserTable().getNotifyUri();
    }
}
