/*
 * Shows the goods positions of a waybill in a RecyclerView, where the list may hold position
 * objects from either the v2 or the v3 waybill model. Each bind passes the raw item to three
 * helpers that test its type with instanceof, cast it and read the name, alcohol code and
 * quantity. Both versions expose a ProductInfoV2 product, so the helpers share the same fallbacks.
 * Any item of another type, or with missing data, is shown as " - ".
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.egais.simplexml.productref_v2.ProductInfoV2;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2.PositionType;
import com.melrinia.cashdesk.mobile.horeca.R;

import java.util.List;

public class PositionAdapter
        extends RecyclerView.Adapter<PositionAdapter.PositionViewHolder> {

    /**
     * The list is untyped so both waybill versions can share one adapter; the element type is
     * checked only in the helpers.
     */
    private List<?> items; /* PositionType v2 or v3 */

    public PositionAdapter(List<?> items) {
        this.items = items;
    }

    @Override
    public PositionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_alcohol_admission_details, parent, false);
        return new PositionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PositionViewHolder holder, int position) {
        // The position from onBindViewHolder indexes the list given to the constructor directly.
        Object item = items.get(position);
        holder.nameView.setText(getProductName(item));
        holder.alcCodeView.setText(getAlcCode(item));
        holder.countView.setText(getQuantityText(item));
    }

    /**
     * Prefers the short name, then the full name; a missing product or two null names give " - ".
     */
    private String getProductName(Object item) {
        if (item instanceof PositionType) {
            ProductInfoV2 p = ((PositionType) item).getProduct();
            if (p == null)
                return " - ";
            if (p.getShortName() != null)
                return p.getShortName();
            else if (p.getFullName() != null)
                return p.getFullName();
        }
        else if (item instanceof com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3.PositionType) {
            ProductInfoV2 p = ((com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3.PositionType) item).getProduct();
            if (p == null)
                return " - ";
            if (p.getShortName() != null)
                return p.getShortName();
            else if (p.getFullName() != null)
                return p.getFullName();
        }
        return " - ";
    }

    /**
     * Alcohol code of the product, or " - " when the product or its code is missing.
     */
    private String getAlcCode(Object item) {
        if (item instanceof PositionType) {
            ProductInfoV2 p = ((PositionType) item).getProduct();
            if (p != null && p.getAlcCode() != null)
                return p.getAlcCode();
        }
        else if (item instanceof com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3.PositionType) {
            ProductInfoV2 p = ((com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3.PositionType) item).getProduct();
            if (p != null && p.getAlcCode() != null)
                return p.getAlcCode();
        }
        return " - ";
    }

    /**
     * The quantity is shown as-is behind an "x", keeping any fractional part: a quantity printing
     * as 2.5 gives "x2.5", and a null quantity gives " - ".
     */
    private String getQuantityText(Object item) {
        if (item instanceof PositionType) {
            PositionType position = (PositionType) item;
            if (position.getQuantity() != null)
                return "x" + position.getQuantity();
        }
        else if (item instanceof com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3.PositionType) {
            com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3.PositionType position =
                    (com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3.PositionType) item;
            if (position.getQuantity() != null)
                return "x" + position.getQuantity();
        }
        return " - ";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the three text views of a row so that binding does no lookups.
     */
    class PositionViewHolder extends RecyclerView.ViewHolder {

        private TextView alcCodeView;
        private TextView nameView;
        private TextView countView;

        public PositionViewHolder(View itemView) {
            super(itemView);
            alcCodeView = (TextView) itemView
                    .findViewById(R.id.text_alccode);
            countView = (TextView) itemView
                    .findViewById(R.id.text_count);
            nameView = (TextView) itemView
                    .findViewById(R.id.text_name);
        }
    }
}
