/*
 * Shows receipt item history rows from a cursor, decoding each row into a ReceiptItemDto. Each row
 * shows price, quantity, discount or markup, VAT, calculation method, payment subject and
 * contractor. Open child items of each item are read with an extra query per bind and shown in a
 * nested list. Their discounted totals are added to the row's sum. The adapter starts without a
 * cursor, so rows appear only after swapCursor supplies one.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.components.custom_views.UntouchableRecyclerView;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;

import java.math.BigDecimal;
import java.util.List;

/**
 * Extends the raw base type, so the holder arrives as RecyclerView.ViewHolder and is cast to
 * HistoryItemViewHolder.
 */
public class ReceiptItemHistoryAdapter extends CursorRecyclerAdapter {

    /**
     * Used for the nested list's layout manager and to read the INN string resource.
     */
    private Context context;
    /**
     * Replaced on each bind that has children, so it holds only the nested adapter of the row
     * bound most recently.
     */
    private ReceiptItemAdapter itemsAdapter;

    public ReceiptItemHistoryAdapter(Context context) {
        // With a null cursor, getItemCount returns 0 until swapCursor supplies data.
        super(null);
        this.context = context;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, Cursor cursor) {
        // The cast holds because createItemViewHolder creates only HistoryItemViewHolder.
        bindItem((HistoryItemViewHolder) holder, cursor);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void bindItem(final HistoryItemViewHolder holder, final Cursor cursor) {

        ReceiptItemDao receiptItemDao = new ReceiptItemDao();
        // The base onBindViewHolder has already moved the cursor to this row.
        ReceiptItemDto item = receiptItemDao.readDto(cursor);

        holder.descriptionView.setText(String.format("%s", item.getDescription()));
        holder.priceView.setText(MoneyFormat.formatRubles(item.getPrice()));
        holder.quantityView.setText(String.format("%s x", MoneyFormat
                .formatQuantity(item.getQuantity())));

        BigDecimal discountValue = item.getDiscount();

        // Uses compareTo, so a null discount or any zero such as 0.00 counts as no discount and
        // hides the discount lines.
        boolean isDiscount = discountValue != null && discountValue
                .compareTo(BigDecimal.ZERO) != 0;
        if (isDiscount) {
            holder.saleTitleView.setVisibility(View.VISIBLE);
            holder.saleView.setVisibility(View.VISIBLE);

            // A positive value is labelled as a discount and a negative one as a markup. The
            // amount is shown with abs, so only the label carries the sign.
            holder.saleTitleView.setText(discountValue
                    .signum() == 1 ? "Скидка" : "Надбавка");
            holder.sumTitleView.setText(discountValue
                    .signum() == 1 ? "Сумма со скидкой" : "Сумма с надбавкой");
            // Percent types show the rate with a percent sign, so -5 shows as 5% under the markup
            // label. Other types show the absolute discount for all units in rubles.
            if (item.getDiscountType() == DiscountType.PERCENT)
                holder.saleView.setText(String.format("%s%%",
                        MoneyFormat.formatPlainRate(discountValue.abs())));
            else
                holder.saleView.setText(MoneyFormat.formatRubles(item.getDiscountForAllItems().abs()));
        }
        else {

            // Resets the sum title, because a recycled holder may still show a discount or markup
            // title.
            holder.sumTitleView.setText("Сумма");
            holder.saleTitleView.setVisibility(View.GONE);
            holder.saleView.setVisibility(View.GONE);
        }

        // One query per bind, for this item's open children on the same receipt.
        List<ReceiptItemDto> childReceiptItems = receiptItemDao.listOpenChildren(item.getReceiptId(), item.getId());
        BigDecimal totalPrice = item.getPriceForAllDiscounted();

        // For example, an item total of 200 with children at 30 and 20 gives a sum of 250.
        if (childReceiptItems != null && !childReceiptItems.isEmpty()) {
            itemsAdapter = new ReceiptItemAdapter();
            itemsAdapter.setItems(childReceiptItems);
            holder.modifiersList.setLayoutManager(new LinearLayoutManager(context));
            holder.modifiersList.setAdapter(itemsAdapter);
            holder.modifiersLayout.setVisibility(View.VISIBLE);
            holder.modifiersList.setFocusable(false);

            for (ReceiptItemDto childItem : childReceiptItems) {
                totalPrice = totalPrice.add(childItem.getPriceForAllDiscounted());
            }
        } else {
            // Clearing the adapter keeps a recycled holder from showing the previous row's
            // children.
            holder.modifiersList.setAdapter(null);
            holder.modifiersLayout.setVisibility(View.GONE);
        }

        holder.sumView.setText(MoneyFormat.formatRubles(totalPrice));

        // VAT is shown only for a non-null, non-zero value, and 20 shows as the formatted amount
        // followed by "%".
        if (item.getVatValue() != null && item.getVatValue().compareTo(BigDecimal.ZERO) != 0) {
            holder.vatView.setVisibility(View.VISIBLE);
            holder.vatTitleView.setVisibility(View.VISIBLE);
            holder.vatView.setText(String.format("%s%%", MoneyFormat
                    .formatAmount(item.getVatValue())));
        }
        else {
            holder.vatView.setVisibility(View.GONE);
            holder.vatTitleView.setVisibility(View.GONE);
        }

        // Made visible first so a holder recycled from a row without a method shows the text
        // again.
        holder.calcMethodView.setVisibility(View.VISIBLE);
        if (item.getCalculationMethod() == null)
            holder.calcMethodView.setVisibility(View.GONE);
        else
            holder.calcMethodView.setText(item.getCalculationMethod().getDescription());
        holder.paymentSubjectView.setText(item.getPaymentSubject().getDescription());
        if (item.getContractorActivityType() != null) {
            holder.contractorView.setVisibility(View.VISIBLE);
            holder.contractorTypeView.setVisibility(View.VISIBLE);
            holder.contractorTypeView.setText(item.getContractorActivityType().getDescription());
            // The contractor line is the INN label, the INN and the name joined by spaces. String
            // concatenation turns a null part into "null".
            String contractorInfo = context.getString(R.string.inn) + " " + item.getContractorInn() + " " + item.getContractorName();
            holder.contractorView.setText(contractorInfo);
        }
        else {
            holder.contractorView.setVisibility(View.GONE);
            holder.contractorTypeView.setVisibility(View.GONE);
        }
    }

    /**
     * A single view type is used; viewType does not affect the layout.
     */
    public HistoryItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receipt_item_history, parent, false);
        return new HistoryItemViewHolder(view);
    }

    class HistoryItemViewHolder extends RecyclerView.ViewHolder{

        TextView descriptionView;
        TextView priceView;
        TextView quantityView;
        TextView saleTitleView;
        TextView saleView;
        TextView sumTitleView;
        TextView sumView;
        TextView vatTitleView;
        TextView vatView;
        TextView paymentSubjectView;
        TextView calcMethodView;
        TextView contractorView;
        TextView contractorTypeView;

        RelativeLayout modifiersLayout;
        UntouchableRecyclerView modifiersList;


        private HistoryItemViewHolder(View view) {
            super(view);
            descriptionView = view.findViewById(R.id.text_description);
            priceView = view.findViewById(R.id.text_price);
            quantityView = view.findViewById(R.id.text_quantity);
            saleTitleView = view.findViewById(R.id.text_sale_title);
            saleView = view.findViewById(R.id.text_sale);
            sumTitleView = view.findViewById(R.id.text_sum_title);
            sumView = view.findViewById(R.id.text_sum);
            vatTitleView = view.findViewById(R.id.text_vat_title);
            vatView = view.findViewById(R.id.text_vat);
            paymentSubjectView = view.findViewById(R.id.text_payment_subject);
            calcMethodView = view.findViewById(R.id.text_calc_method);
            contractorView = view.findViewById(R.id.text_contractor);
            contractorTypeView = view.findViewById(R.id.text_contractor_type);

            modifiersLayout = view.findViewById(R.id.relative_layout_modifiers);
            modifiersList = view.findViewById(R.id.recycler_view_modifiers);
        }
    }
}
