/*
 * RecyclerView adapter that lists online order items, one OrderItemHolder per row. setItems keeps
 * the given list by reference and does not notify the adapter, so the caller must trigger a
 * refresh after setting or changing the list.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.online_order;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.OnlineOrderItemDto;

import java.util.List;

class OrderItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setItems is called; getItemCount then reports zero, so no row is ever bound
     * against it.
     */
    private List<OnlineOrderItemDto> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder only creates OrderItemHolder instances, whatever
        // the view type.
        bindItemHolder((OrderItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public OrderItemHolder createItemHolder(ViewGroup parent, int viewType) {
        return new OrderItemHolder(parent);
    }

    public void bindItemHolder(OrderItemHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<OnlineOrderItemDto> items) {
        this.items = items;
    }
}
