/*
 * Shows receipt items in a list where plus and minus buttons change each item's quantity in place,
 * so the edited list is read back through getItems. Each bind looks up the item's nomenclature and
 * the composite good for the adapter's documentId. The composite's quantity is the step the
 * buttons add or subtract. addItems appends new items built from a nomenclature-to-quantity map
 * and does not notify the view.
 */
package com.melrinia.cashdesk.mobile.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.CompositeGood;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.db.dao.CompositeGoodDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class EditReceiptItemsAdapter extends RecyclerView.Adapter<EditReceiptItemsAdapter.EditReceiptItemViewHolder> {

    /**
     * The list is stored as passed, not copied, so quantity edits and appended items are visible
     * to whoever supplied it.
     */
    private List<ReceiptItemDto> items;
    /**
     * Parent key passed with the nomenclature id to the composite good lookup on every bind.
     */
    private Long documentId;

    public EditReceiptItemsAdapter(final List<ReceiptItemDto> items, final Long documentId) {
        this.items = items;
        this.documentId = documentId;
    }

    @NonNull
    @Override
    public EditReceiptItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.modifier_edit_receipt_item, parent, false);
        return new EditReceiptItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final EditReceiptItemViewHolder holder, final int position) {
        ReceiptItemDto item = items.get(position);

        // Two database reads per bind: the nomenclature by the item's id turned into a string,
        // then the composite good keyed by documentId and that nomenclature's id.
        NomenclatureDto nomenclature = new NomenclatureDao().findById(String.valueOf(item.getNomenclatureId()));
        CompositeGood composite = new CompositeGoodDao().findByParentAndNomenclature(documentId, nomenclature.getId());

        holder.nameView.setText(nomenclature.getName());
        holder.priceView.setText(MoneyFormat.formatAmount(item.getPriceForAllDiscounted()));
        String quantity = MoneyFormat.formatQuantity(item.getQuantity());
        holder.quantityInput.getEditText().setText(quantity);

        // Plus adds the composite's quantity and minus adds its negation, so both go through the
        // same changeQuantity path. Listeners are set again on every bind, so a recycled holder
        // acts on its current item.
        holder.addButton.setOnClickListener(v -> changeQuantity(holder, item, nomenclature.getWeighted(), composite.getQuantity()));
        holder.subButton.setOnClickListener(v -> changeQuantity(holder, item, nomenclature.getWeighted(), composite.getQuantity().negate()));
        FormValidator.removeNewlines(holder.quantityInput);
        FormValidator.clearErrorOnType(holder.quantityInput);
    }

    /**
     * FormValidator.addAmount applies the step to the quantity field and returns the new quantity.
     * The price label is then recomputed as unit price times the quantity parsed back from the
     * field text, not from the returned value. It is shown with plain toString and without the
     * discount used at bind time. For example, a price of 150 and a field reading 3 give 450. The
     * item's quantity is updated last.
     */
    private void changeQuantity(final EditReceiptItemViewHolder holder, final ReceiptItemDto item,
                                final boolean weighted, final BigDecimal quantity) {
        BigDecimal newQuantity = FormValidator.addAmount(holder.quantityInput,
                weighted, quantity);
        holder.priceView.setText(MoneyUtils.multiply(new BigDecimal[]{item.getPrice(), MoneyUtils.parseAmount(holder.quantityInput.getEditText().getText().toString())}).toString());
        item.setQuantity(newQuantity);
    }

    /**
     * Returns the same list instance, including quantity edits and items added by addItems.
     */
    public List<ReceiptItemDto> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class EditReceiptItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        Button addButton;
        Button subButton;
        TextView priceView;
        TextInputLayout quantityInput;

        private EditReceiptItemViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.text_name);
            addButton = view.findViewById(R.id.button_add);
            subButton = view.findViewById(R.id.button_sub);
            priceView = view.findViewById(R.id.text_price);
            quantityInput = view.findViewById(R.id.text_input_quantity);
        }
    }

    /**
     * For each map entry, builds an item from these values: the receipt id parsed with
     * Long.valueOf, so a non-numeric id throws; the nomenclature's id and selling price; the map's
     * quantity; and parentId. Items are appended in the map's iteration order. No notify call is
     * made here, so the list on screen changes only once the adapter is refreshed.
     */
    public void addItems(String receiptId, Map<Long, BigDecimal> nomenclatureQuantities, final Long parentId) {
        NomenclatureDao nomenclatureDao = new NomenclatureDao();
        for (Map.Entry<Long, BigDecimal> nomenclatureQuantity : nomenclatureQuantities.entrySet()) {
            NomenclatureDto nomenclature = nomenclatureDao.findById(String.valueOf(nomenclatureQuantity.getKey()));
            ReceiptItemDto receiptItem = new ReceiptItemDto();
            receiptItem.setReceiptId(Long.valueOf(receiptId));
            receiptItem.setNomenclatureId(nomenclature.getId());
            receiptItem.setQuantity(nomenclatureQuantity.getValue());
            receiptItem.setPrice(nomenclature.getSellingPrice());
            receiptItem.setParentId(parentId);
            items.add(receiptItem);
        }
    }
}
