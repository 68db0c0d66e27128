/*
 * Shows a list of string pairs as rows, the first value as a title and the second as the text
 * beside it. The holder inflates its own layout from the parent, and onBindViewHolder hands each
 * pair's fields to bind.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.horeca.R;

import java.util.List;

public class TitleSecondAdapter extends RecyclerView.Adapter<TitleSecondAdapter.TitleSecondViewHolder> {
    private List<Pair<String, String>> items;

    public TitleSecondAdapter(List<Pair<String, String>> items) {
        this.items = items;
    }

    @Override
    public TitleSecondViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleSecondViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(TitleSecondViewHolder holder, int position) {
        Pair<String, String> pair = items.get(position);
        holder.bind(pair.first, pair.second);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return items == null ? 0 : items.size();
    }

    public static class TitleSecondViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView secondView;

        /**
         * Takes the parent instead of a view so that creating the holder also inflates the row;
         * RecyclerView attaches it to the parent later.
         */
        public TitleSecondViewHolder(ViewGroup parent){
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_title_second_horisontal, parent, false));
            titleView = itemView.findViewById(R.id.text_title);
            secondView = itemView.findViewById(R.id.text_second);
        }

        void bind(String title, String second){
            titleView.setText(title);
            secondView.setText(second);
        }
    }
}
