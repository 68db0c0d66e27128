/*
 * Binds the layout of a pushes list screen. The constructor finds the root FrameLayout, the
 * recycler view and the empty-state text in the inflated layout and passes the last two to the
 * base class. No data variables are declared, so each rebind only resets the dirty flag and
 * changes no view.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.horeca.R;

public class PushesBinding extends AbstractRecyclerTextBinding {

    // Constants
    private static final IncludedLayouts sIncludes;
    /**
     * Ids map to slots 1 and 2 of the 3-slot bindings array that mapBindings fills; slot 0 holds
     * the root FrameLayout.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_view_empty, 1);
        sViewsWithIds.put(R.id.recycler_view_pushes, 2);
    }

    public PushesBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PushesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the recycler view and slot 1 the empty text; the casts follow the base
        // constructor's parameter order, not slot order.
        super(bindingComponent, root, 0, (RecyclerView) bindings[2], (TextView) bindings[1]);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a pending pass, and executeBindings sets it back to 0.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared here, so nothing is stored and every call reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }

    // Views
    private final FrameLayout frameLayout;

    private long mDirtyFlags = -1L;
}
