/*
 * Lists receipts of one type, fixed at construction, from ReceiptTable, and refreshes them when
 * the table's notify Uri changes.
 */
package com.melrinia.cashdesk.mobile.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;

public class ReceiptTypeCursorLoader extends BaseCursorLoader {
    private ReceiptDtoType receiptType;

    public ReceiptTypeCursorLoader(androidx.cursoradapter.widget.CursorAdapter adapter, Context context, ReceiptDtoType receiptType) {
        super(adapter, context);
        this.receiptType = receiptType;
    }

    @Override
    public Cursor createCursor() {
        // The POSTPONED_RECEIPTS preference is read on every query, so toggling it takes effect at
        // the next reload without a new loader; when it is on, the query for postponed receipts of
        // the type is used instead of the open-only one.
        if (PreferenceStore.getBool(BoolPref.POSTPONED_RECEIPTS))
            return new ReceiptTable().queryOpenOrPostponedByType(receiptType);
        else
            return new ReceiptTable().queryOpenByType(receiptType);
    }

    @Override
    public Uri getContentUri() {
        return new ReceiptTable().getNotifyUri();
    }
}
