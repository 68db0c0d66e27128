/*
 * Lists trade objects by name and address, shows the one currently chosen in App in bold, and
 * reports row taps to a TradeObjectSelectListener. The list and the listener arrive through
 * setters, not a constructor.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;

import java.util.List;

public class TradeObjectAdapter extends RecyclerView.Adapter<TradeObjectAdapter.TradeObjectViewHolder>{
    /**
     * Null until setTradeObjects is called, which getItemCount reports as no items; setting a list
     * does not notify the adapter, so the caller has to refresh it.
     */
    private List<TradeObjectDto> tradeObjects;
    private TradeObjectSelectListener listener;

    @Override
    public TradeObjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tradeobject, parent, false);
        return new TradeObjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TradeObjectViewHolder holder, int position) {
        final TradeObjectDto tradeObject = tradeObjects.get(position);
        holder.nameView.setText(tradeObject.getName());
        holder.addressView.setText(tradeObject.getAddress());

        // Matches by id against App's current trade object; the else branch resets rows that an
        // earlier bind made bold.
        if (App.getInstance().getCurrentTradeObject() != null &&
                App.getInstance().getCurrentTradeObject().getId()
                .equals(tradeObject.getId())){
            holder.nameView.setTypeface(holder.nameView.getTypeface(), Typeface.BOLD);
        } else
            holder.nameView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still gets taps,
                // and taps are ignored while it is null.
                if (listener != null)
                    listener.onTradeObjectSelected(tradeObject);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tradeObjects == null ? 0 : tradeObjects.size();
    }

    public void setTradeObjects(List<TradeObjectDto> tradeObjects) {
        this.tradeObjects = tradeObjects;
    }

    public void setListener(TradeObjectSelectListener listener) {
        this.listener = listener;
    }

    public static class TradeObjectViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView addressView;

        /**
         * Private, so holders are only made by onCreateViewHolder.
         */
        private TradeObjectViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            addressView = itemView.findViewById(R.id.text_address);
        }

    }

    public interface TradeObjectSelectListener{
        void onTradeObjectSelected(TradeObjectDto tradeObject);
    }

}
