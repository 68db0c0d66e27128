/*
 * Shows trade objects as checkboxes and keeps the checked ones in selectedObjects, which each
 * box's listener updates as the user toggles it. Callers can preload a selection with setSelected
 * and read the live list back with getSelected. setEnabled switches all boxes on or off.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.horeca.R;

import java.util.ArrayList;
import java.util.List;

public class TradeObjectCheckAdapter extends RecyclerView.Adapter<TradeObjectCheckAdapter.CheckBoxViewHolder> {
    private List<TradeObjectDto> tradeObjects;
    /**
     * Membership is tested with List.contains, so it depends on TradeObjectDto equality; it must
     * not be null, since every bind queries it.
     */
    private List<TradeObjectDto> selectedObjects;
    private boolean enabled;

    public TradeObjectCheckAdapter(List<TradeObjectDto> tradeObjects, boolean isEnabled) {
        this.tradeObjects = tradeObjects;
        selectedObjects = new ArrayList<>();
        this.enabled = isEnabled;
    }

    /**
     * Returns the list itself, not a copy, so its contents keep changing as boxes are toggled.
     */
    public List<TradeObjectDto> getSelected() {
        return selectedObjects;
    }

    /**
     * Replaces the list the check listeners write to; rows already shown reflect it only once they
     * are bound again.
     */
    public void setSelected(List<TradeObjectDto> selected){
        selectedObjects = selected;
    }

    /**
     * Applies on the next bind of each row; visible checkboxes keep their state until then.
     */
    public void setEnabled(boolean isEnabled){
        this.enabled = isEnabled;
    }

    @Override
    public CheckBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trade_object_employee, parent, false);
        return new CheckBoxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CheckBoxViewHolder holder, int position) {
        final TradeObjectDto tradeObject = tradeObjects.get(position);
        holder.checkBox.setText(tradeObject.getName());
        // The recycled holder's listener belongs to another item
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedObjects.contains(tradeObject));
        holder.checkBox.setEnabled(enabled);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // ArrayList.add does not skip duplicates, and remove drops only the first equal
                // entry.
                if (isChecked)
                    selectedObjects.add(tradeObject);
                else
                    selectedObjects.remove(tradeObject);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tradeObjects == null ? 0 : tradeObjects.size();
    }

    public static class CheckBoxViewHolder extends RecyclerView.ViewHolder{
        private AppCompatCheckBox checkBox;

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.app_compat_check_box_name);
        }

    }
}
