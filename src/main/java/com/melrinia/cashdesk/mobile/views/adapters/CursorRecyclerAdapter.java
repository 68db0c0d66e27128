package com.melrinia.cashdesk.mobile.views.adapters;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter backed by a Cursor. Row ids come from its "_id" column. Subclasses fill
 * rows in bindView.
 */
public abstract class CursorRecyclerAdapter<ViewHolder extends  RecyclerView.ViewHolder> extends  RecyclerView.Adapter<ViewHolder> {

    private Cursor cursor; //Adapted Cursor
    private boolean hasValidCursor; //Determine if Cursor is Valid
    private int idColumn; //Column index of the row ID
    private DataSetObserver observer; //Observe Changes to DataSet
    private CursorItemLongClickListener itemLongClickListener;
    private CursorItemClickListener itemClickListener;

    // Initialize the adapter
    public CursorRecyclerAdapter(final Cursor cursor) {

        this.cursor = cursor;
        // A null cursor is allowed and gives 0 items. getColumnIndex returns -1 when "_id" is
        // missing, while swapCursor throws in that case.
        this.hasValidCursor = cursor != null;
        this.idColumn = hasValidCursor ? this.cursor.getColumnIndex("_id") : -1;
        this.observer = new CursorDataObserver();

        if (this.cursor!=null) {

            this.cursor.registerDataSetObserver(observer);
        }
    }

    /**
     * Register an interface callback to be invoked when a item in this adapter has been long-clicked
     *
     * @param cursoritemLongClickListener The Callback that will run.
     *
     */
    public void setOnItemLongClickListener(final CursorItemLongClickListener cursoritemLongClickListener) {
        this.itemLongClickListener = cursoritemLongClickListener;
    }

    /**
     * Register an interface callback to be invoked when a item in this adapter has been clicked
     *
     * @param cursoritemClickListener The Callback that will run.
     *
     */
    public void setOnItemClickListener(final CursorItemClickListener cursoritemClickListener) {
        this.itemClickListener = cursoritemClickListener;
    }

    /**
     * Get the click listener registered with this adapter
     *
     * @return CursorItemClickListener
     */
    public CursorItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    /**
     * Get the total number of items provided to the collection
     *
     * @return Total number of items in the collection
     */
    @Override
    public int getItemCount() {

        // Reports 0 after the observer sees an invalidation, even though the cursor is still held.
        if (hasValidCursor && cursor != null) return cursor.getCount();
        return 0;
    }

    /**
     * Get the id of the item at the provided position
     *
     * @param position A position index, 0 based.
     *
     * @return
     * The id of the item at the provided position if valid.
     * 0 if cursor is missing or the position is invalid.
     */
    @Override
    public long getItemId(int position) {

        // Moves the shared cursor as a side effect.
        if (hasValidCursor && cursor != null && cursor.moveToPosition(position)) {

            return cursor.getLong(idColumn);
        }
        return 0;
    }

    /**
     * Always enables stable IDs; the argument is ignored.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(true);
    }

    /**
     * Called when a ViewHolder should be bound to data.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {


        // bindView relies on the cursor being valid and already moved to this row, so both are
        // enforced here.
        if (!hasValidCursor) {

            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {

            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        bindView(viewHolder, this.cursor);
        // Listeners get the shared cursor, which may have moved to another row since this bind.
        // They have to call moveToPosition(position) before reading from it.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClickListener(cursor,position);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClickListener(cursor,position);
                    return true;
                }
                // Returns false with no listener, so the long press is not consumed.
                return false;
            }
        });
    }

    /**
     * An abstract method which must be implemented in the sub-classes to use the data in the adaptor.
     *
     * The ViewHolder for the row will be passed in, as well as a Cursor which has been moved to the correct position.
     *
     * @param viewHolder A ViewHolder as created by onCreateViewHolder(ViewGroup, int).
     * @param cursor The cursor, moved to the correct position.
     */
    public abstract void bindView(ViewHolder viewHolder, Cursor cursor);

    /**
     * Replace the current Cursor with a new one
     *
     * @param newCursor The new Cursor to be used.
     *
     * @return Returns the previously set Cursor, or null if there was not one.
     * If the given new Cursor is the same instance as the previously set
     * Cursor, null is also returned.
     */
    public Cursor swapCursor(Cursor newCursor) {

        // Passing the current cursor again does nothing and returns null, with no refresh.
        if (newCursor == cursor) {
            return null;
        }
        Cursor prevCursor = cursor;

        // Detaching from the old cursor stops its changes from refreshing this adapter. The old
        // cursor is returned, not closed, so the caller owns it.
        if (prevCursor != null && observer!=null) {

            prevCursor.unregisterDataSetObserver(observer);
        }
        cursor = newCursor;
        if (cursor != null) {

            if (observer!=null) {

                cursor.registerDataSetObserver(observer);
            }
            // Throws IllegalArgumentException if the new cursor has no "_id" column.
            idColumn = newCursor.getColumnIndexOrThrow("_id");
            hasValidCursor = true;
            notifyDataSetChanged();
        } else {

            idColumn = -1;
            hasValidCursor = false;
            notifyDataSetChanged();
        }
        return prevCursor;
    }

    /**
     * Get the Cursor registered with this adapter
     * @return Cursor
     */
    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Observe dataset changes
     */
    private class CursorDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {

            super.onChanged();
            // A change after an invalidation, such as a requery, makes the adapter show rows
            // again.
            hasValidCursor = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {

            super.onInvalidated();
            hasValidCursor = false;
            notifyDataSetChanged();
        }
    }



    /**
     * Indicates an interface to be implemented in order to attach a listener callback on each item view on long clicked
     */
    public interface CursorItemLongClickListener {
        /**
         * Called when an item view has been long-clicked.
         *
         * @param cursor The cursor object of RecyclerView
         * @param position The position of the view in the adapter.
         */
        void onItemLongClickListener(Cursor cursor, int position);
    }

    /**
     * Indicates an interface to be implemented in order to listen to item clicks on the RecyclerView
     * items on each item view on clicked
     */
    public interface CursorItemClickListener {
        /**
         * Called when an item view has been clicked.
         *
         * @param cursor The cursor object of RecyclerView
         * @param position The position of the view in the adapter.
         */
        void onItemClickListener(Cursor cursor, int position);
    }
}
