/*
 * Lists receipt items read-only, one row per item with its description, discounted total, VAT
 * label and a quantity-times-price line. Long presses are forwarded to an optional listener. Items
 * arrive through setItems, which replaces the list and redraws every row; until then the adapter
 * reports zero rows.
 */
package com.melrinia.cashdesk.mobile.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;

import java.util.List;

public class ReceiptItemsAdapter extends RecyclerView.Adapter<ReceiptItemsAdapter.ReceiptItemViewHolder>{

    /**
     * Null until setItems is called; getItemCount treats null as empty.
     */
    private List<ReceiptItemDto> items;
    private ReceiptItemLongClickListener listener;

    public void setListener(ReceiptItemLongClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ReceiptItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mspos_item_receipt_item, parent, false);
        return new ReceiptItemViewHolder(view);
    }

    public void setItems(List<ReceiptItemDto> items) {
        this.items = items;
        // Full refresh, since the new list may differ in every position.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ReceiptItemViewHolder holder, final int position) {
        ReceiptItemDto item = items.get(position);
        // Formatting with "%s" turns a null description into the text "null".
        holder.nameView.setText(String.format("%s", item.getDescription()));
        holder.totalView.setText(MoneyFormat.formatAmount(item.getPriceForAllDiscounted()));

        // The VAT label is the name of the enum constant matched from the item's VAT value.
        EnumVat enumVat = EnumVat.findFromValue(item.getVatValue());
        holder.vatInfoView.setText(enumVat.getName());

        // The row reads as the formatted quantity, " x ", then the formatted unit price, so two
        // units at 50 show both numbers joined by " x ".
        String receiptItemInfo = String.format("%s x %s", MoneyFormat.formatQuantity(item.getQuantity()),
                MoneyFormat.formatAmount(item.getPrice()));
        holder.infoView.setText(receiptItemInfo);

        // The lambda captures the position at bind time. The listener field is read at press time,
        // so a listener set after binding still receives the press.
        holder.itemView.setOnLongClickListener((v) -> onItemLongClick(position, v));
    }

    /**
     * Returns true even without a listener, so every long press is consumed.
     */
    private boolean onItemLongClick(final int position, View view) {
        if (listener != null) {
            listener.ItemLongClicked(view, position);
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ReceiptItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView totalView;
        TextView infoView;
        TextView vatInfoView;

        public ReceiptItemViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.text_name);
            totalView = view.findViewById(R.id.text_total);
            infoView = view.findViewById(R.id.text_receipt_item_info);
            vatInfoView = view.findViewById(R.id.text_vat_info);
        }
    }

    /**
     * Receives the row view and its adapter position for a long-pressed item.
     */
    public interface ReceiptItemLongClickListener {
        void ItemLongClicked(View view, int position);
    }
}
