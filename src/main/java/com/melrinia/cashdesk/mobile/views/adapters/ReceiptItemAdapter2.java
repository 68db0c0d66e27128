/*
 * Binds receipt line items from a cursor into list rows. Each row shows the name, the discounted
 * total, a quantity-times-price line with an optional discount suffix, a VAT label, an optional
 * contractor name and a nested list of modifiers. For each row, bindView reads the item through
 * ReceiptItemDao and looks up its nomenclature to decide whether an alcohol-mark warning replaces
 * the VAT label. It then loads the item's open child items into a ReceiptItemAdapter shown in the
 * row's recycler view. The DAO lookups run again on every bind.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.components.custom_views.UntouchableRecyclerView;
import com.melrinia.cashdesk.mobile.db.dao.ContractorDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;

import java.math.BigDecimal;
import java.util.List;

public class ReceiptItemAdapter2 extends CursorAdapter {

    private LayoutInflater inflater;
    /**
     * Shared by all rows: each bind that finds modifiers replaces it with a new adapter, so it
     * refers only to the most recently bound row's modifiers.
     */
    private ReceiptItemAdapter modifiersAdapter;

    public ReceiptItemAdapter2(Context context) {
        // No initial cursor and no auto-requery; rows appear once a cursor is given to the
        // adapter.
        super(context, null, false);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.item_receipt_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder;
        // The holder is created once per recycled row view and then reused from the view's tag.
        if (view.getTag() == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ReceiptItemDao receiptItemDao = new ReceiptItemDao();
        NomenclatureDao nomenclatureDao = new NomenclatureDao();
        ContractorDao contractorDao = new ContractorDao();

        ReceiptItemDto receiptItemDto = receiptItemDao.readDto(cursor);
        // findFromValue yields null for a VAT value it does not know, and in that case the label
        // is blanked.
        EnumVat vatValue = EnumVat.findFromValue(receiptItemDto.getVatValue());
        if (vatValue != null) {
            viewHolder.vatInfo.setText(vatValue.getName());
            // Resets the color to that of the item info text, because a recycled row may still
            // carry the red warning color.
            viewHolder.vatInfo.setTextColor(viewHolder.receiptItemInfo.getTextColors());
        } else {
            viewHolder.vatInfo.setText("");
        }
        // Hidden first so a recycled row does not keep a previous item's contractor; it reappears
        // only for items with a nomenclature id and a contractor activity type.
        viewHolder.contractor.setVisibility(View.GONE);
        if (receiptItemDto.getNomenclatureId() != null) {
            NomenclatureDto nomenclatureDto = nomenclatureDao.findById(String.valueOf(receiptItemDto.getNomenclatureId()));

            if (nomenclatureDto != null) {
                // The warning overrides the VAT label only when UTM is enabled, the nomenclature
                // is alcohol and isEmpty3 holds for the item's serial; a missing nomenclature
                // leaves the VAT label as set.
                if (App.isUtmEnabled() && nomenclatureDto.isAlcohol() && CommonUtils.isEmpty3(receiptItemDto.getSerial())) {
                    viewHolder.vatInfo.setText(R.string.receipt_item_mark_not_found);
                    viewHolder.vatInfo.setTextColor(context.getResources().getColor(com.selderix.i9000s.api.R.color.red));

                }
            }

            if (receiptItemDto.getContractorActivityType() != null) {
                viewHolder.contractor.setVisibility(View.VISIBLE);
                viewHolder.contractor.setText(receiptItemDto.getContractorName());
            }
        }

        viewHolder.name.setText(String.format("%s", receiptItemDto.getDescription()));
        viewHolder.total.setText(MoneyFormat.formatAmount(receiptItemDto.getPriceForAllDiscounted()));
        String itemInfo = String.format("%s x %s", MoneyFormat.formatQuantity(receiptItemDto.getQuantity()),
                MoneyFormat.formatAmount(receiptItemDto.getPrice()));

        // A null or zero discount adds no suffix. A positive discount is shown with "-" and a
        // negative one with "+", both as absolute values.
        if (receiptItemDto.getDiscount() != null && receiptItemDto.getDiscount().compareTo(BigDecimal.ZERO) != 0) {
            String unitDiscount;
            // A percent discount of 10 gives a "-" sign, the formatted 10 and a percent sign, in
            // parentheses after the quantity and price. Amount discounts instead show the discount
            // for all items, while the sign still comes from the per-item discount.
            if (receiptItemDto.getDiscountType() == DiscountType.PERCENT) {
                unitDiscount = String.format("%s%s%%", receiptItemDto.getDiscount().signum() == 1 ? "-" : "+",
                        MoneyFormat.formatPlainRate(receiptItemDto.getDiscount().abs()));
            } else {
                unitDiscount = String.format("%s%s", receiptItemDto.getDiscount().signum() == 1 ? "-" : "+",
                        MoneyFormat.formatPlainRate(receiptItemDto.getDiscountForAllItems().abs()));
            }
            itemInfo = String.format("%s (%s)", itemInfo, unitDiscount);
        }

        viewHolder.receiptItemInfo.setText(itemInfo);

        // Modifiers are the open child items of this item within the same receipt.
        List<ReceiptItemDto> receiptItemModifiers = receiptItemDao.listOpenChildren(receiptItemDto.getReceiptId(), receiptItemDto.getId());
        if (receiptItemModifiers != null && !receiptItemModifiers.isEmpty()) {
            modifiersAdapter = new ReceiptItemAdapter();
            modifiersAdapter.setItems(receiptItemModifiers);
            viewHolder.modifiersList.setLayoutManager(new LinearLayoutManager(context));
            viewHolder.modifiersList.setAdapter(modifiersAdapter);
            viewHolder.modifiersLayout.setVisibility(View.VISIBLE);
            viewHolder.modifiersList.setFocusable(false);
        } else {
            // Clearing the adapter keeps a recycled row from showing another item's modifiers.
            viewHolder.modifiersList.setAdapter(null);
            viewHolder.modifiersLayout.setVisibility(View.GONE);
        }
    }

    private class ViewHolder {

        private TextView name;
        private TextView total;
        private TextView receiptItemInfo;
        private TextView vatInfo;
        private TextView contractor;
        private RelativeLayout modifiersLayout;
        private UntouchableRecyclerView modifiersList;

        private ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.text_name);
            total = (TextView) convertView.findViewById(R.id.text_total);
            receiptItemInfo = (TextView) convertView.findViewById(R.id.text_receipt_item_info);
            vatInfo = (TextView) convertView.findViewById(R.id.text_vat_info);
            contractor = (TextView) convertView.findViewById(R.id.text_contractor);
            modifiersLayout = (RelativeLayout) convertView.findViewById(R.id.relative_layout_modifiers);
            modifiersList = (UntouchableRecyclerView) convertView.findViewById(R.id.recycler_view_modifiers);
        }
    }
}
