/*
 * Shows a list of items as rows of text with a checkbox and keeps the checked ones in a separate
 * list that the rows add to and remove from as the user toggles them. Each row's text comes from
 * the converter, and its checked state is read from the checked list on every bind, so the list,
 * not the views, holds the selection. Turning off checkability rebinds all rows with disabled text
 * and checkbox, and row taps then do nothing.
 */
package com.melrinia.cashdesk.mobile.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.common.converters.ItemConverter;
import com.melrinia.cashdesk.mobile.horeca.R;

import java.util.ArrayList;
import java.util.List;

public class ItemCheckAdapter<T> extends RecyclerView.Adapter {
    private List<T> items;
    /**
     * Starts empty; getCheckedItems returns this same list, so callers see later toggles, and
     * setCheckedItems swaps in a caller's list that the rows then change.
     */
    private List<T> checkedItems;
    private ItemConverter<T> converter;
    private ItemCheckListener<T> listener;
    private boolean checkable = true;

    public interface ItemCheckListener<T> {
        void onItemChecked(T item);
        void onItemUnchecked(T item);
    }

    class CheckItemViewHolder<T> extends RecyclerView.ViewHolder {
        private TextView textView;
        private CheckBox checkBox;

        CheckItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(com.melrinia.cashdesk.mobile.horeca.R.layout.item_check_box, parent, false));

            this.textView = itemView.findViewById(R.id.text);
            this.checkBox = itemView.findViewById(com.melrinia.cashdesk.mobile.horeca.R.id.check_box);

            // A tap anywhere on the row flips the checkbox, which in turn runs the change listener
            // set in bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkable)
                        checkBox.setChecked(!checkBox.isChecked());
                }
            });
        }

        void bind(T item, ItemConverter<T> converter, final List<T> checkedItems, boolean enabled, final ItemCheckListener<T> listener) {
            textView.setText(converter.itemToString(item));
            textView.setEnabled(enabled);

            // The old listener is detached first because holders are recycled: otherwise setting
            // the state for the new item would fire the previous item's listener and toggle that
            // item in the checked list.
            checkBox.setOnCheckedChangeListener(null);

            checkBox.setChecked(checkedItems.contains(item));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Toggles by membership rather than by isChecked, so the list decides the
                    // outcome; the outside listener hears of the change before the list is
                    // updated.
                    if(checkedItems.contains(item)) {
                        if (listener != null)
                            listener.onItemUnchecked(item);

                        checkedItems.remove(item);
                    } else {
                        if (listener != null)
                            listener.onItemChecked(item);

                        checkedItems.add(item);
                    }
                }
            });

            checkBox.setEnabled(enabled);
        }
    }

    public ItemCheckAdapter(List<T> items, ItemConverter<T> converter) {
        this.items = items;
        this.converter = converter;
        this.checkedItems = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CheckItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public List<T> getCheckedItems() {
        return this.checkedItems;
    }

    public void setCheckedItems(List<T> items) {
        this.checkedItems = items;
    }

    public CheckItemViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CheckItemViewHolder<>(parent);
    }

    public void bindHolder(CheckItemViewHolder holder, int position) {
        // The checkable flag becomes the enabled state of both text and checkbox.
        holder.bind(items.get(position), converter, checkedItems, checkable, listener);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return items == null ? 0 : items.size();
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        notifyDataSetChanged();
    }
}
