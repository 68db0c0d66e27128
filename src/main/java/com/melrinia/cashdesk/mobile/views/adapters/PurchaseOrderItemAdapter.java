/*
 * Edits the quantities of purchase order items taken from a cursor. Each row shows a name, an
 * amount and an editable quantity. Plus and minus buttons change the quantity by one, and the
 * keyboard's Done action saves the typed text; both write through PurchaseOrderItemDao, keyed by
 * document and nomenclature id. bindView stores the bound item in the holder, and the listeners,
 * attached once per holder, read it back at event time. Editing is disabled for rows whose
 * document has already been sent.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.database.Cursor;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.PurchaseOrderDocument;
import com.melrinia.cashdesk.client.bean.PurchaseOrderItem;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderDocumentDao;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderItemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;

public class PurchaseOrderItemAdapter extends CursorRecyclerAdapter<PurchaseOrderItemAdapter.PurchaseOrderItemHolder> {

    private PurchaseOrderItemDao itemDao;
    private PurchaseOrderDocumentDao documentDao;

    public PurchaseOrderItemAdapter() {
        super(null);
        itemDao = new PurchaseOrderItemDao();
        documentDao = new PurchaseOrderDocumentDao();
    }

    @Override
    public void bindView(final PurchaseOrderItemHolder viewHolder, Cursor cursor) {
        PurchaseOrderItem item = itemDao.readItem(cursor);
        // The parent document is fetched for every row only to read its sent flag; its id is
        // passed as a string.
        PurchaseOrderDocument document = documentDao.findById(String.valueOf(item.getDocumentId()));


        // Must run on every bind, because the click and editor listeners act on whatever item the
        // holder holds when the event fires.
        viewHolder.setItem(item);
        viewHolder.descriptionText.setText(item.getName());
        viewHolder.priceText.setText(MoneyFormat.formatRubles(item.getAmount()));
        viewHolder.quantityLayout.getEditText().setText(MoneyFormat.formatQuantity(item.getQuantity()));

        // Both branches set all three controls, so a holder recycled from a sent document does not
        // stay locked when it shows an unsent one.
        if(document.isSent()) {
            viewHolder.addButton.setEnabled(false);
            viewHolder.subButton.setEnabled(false);
            viewHolder.quantityLayout.setEnabled(false);
        }
        else {
            viewHolder.addButton.setEnabled(true);
            viewHolder.subButton.setEnabled(true);
            viewHolder.quantityLayout.setEnabled(true);
        }

    }


    @Override
    public PurchaseOrderItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_order_item, parent, false);
        final PurchaseOrderItemHolder holder = new PurchaseOrderItemHolder(view);

        // The lambdas capture the holder rather than an item, so they stay valid when the holder
        // is rebound.
        holder.quantityLayout.getEditText().setOnEditorActionListener((v1, actionId, event) -> onEditorAction(holder, v1, actionId, event));
        holder.addButton.setOnClickListener(v1 -> onAddClicked(holder, v1));
        holder.subButton.setOnClickListener(v1 -> onSubClicked(holder, v1));
        return holder;
    }

    private boolean onEditorAction(PurchaseOrderItemHolder holder, TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        // Only the Done action saves. Unlike the buttons, the parsed text goes straight to the DAO
        // without passing through applyQuantity, so the field is not rewritten.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            PurchaseOrderItem item = holder.getItem();
            BigDecimal quantity = MoneyUtils.parseDecimal(v.getText().toString());

            changeQuantity(item, quantity);
        }

        return handled;
    }

    private void onAddClicked(PurchaseOrderItemHolder holder, View v) {
        // applyQuantity updates the field first, and the value it returns is what gets saved.
        this.changeQuantity(holder, holder.getItem(), BigDecimal.ONE);
    }

    private void onSubClicked(PurchaseOrderItemHolder holder, View v) {
        this.changeQuantity(holder, holder.getItem(), BigDecimal.ONE.negate());
    }


    /**
     * The field is updated before the DAO, so the saved value is the one applyQuantity settled on,
     * which is zero when the result is not positive.
     */
    private void changeQuantity(PurchaseOrderItemHolder holder, PurchaseOrderItem item, BigDecimal quantity) {
        quantity = this.applyQuantity(holder.quantityLayout, quantity);
        this.saveQuantity(item.getDocumentId(), item.getNomenclatureId(), quantity);
    }

    private void changeQuantity(PurchaseOrderItem item, BigDecimal quantity) {
        this.saveQuantity(item.getDocumentId(), item.getNomenclatureId(), quantity);
    }

    private void saveQuantity(Long documentId, Long nomenclatureId, BigDecimal quantity) {
        itemDao.updateQuantity(documentId, nomenclatureId, quantity);
    }

    /**
     * An empty field counts as zero at scale 3. The current text is combined with the change
     * through MoneyUtils.sum; a positive result is written back formatted, and anything else
     * becomes zero with the field showing "0". Example: if a minus press on "0" comes out at zero
     * or below, the field stays "0" and zero is returned for saving.
     */
    private BigDecimal applyQuantity(TextInputLayout quantityEdit, BigDecimal change) {
        BigDecimal val = BigDecimal.ZERO.setScale(3, BigDecimal.ROUND_HALF_UP);
        if (quantityEdit.getEditText().getText().toString().length() > 0) {
            val = MoneyUtils.parseAmount(quantityEdit.getEditText().getText().toString());
        }
        val = MoneyUtils.sum(0, val, change);
        if (val.compareTo(BigDecimal.ZERO) > 0) {
            quantityEdit.getEditText().setText(MoneyFormat.formatQuantity(val));
        } else {
            val = BigDecimal.ZERO;
            quantityEdit.getEditText().setText("0");
        }
        return val;
    }

    /**
     * Static holder that caches the row's views plus the currently bound item. The item accessors
     * are private but reachable from the enclosing adapter.
     */
    public static class PurchaseOrderItemHolder extends RecyclerView.ViewHolder {

        private TextView descriptionText;
        private TextView priceText;
        private TextInputLayout quantityLayout;
        private Button addButton;
        private Button subButton;

        private PurchaseOrderItem item;

        public PurchaseOrderItemHolder(View itemView) {
            super(itemView);

            descriptionText = (TextView) itemView.findViewById(R.id.text_description);
            priceText = (TextView) itemView.findViewById(R.id.text_price);
            quantityLayout = (TextInputLayout) itemView.findViewById(R.id.text_input_quantity);
            addButton = (Button) itemView.findViewById(R.id.button_add);
            subButton = (Button) itemView.findViewById(R.id.button_sub);
        }

        private PurchaseOrderItem getItem() {
            return item;
        }

        private void setItem(PurchaseOrderItem item) {
            this.item = item;
        }
    }
}
