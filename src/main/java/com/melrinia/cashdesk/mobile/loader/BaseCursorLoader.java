/*
 * Connects database queries to the AndroidX LoaderManager. onCreateLoader builds an
 * ObserverCursorLoader that watches the subclass's content Uri, and its queryCursor calls back
 * into the subclass's createCursor. Each cursor the loader delivers goes first to the optional
 * CursorAdapter, then to the optional listener. Subclasses supply only createCursor and
 * getContentUri, and any filter fields they add are picked up on the next query.
 */
package com.melrinia.cashdesk.mobile.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.melrinia.cashdesk.mobile.common.loaders.ObserverCursorLoader;

public abstract class BaseCursorLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private androidx.cursoradapter.widget.CursorAdapter adapter;
    private Context context;
    /**
     * Optional; if it is set only after a load has finished, that earlier cursor reaches only the
     * adapter.
     */
    private CursorLoadedListener listener;

    public BaseCursorLoader(androidx.cursoradapter.widget.CursorAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    public void setListener(CursorLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The anonymous subclass calls this object's createCursor each time it queries, so fields
        // read there are read at query time rather than captured when the loader is built.
        return new ObserverCursorLoader(context, getContentUri()) {
            @Override
            protected Cursor queryCursor() {
                return createCursor();
            }
        };
    }

    public abstract Cursor createCursor();

    public abstract Uri getContentUri();

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (adapter != null) {
            // changeCursor swaps in the new cursor and closes the previous one, so the adapter
            // owns delivered cursors and the listener must not close the same cursor.
            adapter.changeCursor(data);
        }
        if (listener != null) {
            listener.onCursorLoaded(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            // On reset the adapter drops and closes its cursor and the listener receives null, so
            // a listener has to handle a null cursor.
            adapter.changeCursor(null);
        }
        if (listener != null) {
            listener.onCursorLoaded(null);
        }
    }

    public static interface CursorLoadedListener {
        void onCursorLoaded(Cursor cursor);
    }
}
