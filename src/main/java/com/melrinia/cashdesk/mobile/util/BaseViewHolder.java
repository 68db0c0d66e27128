/*
 * Base holder for RecyclerView rows that inflates a layout resource in its constructor and gives
 * subclasses shortcuts to the row's views and context.
 */
package com.melrinia.cashdesk.mobile.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Переиспользуемая реализация {@link RecyclerView.ViewHolder}
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int resourceId) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params resolve against it.
        super(LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false));
    }

    /**
     * The type is inferred at the call site, so a wrong target type fails there with
     * ClassCastException.
     */
    protected <T extends View> T findView(int id) {
        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
