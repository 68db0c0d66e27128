/*
 * Shows one online order item as a list row: its name, VAT percent, total after discounts,
 * contractor name and a quantity-by-price line. bindItem converts the item with
 * OnlineOrderHelper.toReceiptItem only to get the discounted total that ReceiptItemDto computes.
 * Every other field is read from the order item directly.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.online_order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.OnlineOrderItemDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.BaseViewHolder;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;

import java.math.BigDecimal;

class OrderItemHolder
        extends BaseViewHolder {
    /**
     * The views are looked up once in the constructor and reused each time the row is bound.
     */
    private TextView nameView;
    private TextView infoView;
    private TextView vatView;
    private TextView totalView;
    private TextView contractorView;
    
    OrderItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_receipt_item);
        this.nameView = (TextView) findView(R.id.text_name);
        this.infoView = (TextView) findView(R.id.text_receipt_item_info);
        this.vatView = (TextView) findView(R.id.text_vat_info);
        this.totalView = (TextView) findView(R.id.text_total);
        this.contractorView = (TextView) findView(R.id.text_contractor);
    }
    
    void bindItem(OnlineOrderItemDto onlineOrderItem) {
        ReceiptItemDto receiptItem = OnlineOrderHelper.toReceiptItem(onlineOrderItem);
        
        nameView.setText(onlineOrderItem.getDescription());
        
        if (onlineOrderItem.getVatValue() != null) {
            // Shows the formatted VAT followed by a percent sign; with no VAT the text is cleared,
            // so a reused row does not keep an old value.
            vatView.setText(String.format("%s%%", MoneyFormat.formatAmount(onlineOrderItem.getVatValue())));
        } else {
            vatView.setText("");
        }
        
        BigDecimal rawTotal = MoneyUtils.multiply(onlineOrderItem.getPrice(), onlineOrderItem.getQuantity());
        totalView.setText(MoneyFormat.formatRubles(rawTotal));
        // The row shows the total after discounts, as computed by the converted receipt item.
        totalView.setText(MoneyFormat.formatAmount(receiptItem.getPriceForAllDiscounted()));
        
        // The contractor line appears only when an activity type is set, but it shows the
        // contractor name.
        if (onlineOrderItem.getContractorActivityType() != null) {
            contractorView.setVisibility(View.VISIBLE);
            contractorView.setText(onlineOrderItem.getContractorName());
        } else {
            contractorView.setVisibility(View.GONE);
        }
        
        String info = String.format("%s x %s", MoneyFormat.formatQuantity(onlineOrderItem.getQuantity()),
                MoneyFormat.formatAmount(onlineOrderItem.getPrice()));
        
        // A zero discount is treated like no discount. compareTo ignores scale, so 0.00 also
        // counts as zero. A discount of 10 appends " (-10%)" after the quantity-by-price text,
        // using MoneyFormat's number formatting.
        if ((onlineOrderItem.getDiscount() != null) && (onlineOrderItem.getDiscount().compareTo(BigDecimal.ZERO) != 0)) {
            info = String.format("%s (%s)", info, String.format("-%s%%", MoneyFormat.formatAmount(onlineOrderItem.getDiscount())));
        }
        
        infoView.setText(info);
    }
}
