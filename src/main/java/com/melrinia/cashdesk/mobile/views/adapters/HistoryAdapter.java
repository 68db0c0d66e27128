/*
 * Read-only list of History entries, each row showing the user name, the formatted action time and
 * the description. The constructor's list is kept by reference. There is no setter and nothing
 * notifies the view of changes.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.History;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import java.util.Date;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    private List<History> entries;

    public HistoryAdapter(List<History> entries) {
        this.entries = entries;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history, parent, false);

        HistoryViewHolder holder = new HistoryViewHolder(root);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        History entry = entries.get(position);
        holder.userNameView.setText(entry.getUserName());
        // The action time is passed to the Date constructor, so it is treated as milliseconds
        // since the epoch.
        holder.actionTimeView.setText(CommonUtils.formatDateTime(new Date(entry.getActionTime())));
        holder.descriptionView.setText(entry.getDescription());
    }

    @Override
    public int getItemCount() {
        // Unlike the null-tolerant adapters, this one calls size directly, so the list given to
        // the constructor must not be null.
        return entries.size();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView descriptionView;

        private TextView actionTimeView;

        private TextView userNameView;

        private HistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            descriptionView = itemView.findViewById(R.id.text_description);
            actionTimeView = itemView.findViewById(R.id.text_action_time);
            userNameView = itemView.findViewById(R.id.text_user_name);
        }
    }
}
