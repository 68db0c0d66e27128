/*
 * Lists shop stock balances from the replyrestsshop_v2 model in a RecyclerView. Each row shows a
 * whole-number quantity, the product name and the product's alcohol code. Each value comes from a
 * small helper that reads the ShopPositionType at that position.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.egais.simplexml.replyrestsshop_v2.ShopPositionType;
import com.melrinia.cashdesk.mobile.horeca.R;

import java.util.List;

public class ShopStockAdapter extends RecyclerView.Adapter<ShopStockAdapter.ShopViewHolder> {

    private List<ShopPositionType> items;

    public ShopStockAdapter(List<ShopPositionType> items) {
        this.items = items;
    }

    @Override
    public ShopStockAdapter.ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_alcohol_residue, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        ShopPositionType item = items.get(position);

        holder.countView.setText(getQuantityText(item));
        holder.nameView.setText(getProductName(item));
        // The alcohol code goes into the view looked up as text_barcode.
        holder.barcodeView.setText(getAlcCode3(item));
    }

    private String getQuantityText(ShopPositionType item) {
        // The quantity's string form gets an "x" prefix, and everything from the first dot on is
        // dropped: a quantity printing as 12.750 becomes "x12". There is no rounding, so 0.9
        // becomes "x0".
        String quantity = "x" + item.getQuantity();

        if (quantity.contains(".")) { // show the whole part only
            return quantity.substring(0, quantity.indexOf("."));
        }

        return quantity;
    }

    private String getProductName(ShopPositionType item) {
        // Same name fallback as the other stock list: short name, then full name, then " - ".
        if (item.getProduct() == null)
            return " - ";
        if (item.getProduct().getShortName() != null)
            return item.getProduct().getShortName();
        else if (item.getProduct().getFullName() != null)
            return item.getProduct().getFullName();
        return " - ";
    }

    private String getAlcCode3(ShopPositionType item) {
        if (item.getProduct() == null)
            return " - ";
        // Returns the code as stored; only a missing product is replaced by " - ".
        return item.getProduct().getAlcCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ShopViewHolder extends RecyclerView.ViewHolder {

        private TextView alcMarkView;
        private TextView nameView;
        private TextView countView;
        private TextView barcodeView;

        /**
         * All four views of the shared residue row layout are looked up; binding fills the count,
         * name and barcode.
         */
        public ShopViewHolder(View itemView) {
            super(itemView);
            barcodeView = (TextView) itemView
                    .findViewById(R.id.text_barcode);
            alcMarkView = (TextView) itemView
                    .findViewById(R.id.text_alcohol_mark);
            nameView = (TextView) itemView
                    .findViewById(R.id.text_name);
            countView = (TextView) itemView
                    .findViewById(R.id.text_count);
        }
    }
}
