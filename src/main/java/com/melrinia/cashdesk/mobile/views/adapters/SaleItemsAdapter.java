/*
 * Lists sale items with description, count and price, leaving each field blank when its value is
 * null. Every row gets a 16 dp bottom margin. The list can be replaced with setItems, which does
 * not notify the view.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.SaleItem;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;

import java.util.List;

public class SaleItemsAdapter extends RecyclerView.Adapter<SaleItemsAdapter.SaleItemViewHolder>{

    private List<SaleItem> items;
    /**
     * Taken from the parent in onCreateViewHolder and used during binding to convert 16 dp into
     * pixels for the row margin.
     */
    private Context context;

    public SaleItemsAdapter(List<SaleItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public SaleItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        context = parent.getContext();
        final View v = LayoutInflater.from(context).
                inflate(R.layout.item_sales, parent, false);
        return new SaleItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final SaleItemViewHolder holder, final int position) {
        SaleItem item = items.get(position);

        holder.descriptionView.setText(item.getDescription() == null ? "" : item.getDescription());
        holder.countView.setText(item.getCount() == null ? "" : item.getCount().toString());
        holder.priceView.setText(item.getPrice() == null ? "" : MoneyFormat.formatRubles(item.getPrice()));

        // The margin is set through the row's existing layout params on every bind, so recycled
        // rows keep the same spacing.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.bottomMargin = CommonUtils.dpToPx(context, 16);
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public List<SaleItem> getItems() {
        return items;
    }

    /**
     * No notify call is made, so the screen shows the new list only after the adapter is
     * refreshed.
     */
    public void setItems(List<SaleItem> items) {
        this.items = items;
    }

    public static class SaleItemViewHolder extends RecyclerView.ViewHolder {

        private TextView descriptionView;
        private TextView countView;
        private TextView priceView;


        public SaleItemViewHolder(View view) {
            super(view);
            descriptionView = view.findViewById(R.id.text_description);
            countView = view.findViewById(R.id.text_count);
            priceView = view.findViewById(R.id.text_price);
        }

    }
}
