/*
 * Shows the names of the halls passed to the constructor. A click on a row reports that row's
 * HallDto to HallSelectListener. The listener is copied into each holder when the holder is
 * created, so setSelectListener must be called before rows are created; holders created earlier
 * keep the listener they were given.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.mobile.horeca.R;

import java.util.List;

public class HallAdapter extends RecyclerView.Adapter<HallAdapter.HallViewHolder> {
    private List<HallDto> halls;

    private HallSelectListener selectListener;

    public HallAdapter(List<HallDto> halls) {
        this.halls = halls;
    }

    @NonNull
    @Override
    public HallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hall, parent, false);

        HallViewHolder holder = new HallViewHolder(root);
        // Copied once per holder. A later setSelectListener call does not reach holders that
        // already exist.
        holder.setSelectListener(selectListener);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HallViewHolder holder, int position) {
        HallDto hall = halls.get(position);
        holder.nameView.setText(hall.getName());
        // Stored so that a click reports the hall currently bound to this holder.
        holder.setHall(hall);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return halls == null ? 0 : halls.size();
    }

    public void setSelectListener(HallSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public static class HallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private HallDto hall;

        private TextView nameView;

        private HallSelectListener selectListener;

        public HallViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.text_name);

            itemView.setOnClickListener(this);
        }

        public void setSelectListener(HallSelectListener selectListener) {
            this.selectListener = selectListener;
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks that come before any bind or when no listener was provided.
            if (hall != null && selectListener != null) {
                selectListener.onHallSelected(hall);
            }
        }

        public void setHall(HallDto hall) {
            this.hall = hall;
        }
    }

    public interface HallSelectListener {
        void onHallSelected(HallDto hall);
    }
}
