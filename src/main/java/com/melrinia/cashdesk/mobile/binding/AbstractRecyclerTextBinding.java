/*
 * Base binding for a screen that holds a RecyclerView and a TextView for the empty state. A
 * subclass locates both in the inflated layout and hands them to the constructor, which keeps them
 * as public final fields.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractRecyclerTextBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public final TextView emptyView;

    protected AbstractRecyclerTextBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                          RecyclerView recyclerView, TextView emptyView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }
}
