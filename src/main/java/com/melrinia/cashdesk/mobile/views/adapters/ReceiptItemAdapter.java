/*
 * Shows the lines of a receipt, one row per ReceiptItemDto. Each row gets a VAT label, the
 * description, the discounted line total and a "quantity x price" line with an optional discount
 * suffix. The contractor name appears when the item has a contractor activity type. When UTM is
 * enabled, an alcohol item with no serial shows a mark-not-found message in place of the VAT
 * label. setItems replaces the list without notifying, so callers must refresh the view
 * themselves.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ReceiptItemAdapter extends RecyclerView.Adapter<ReceiptItemAdapter.ItemViewHolder> {

    /**
     * Starts empty so getItemCount is zero before setItems.
     */
    private List<ReceiptItemDto> items = new ArrayList<>();

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView total;
        TextView info;
        TextView vat;
        TextView contractor;

        private ItemViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.text_name);
            total = (TextView) v.findViewById(R.id.text_total);
            info = (TextView) v.findViewById(R.id.text_receipt_item_info);
            vat = (TextView) v.findViewById(R.id.text_vat_info);
            contractor = (TextView) v.findViewById(R.id.text_contractor);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {

        bindItem(itemViewHolder, i);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return inflateViewHolder(viewGroup, i);
    }

    public ItemViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.modifier_receipt_item, viewGroup, false);
        ItemViewHolder txh = new ItemViewHolder(v);
        return txh;
    }

    public void bindItem(ItemViewHolder holder, int index) {

        ReceiptItemDto item = items.get(index);
        // A fresh DAO is created on every bind.
        NomenclatureDao nomenclatureDao = new NomenclatureDao();

        // A VAT value with no matching EnumVat gives null, which blanks the label.
        EnumVat vat = EnumVat.findFromValue(item.getVatValue());
        if (vat != null) {
            holder.vat.setText(vat.getName());
            // Gives the VAT label the same color states as the info line. In the blank branch the
            // color is left as it was.
            holder.vat.setTextColor(holder.info.getTextColors());
        }
        else {
            holder.vat.setText("");
        }

        // Hidden first for recycled rows. It is shown again only when the item has both a
        // nomenclature id and a contractor activity type.
        holder.contractor.setVisibility(View.GONE);

        if (item.getNomenclatureId() != null) {
            NomenclatureDto nomenclature = nomenclatureDao.findById(String.valueOf(item.getNomenclatureId()));
            // This runs after the VAT text is set, so it overrides that text. All four conditions
            // must hold: nomenclature found, UTM on, alcohol, and a serial that isEmpty3 treats as
            // empty.
            if (nomenclature != null  &&  App.isUtmEnabled()
                    && nomenclature.isAlcohol()  &&  CommonUtils.isEmpty3((Object) item.getSerial())) {
                holder.vat.setText(R.string.receipt_item_mark_not_found);
            }

            if (item.getContractorActivityType() != null) {
                holder.contractor.setVisibility(View.VISIBLE);
                holder.contractor.setText(item.getContractorName());
            }
        }

        // Formatting with "%s" turns a null description into the text "null" rather than throwing.
        holder.name.setText(String.format("%s", item.getDescription()));
        holder.total.setText(MoneyFormat.formatAmount(item.getPriceForAllDiscounted()));
        String text = String.format("%s x %s",
                MoneyFormat.formatQuantity(item.getQuantity()),
                MoneyFormat.formatAmount(item.getPrice()));

        // A null or zero discount adds no suffix. A positive discount is prefixed "-" and a
        // negative one "+", with the absolute value shown.
        if (item.getDiscount() != null && item.getDiscount().compareTo(BigDecimal.ZERO) != 0) {

            if (item.getDiscountType() == DiscountType.PERCENT) {
                // The percent case shows the rate itself, for example 2 x 50.00 with a discount of
                // 10 gives "2 x 50.00 (-10%)", with the number formats set by MoneyFormat; "%%"
                // produces the literal percent sign.
                text = String.format("%s (%s)",
                        text,
                        String.format("%s%s%%",
                                item.getDiscount().signum() == 1 ? "-" : "+",
                                MoneyFormat.formatPlainRate(item.getDiscount().abs())));
            }
            else {
                // The amount case shows discountForAllItems, but the sign still comes from
                // getDiscount, not from that amount.
                text = String.format("%s (%s)",
                        text,
                        String.format("%s%s",
                                item.getDiscount().signum() == 1 ? "-" : "+",
                                MoneyFormat.formatPlainRate(item.getDiscountForAllItems().abs())));
            }

        }
        holder.info.setText(text);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ReceiptItemDto> items) {
        this.items = items;
    }
}
