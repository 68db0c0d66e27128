/*
 * Builds a receipt from items entered one at a time and starts printing it. The item list fragment
 * is shown on creation; addItem swaps in the item-creation fragment, and onItemCreated pops it and
 * appends the new item. createReceipt checks the list and the paid amount, fills the shared
 * ReceiptDto and starts a PrintReceiptTask. A sticky PrintReceiptTask.Result2 event then replaces
 * the receipt and items with empty ones.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.fragments.MsposCreateReceiptItemFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptItemsFragment;
import com.melrinia.cashdesk.mobile.views.tasks.PrintReceiptTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsposReceiptActivity extends BaseActivity implements
        MsposCreateReceiptItemFragment.ReceiptItemListener,
        ReceiptItemsFragment.ReceiptItemsListener {

    /**
     * The same receipt and item list are reused across createReceipt calls until a print result
     * replaces them.
     */
    private ReceiptDto receipt;
    private List<ReceiptItemDto> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_no_tool_bar);

        showFragment(ReceiptItemsFragment.newInstance(), R.id.frame);

        receipt = new ReceiptDto();
        items = new ArrayList<>();
    }

    @Override
    public void onItemCreated(ReceiptItemDto item) {
        // Popping the creation fragment first returns to the list before it is refreshed with the
        // new item.
        getSupportFragmentManager().popBackStack();

        items.add(item);

        getItemsFragment().showItems(items);
    }

    @Override
    public void addItem() {
        showFragment(MsposCreateReceiptItemFragment.newInstance(), R.id.frame);
    }

    @Override
    public void createReceipt(ReceiptDtoType receiptType, TaxSystemCodeDto taxSystemCode, PaymentType paymentType,
                             BigDecimal paidAmount) {
        if (items.isEmpty()) {
            SnackbarUtils.showSnackbar(this, getString(R.string.error_empty_list));
            return;
        }
        receipt.setReceiptType(receiptType);
        receipt.setTaxSystem(taxSystemCode);
        BigDecimal total = BigDecimal.ZERO;

        // The total is the sum of each item's discounted price for its whole quantity, added with
        // MoneyUtils.sum.
        for (ReceiptItemDto item : items) {
            total = MoneyUtils.sum(total, item.getPriceForAllDiscounted());
        }

        // Underpayment is rejected: with a total of 450.00, paying 400.00 stops here, while paying
        // 500.00 goes on with change 50.00.
        if (paidAmount.compareTo(total) < 0) {
            SnackbarUtils.showSnackbar(this, getString(R.string.summ_error_small));
            return;
        }

        receipt.setTotalAmount(total);

        BigDecimal change = paidAmount.subtract(total);
        // Change is set only when positive, so exact payment leaves it unset.
        if (change.compareTo(BigDecimal.ZERO) > 0) {
            receipt.setChange(change);
        }

        // The map has one entry, keyed by the payment type's description, holding the total rather
        // than the amount paid.
        Map<String, BigDecimal> paments = new HashMap<>();
        paments.put(paymentType.getDescription(), total);
        receipt.setPaymentAmountsInfo(paments);

        // The cash or card field gets the full paid amount, change included, and any other payment
        // type sets neither.
        if (paymentType == PaymentType.CASH) {
            receipt.setCashAmount(paidAmount);
        } else if (paymentType == PaymentType.CARD) {
            receipt.setCardAmount(paidAmount);
        }


        PrintReceiptTask task = new PrintReceiptTask(receipt, items);
        task.executeAsync();
    }

    // region EventHandlers

    @Override
    public void removeItem(int itemIndex) {
        // The item is removed by its position, and the list fragment is then redrawn from the
        // updated list.
        items.remove(itemIndex);
        getItemsFragment().showItems(items);
    }

    private ReceiptItemsFragment getItemsFragment() {
        return (ReceiptItemsFragment) getSupportFragmentManager().findFragmentByTag(ReceiptItemsFragment.class.getName());
    }

    // endregion

    // region Event Handlers

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiptPrinted(PrintReceiptTask.Result2 result) {
        // The sticky result is consumed so it is not delivered again, and a fresh receipt and
        // empty list are started.
        EventBus.getDefault().removeStickyEvent(result);
        receipt = new ReceiptDto();
        items = new ArrayList<>();
        getItemsFragment().showItems(items);
    }


    // endregion
}
