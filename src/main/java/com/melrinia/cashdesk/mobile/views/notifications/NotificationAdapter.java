/*
 * Shows notifications in a RecyclerView, one row per item with its header, its start date and an
 * unread marker. setItems replaces the adapter's own list and redraws every row. Each created row
 * gets a click handler that passes the notification at the row's current position to the optional
 * listener.
 */
package com.melrinia.cashdesk.mobile.views.notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.NotificationDto;
import com.melrinia.cashdesk.mobile.horeca.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {

    /**
     * Adapter-owned list; setItems copies into it, so later changes to the caller's list are not
     * shown.
     */
    private List<NotificationDto> items = new ArrayList<>();
    /**
     * Formats the start time as two-digit day, two-digit month and four-digit year separated by
     * dots.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    private OnNotificationClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NotificationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public NotificationViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_push, parent, false);
        final NotificationViewHolder holder = new NotificationViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns -1 while a row has no position, such as during a
                // pending update, so the range check skips such clicks; clicks are also dropped
                // when no listener is set.
                if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < items.size()
                        && itemClickListener != null) {
                    itemClickListener.onNotificationClick(items.get(holder.getAdapterPosition()));
                }
            }
        });
        return holder;
    }

    public void bindItem(NotificationViewHolder holder, int position) {
        // A position past the list end binds as empty: blank title and date, unread icon hidden.
        NotificationDto item = position < items.size() ? items.get(position) : null;

        // A null or zero start time shows no date; otherwise the value is formatted as
        // milliseconds.
        String startTime = item != null && item.getLifeStart() != null && item.getLifeStart() != 0 ? dateFormat.format(item.getLifeStart()) : "";
        String title = item != null && item.getHeader() != null ? item.getHeader() : "";

        holder.titleView.setText(title);
        // The content view shows the start date, not a notification body.
        holder.contentView.setText(startTime);
        // The unread icon is shown only for an item not yet read.
        int visibility = (item != null && !item.isRead()) ? View.VISIBLE : View.GONE;
        holder.unreadIcon.setVisibility(visibility);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<NotificationDto> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnNotificationClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView contentView;
        ImageView unreadIcon;

        private NotificationViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_view_title);
            contentView = itemView.findViewById(R.id.text_view_content);
            unreadIcon = itemView.findViewById(R.id.image_view_unread);
        }
    }

    public interface OnNotificationClickListener {
        void onNotificationClick(NotificationDto notification);
    }
}
