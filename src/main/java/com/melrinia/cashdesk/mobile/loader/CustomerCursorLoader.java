/*
 * Feeds the adapter with the rows KkmInfoDao returns from queryAll2 and reloads whenever that
 * DAO's notify Uri reports a change.
 */
package com.melrinia.cashdesk.mobile.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;

public class CustomerCursorLoader extends BaseCursorLoader {

    public CustomerCursorLoader(androidx.cursoradapter.widget.CursorAdapter adapter, Context context) {
        super(adapter, context);
    }

    @Override
    public Cursor createCursor() {
        // queryAll2 takes no filter, so each reload returns the DAO's full result.
        return new KkmInfoDao().queryAll2();
    }

    @Override
    public Uri getContentUri() {
        return new KkmInfoDao().getNotifyUri();
    }
}
