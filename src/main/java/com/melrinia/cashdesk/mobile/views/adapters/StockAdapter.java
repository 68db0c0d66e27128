/*
 * Lists stock balances from the replyrests_v2 model in a RecyclerView, using the same residue row
 * layout as the shop stock list. onBindViewHolder takes the StockPositionTypeV2 at the given
 * position and fills the count, name and barcode views. Three helpers compute these values and
 * substitute " - " where the product is absent.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.egais.simplexml.replyrests_v2.StockPositionTypeV2;
import com.melrinia.cashdesk.mobile.horeca.R;

import java.util.List;

public class StockAdapter
        extends RecyclerView.Adapter<StockAdapter.StockViewHolder> {

    private List<StockPositionTypeV2> items;

    public StockAdapter(List<StockPositionTypeV2> items) {
        this.items = items;
    }

    @Override
    public StockAdapter.StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_alcohol_residue, parent, false);
        return new StockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StockViewHolder holder, int position) {
        StockPositionTypeV2 item = items.get(position);

        holder.countView.setText(getQuantityText(item));
        holder.nameView.setText(getProductName(item));
        // The product's alcohol code is what appears in the barcode view.
        holder.barcodeView.setText(getAlcCode2(item));
    }

    private String getAlcCode2(StockPositionTypeV2 item) {
        if (item.getProduct() == null)
            return " - ";
        // Only a null product is replaced by " - "; otherwise the stored code is returned
        // unchanged.
        return item.getProduct().getAlcCode();
    }

    /**
     * Picks the short name first, falling back to the full name and finally to " - ".
     */
    private String getProductName(StockPositionTypeV2 item) {
        if (item.getProduct() == null)
            return " - ";
        if (item.getProduct().getShortName() != null)
            return item.getProduct().getShortName();
        else if (item.getProduct().getFullName() != null)
            return item.getProduct().getFullName();
        return " - ";
    }

    private String getQuantityText(StockPositionTypeV2 item) {
        // Truncates rather than rounds: a quantity whose string form is 7.999 is shown as "x7",
        // while one printing as 5 stays "x5".
        String quantity = "x" + item.getQuantity();

        if (quantity.contains(".")) { // show the whole part only
            return quantity.substring(0, quantity.indexOf("."));
        }

        return quantity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class StockViewHolder extends RecyclerView.ViewHolder {

        private TextView alcMarkView;
        private TextView nameView;
        private TextView countView;
        private TextView barcodeView;

        /**
         * Lookups happen once per holder, and a recycled holder keeps these references for later
         * binds.
         */
        public StockViewHolder(View itemView) {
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
