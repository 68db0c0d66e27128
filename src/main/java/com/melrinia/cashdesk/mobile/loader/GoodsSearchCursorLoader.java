/*
 * Searches nomenclature through NomenclatureDao.searchCursor using a code, a text filter and three
 * flags. The setters only store values; createCursor reads them all at query time, so filters
 * changed between loads apply on the next reload. Results refresh when NomenclatureDao's notify
 * Uri changes.
 */
package com.melrinia.cashdesk.mobile.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;

public class GoodsSearchCursorLoader extends BaseCursorLoader {

    private String searchText;
    private String code;
    /**
     * Defaults are active true and postponed and archived false, and they are passed as-is to
     * searchCursor until a setter changes them.
     */
    private boolean active = true;
    private boolean postponed;
    private boolean archived;

    public GoodsSearchCursorLoader(androidx.cursoradapter.widget.CursorAdapter adapter, Context context) {
        super(adapter, context);
    }

    /**
     * Only the exact empty string is turned into null; a whitespace-only value such as " " is kept
     * and searched as given.
     */
    public void setSearchText(String searchText) {
        // if passed empty string, then set search text as null
        this.searchText = searchText != null && searchText.isEmpty() ? null : searchText;
    }

    public void setCode(String code) {
        // Unlike searchText, code is not normalized, so an empty code stays "" and reaches
        // searchCursor unchanged.
        this.code = code;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isPostponed() {
        return postponed;
    }

    public void setPostponed(boolean postponed) {
        this.postponed = postponed;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    @Override
    public Cursor createCursor() {
        return new NomenclatureDao().searchCursor(code, searchText, active, postponed, archived);
    }

    @Override
    public Uri getContentUri() {
        return new NomenclatureDao().getNotifyUri();
    }
}
