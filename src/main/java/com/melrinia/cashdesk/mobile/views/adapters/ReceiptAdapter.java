/*
 * Binds rows from a receipts cursor. Each bind reads a ReceiptDto from the cursor's current row,
 * loads that receipt's open items by id and sums their discounted amounts. It then shows a status
 * icon, the total and the cashier name. The adapter is built without a cursor, so no rows appear
 * until one is supplied through the base class.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;

import java.math.BigDecimal;
import java.util.List;

public class ReceiptAdapter extends CursorRecyclerAdapter<ReceiptAdapter.ReceiptViewHolder> {

    public static class ReceiptViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView price;
        private TextView cashier;

        public ReceiptViewHolder(View itemView) {

            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.image_receipt);
            this.price = (TextView) itemView.findViewById(R.id.text_price);
            this.cashier = (TextView) itemView.findViewById(R.id.text_cashier);
        }
    }

    private ReceiptTable receiptDao = new ReceiptTable();

    private ReceiptItemDao receiptItemDao = new ReceiptItemDao();

    public ReceiptAdapter() {

        super(null);
    }

    @Override
    public void bindView(ReceiptViewHolder holder, Cursor cursor) {

        bindReceipt(holder, cursor);
    }

    public void bindReceipt(ReceiptViewHolder holder, Cursor cursor) {

        // readReceipt reads whichever row the base class has positioned the cursor on, so the
        // cursor must not be moved before this call.
        ReceiptDto receipt = receiptDao.readReceipt(cursor);
        // Each bind runs a separate item query for its receipt.
        List<ReceiptItemDto> receiptItems = receiptItemDao.listOpenItems(String.valueOf(receipt.getId()));

        // Only POSTPONED gets the cloud icon; every other status, null included, gets the plain
        // check.
        if (receipt.getStatus() != ReceiptDtoStatus.POSTPONED) {
            holder.icon.setImageResource(R.drawable.ic_check);
        }
        else {
            holder.icon.setImageResource(R.drawable.ic_check_cloud);
        }

        // Starting from zero means a receipt with no open items shows a zero total. For example,
        // items of 100.00 and 49.50 sum to 149.50.
        BigDecimal totalAmount = BigDecimal.ZERO;
        for (ReceiptItemDto item : receiptItems) {
            totalAmount = MoneyUtils.sum(totalAmount, item.getPriceForAllDiscounted());
        }
        holder.price.setText(MoneyFormat.formatRubles(totalAmount));

        String cashierName = receipt.getCashierName();
        // When the receipt stores no cashier name, the app's current cashier is shown instead.
        if (cashierName == null) {
            cashierName = App.getInstance().getCashierName();
        }
        holder.cashier.setText(cashierName);
    }

    @Override
    public ReceiptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }

    public ReceiptViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_receipt, parent, false);
        return new ReceiptViewHolder(v);
    }
}
