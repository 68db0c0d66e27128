/*
 * Loads the organization-member link rows for the user App reports as current, and reloads them
 * when the OrganizationMemberTable notify Uri signals a change.
 */
package com.melrinia.cashdesk.mobile.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;

public class CurrentUserCursorLoader extends BaseCursorLoader {

    public CurrentUserCursorLoader(androidx.cursoradapter.widget.CursorAdapter adapter, Context context) {
        super(adapter, context);
    }

    @Override
    public Cursor createCursor() {
        // The user id is converted to a String for queryLinksForUser; getCurrentUser is read on
        // every query, so a change of current user shows up at the next reload.
        return new OrganizationMemberTable().queryLinksForUser(String.valueOf(App.getInstance().getCurrentUser().getId()));
    }

    @Override
    public Uri getContentUri() {
        return new OrganizationMemberTable().getNotifyUri();
    }
}
