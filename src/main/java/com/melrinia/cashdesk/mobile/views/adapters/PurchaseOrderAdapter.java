/*
 * Shows purchase order documents from a cursor as rows with number, total, date and status. For
 * each row bindView decodes the document, loads its items through a second DAO and adds up their
 * amounts. Every bind therefore issues one item query per visible document.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.PurchaseOrderDocument;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocumentStatus;
import com.melrinia.cashdesk.client.bean.PurchaseOrderItem;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderDocumentDao;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderItemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PurchaseOrderAdapter extends CursorRecyclerAdapter<PurchaseOrderAdapter.PurchaseOrderHolder> {

    private PurchaseOrderDocumentDao documentDao;
    private PurchaseOrderItemDao itemDao;

    public PurchaseOrderAdapter() {
        super(null);
        documentDao = new PurchaseOrderDocumentDao();
        itemDao = new PurchaseOrderItemDao();
    }

    @Override
    public void bindView(PurchaseOrderHolder purchaseOrderHolder, Cursor cursor) {
        PurchaseOrderDocument document = documentDao.readDocument(cursor);
        List<PurchaseOrderItem> items = itemDao.findByDocumentId(document.getId());

        // A document without a number shows "-" after the prefix symbol.
        String nz = "\u2116 " + (document.getDocumentNumber() == null ? "-" : document.getDocumentNumber());

        purchaseOrderHolder.numberText.setText(nz);

        // The total starts at zero, so a document with no items shows a zero total.
        BigDecimal sum = BigDecimal.ZERO;
        for(PurchaseOrderItem item : items) {
            sum = MoneyUtils.sum(sum, item.getAmount());
        }

        purchaseOrderHolder.priceText.setText(MoneyFormat.formatRubles(sum));

        // The document date is treated as epoch milliseconds and shown day-first with seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        purchaseOrderHolder.dateText.setText(sdf.format(new Date(document.getDocumentDate())));

        // Unsent documents get the unsent label whatever their status. Among sent ones only the
        // three listed statuses get a label, and any other status leaves the text empty.
        String status = "";
        if (!document.isSent()) {
            status = "Не отправлен";
        } else if (document.getStatus() == PurchaseOrderDocumentStatus.DRAFT) {
            status = "Новый";
        } else if (document.getStatus() == PurchaseOrderDocumentStatus.CONFIRMED) {
            status = "Подтвержден";
        } else if (document.getStatus() == PurchaseOrderDocumentStatus.EXECUTED) {
            status = "Завершен";
        }

        purchaseOrderHolder.statusText.setText(status);

    }

    @Override
    public PurchaseOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_order, parent, false);
        return new PurchaseOrderHolder(view);
    }

    /**
     * Static holder that only caches the row's views; all content is set in bindView.
     */
    public static class PurchaseOrderHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView numberText;
        private TextView priceText;
        private TextView dateText;
        private TextView statusText;

        public PurchaseOrderHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.image_order);
            numberText = (TextView)itemView.findViewById(R.id.text_number);
            priceText = (TextView)itemView.findViewById(R.id.text_price);
            dateText = (TextView)itemView.findViewById(R.id.text_date);
            statusText = (TextView)itemView.findViewById(R.id.text_status);
        }
    }
}
