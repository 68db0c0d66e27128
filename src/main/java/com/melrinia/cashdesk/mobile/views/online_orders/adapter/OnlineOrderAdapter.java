/*
 * Feeds a RecyclerView with online orders: each row gets an OnlineOrderViewHolder that shares the
 * one click listener given at construction, and rows are bound from the list passed to setOrders.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.OnlineOrderDto;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.OrderClickListener;

import java.util.List;

public class OnlineOrderAdapter extends RecyclerView.Adapter<OnlineOrderViewHolder> {

    private OrderClickListener listener;
    private List<OnlineOrderDto> orders;

    public OnlineOrderAdapter(OrderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, without copying it.
     */
    public void setOrders(List<OnlineOrderDto> orders) {
        this.orders = orders;
    }

    @Override
    public OnlineOrderViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new OnlineOrderViewHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(OnlineOrderViewHolder holder, int position) {
        OnlineOrderDto onlineOrder = orders.get(position);
        holder.bind(onlineOrder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any orders
        // arrive.
        return orders == null ? 0 : orders.size();
    }

}
