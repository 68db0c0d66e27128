/*
 * Binds a notification row layout that has no data variables. The constructor maps the root
 * LinearLayout and the title, content and unread views, then hands the last three to the base
 * class. Each rebind only clears the dirty flag and changes no view.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.melrinia.cashdesk.mobile.horeca.R;

public class NotificationItemBinding extends AbstractNotificationBinding {

    // Constants
    private static final IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 1 to 3 of the 4-slot bindings array that mapBindings fills; slot 0
     * holds the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_view_title, 1);
        sViewsWithIds.put(R.id.text_view_content, 2);
        sViewsWithIds.put(R.id.image_view_unread, 3);
    }

    public NotificationItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private NotificationItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3, 2 and 1 match the ids put in sViewsWithIds, in the base constructor's order:
        // unread image, then content, then title.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set to 1, replacing the initial -1, so hasPendingBindings reports true until the
            // next executeBindings pass sets it back to 0.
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
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;
}
