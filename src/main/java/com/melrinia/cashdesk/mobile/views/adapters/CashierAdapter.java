/*
 * Shows a list of cashiers in a RecyclerView and remembers which row was last long-pressed, so
 * that cashier can later be read back through getSelectedPosition and getCashier. Each row shows
 * the cashier's name, or a numbered placeholder when the name is empty.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import java.util.List;

public class CashierAdapter extends RecyclerView.Adapter<CashierAdapter.CashierViewHolder> {

    private List<CashierInfo> cashiers;
    /**
     * Index of the last long-pressed row; it stays 0 until the first long press.
     */
    private int selectedPosition;

    public CashierAdapter(List<CashierInfo> cashiers) {
        this.cashiers = cashiers;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public CashierAdapter.CashierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cashiers_info, parent, false);
        CashierViewHolder holder = new CashierViewHolder(view);

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long click unconsumed, so the view goes on to its
                // context menu after the position is stored.
                setSelectedPosition(holder.getAdapterPosition());
                return false;
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(CashierViewHolder holder, int position) {
        if (CommonUtils.isEmpty3((Object) cashiers.get(holder.getAdapterPosition()).getName())) {
            // Placeholder numbers are one-based: the row at adapter position 2 reads "#3 (пусто)".
            int ccount = holder.getAdapterPosition() + 1;
            String emptystr = "#" + ccount + " (" + "пусто" + ")";
            holder.nameView.setText(emptystr);
        } else {
            CashierInfo cashier = cashiers.get(position);
            holder.nameView.setText(cashier.getName());
        }
    }

    /**
     * Takes the same index as getSelectedPosition; an index outside the list throws from List.get.
     */
    public CashierInfo getCashier(int position) {
        return cashiers.get(position);
    }

    @Override
    public int getItemCount() {
        return cashiers.size();
    }

    public class CashierViewHolder extends RecyclerView.ViewHolder
            implements View.OnCreateContextMenuListener{

        private TextView nameView;

        public CashierViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView
                    .findViewById(R.id.text_view_operator_name);
            // Registering a context-menu listener makes the row long-clickable and lets a long
            // press open a context menu.
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view,
                                        ContextMenu.ContextMenuInfo menuInfo) {}
    }
}
