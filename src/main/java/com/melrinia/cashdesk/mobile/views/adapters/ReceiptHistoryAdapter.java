/*
 * Binds rows of a receipt-history list from a database cursor. For each row it reads the receipt
 * from the cursor and fills a cached view holder with the number, total, status icon, status text,
 * receipt type and an optional date header. The number text comes from formatReceiptNumber. For
 * the date header, bindView briefly steps the shared cursor back one row to compare dates, then
 * returns it to the current row, so consecutive receipts of one day sit under a single header.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReceiptHistoryAdapter extends CursorAdapter {

    /**
     * Starts with no cursor and without auto-requery, so the list stays empty until a cursor is
     * given to the adapter.
     */
    public ReceiptHistoryAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_receipt_history, viewGroup, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder;
        // Row views are recycled, so the holder is built only the first time a view is bound and
        // is then reused from its tag.
        if (view.getTag() == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ReceiptTable receiptDao = new ReceiptTable();
        ReceiptDto receiptDto = receiptDao.readReceipt(cursor);

        // If both numbers are null the text is a dash directly; otherwise formatReceiptNumber can
        // still fall back to a dash, e.g. for fiscal number 0 and receipt number "0".
        if (receiptDto.getReceiptNumber() != null || receiptDto.getFiscalDocumentNumber() != null) {
            viewHolder.receiptNumber.setText(String.format("\u2116 %s", formatReceiptNumber(receiptDto)));
        } else {
            viewHolder.receiptNumber.setText("№ -");
        }

        FormValidator.setTextOrDash(viewHolder.totalAmount, receiptDto.getTotalAmount() == null ? null :
                MoneyFormat.formatRubles(receiptDto.getTotalAmount()));

        // The icon depends on the status, on the sync state for closed receipts, and on whether a
        // main receipt id is set, which picks the recreated variants; any status other than
        // closed, rejected or deleted gets the cloud icons.
        if (receiptDto.getStatus() == ReceiptDtoStatus.CLOSED) {
            if (receiptDto.getSyncStatus() == SyncStatus.SYNCHRONIZED.code) {
                viewHolder.statusIcon.setImageResource(receiptDto.getMainReceiptId() == null
                        ? R.drawable.ic_icon_receipt_registered_sync
                        : R.drawable.ic_icon_recreated_receipt_sync);
            } else {
                viewHolder.statusIcon.setImageResource(receiptDto.getMainReceiptId() == null
                        ? R.drawable.ic_icon_receipt_registered_not_sync
                        : R.drawable.ic_icon_recreated_receipt_not_sync_receipt);
            }
        } else if (receiptDto.getStatus() == ReceiptDtoStatus.REJECTED) {
            viewHolder.statusIcon.setImageResource(receiptDto.getMainReceiptId() == null
                    ? R.drawable.ic_icon_receipt_rejected
                    : R.drawable.ic_icon_receipt_recreated_rejected);
        } else if (receiptDto.getStatus() == ReceiptDtoStatus.DELETED) {
            viewHolder.statusIcon.setImageResource(R.drawable.ic_icon_receipt_deleted);
        } else {
            viewHolder.statusIcon.setImageResource(receiptDto.getMainReceiptId() == null
                    ? R.drawable.ic_icon_receipt_in_cloud
                    : R.drawable.ic_icon_recreated_receipt_in_cloud);
        }

        // A status time of 0 or less counts as unknown: only the description is shown, and further
        // down no date header is shown.
        if (receiptDto.getStatusTime() > 0) {
            viewHolder.status.setText(String.format("%s | %s",
                    DateFormats.timeFormat().format(new Date(receiptDto.getStatusTime())), receiptDto.getStatus().getDescription()));
        } else {
            viewHolder.status.setText(receiptDto.getStatus().getDescription());
        }

        // Заголовок с датой показываем, только если дата отличается от даты предыдущего чека
        DateFormat dateFormat = SimpleDateFormat.getDateInstance();
        String receiptDateString = dateFormat.format(new Date(receiptDto.getStatusTime()));
        String previousReceiptDateString = null;

        // The first row has no predecessor, so its previous date stays null and it gets a header
        // whenever its time is set.
        if (!cursor.isFirst()) {
            // Steps to the previous row to read its date; moveToNext then restores the original
            // position, which the rest of this method and the adapter rely on.
            cursor.moveToPosition(cursor.getPosition() - 1);
            ReceiptDto temp = receiptDao.readReceipt(cursor);
            previousReceiptDateString = dateFormat.format(new Date(temp.getStatusTime()));
            cursor.moveToNext();
        }

        // Dates are compared as default-locale formatted strings. For example, three receipts on
        // one day give a header on the first row and dividers on the other two; the divider is
        // hidden wherever a header shows.
        if ((previousReceiptDateString == null || !receiptDateString.equals(previousReceiptDateString)) && receiptDto.getStatusTime() > 0) {
            viewHolder.statusTime.setText(receiptDateString);
            viewHolder.statusTime.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.statusTime.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        viewHolder.type.setText(receiptDto.getReceiptType().getDescription());
    }

    /**
     * Prefers a positive fiscal document number, then a receipt number other than "0", else "-".
     * For example, fiscal null with receipt "17" gives "17", and fiscal 42 gives "42" whatever the
     * receipt number is.
     */
    private String formatReceiptNumber(ReceiptDto receiptDto) {
        String number;
        if (receiptDto.getFiscalDocumentNumber() != null && receiptDto.getFiscalDocumentNumber() > 0) {
            number = String.valueOf(receiptDto.getFiscalDocumentNumber());
        } else if (receiptDto.getReceiptNumber() != null && !receiptDto.getReceiptNumber().equals("0")) {
            number = receiptDto.getReceiptNumber();
        } else number = "-";
        return number;
    }

    private class ViewHolder {

        private TextView receiptNumber;
        private TextView totalAmount;
        private ImageView statusIcon;
        private TextView status;
        private TextView statusTime;
        private TextView type;
        private View divider;

        private ViewHolder(View convertView) {
            receiptNumber = (TextView) convertView.findViewById(R.id.text_receipt_number);
            totalAmount = (TextView) convertView.findViewById(R.id.text_total_amount);
            statusIcon = (ImageView) convertView.findViewById(com.selderix.i9000s.api.R.id.image);
            status = (TextView) convertView.findViewById(R.id.text_status);
            statusTime = (TextView) convertView.findViewById(R.id.text_status_time);
            divider = convertView.findViewById(R.id.view_divider);
            type = (TextView) convertView.findViewById(R.id.text_type);
        }
    }
}
