/*
 * Builds a statistics screen of closed receipts. reloadStatistics takes a date range from the
 * hosting StatisticsActivity and loads the closed receipts in that range from ReceiptTable.
 * countReceipts then adds each receipt into a count and a BigDecimal sum for its type. The rows
 * are filled into the linear_root container as SalesItemView items: bold headings through
 * addBoldRow and plain rows through addRow. Purchase, refund, correction and cash rows are left
 * out when PermissionChecker denies them. The sums live in fields that these methods share, so
 * each load must clear the container and call resetTotals before it counts.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.components.custom_views.SalesItemView;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.StatisticsActivity;

import java.math.BigDecimal;
import java.util.List;

public class DocumentsFragment extends BaseToolbarFragment {

    /**
     * Holds the rows. It is bound in onViewCreated, so reloadStatistics must not run before the
     * view exists.
     */
    private ViewGroup container;
    /**
     * Set by casting the host activity, so this fragment only works inside a StatisticsActivity,
     * which supplies the date range.
     */
    private StatisticsActivity activity;

    /**
     * Each receipt type has a count and a running sum. The sums start at BigDecimal.ZERO so that
     * the first add in countReceipts has a value to add to.
     */
    private int saleCount;
    private BigDecimal saleTotal = BigDecimal.ZERO;
    private int saleReturnCount;
    private BigDecimal saleReturnTotal = BigDecimal.ZERO;
    private int purchaseCount;
    private BigDecimal purchaseTotal = BigDecimal.ZERO;
    private int purchaseReturnCount;
    private BigDecimal purchaseReturnTotal = BigDecimal.ZERO;
    private int entryCashCount;
    private BigDecimal entryCashTotal = BigDecimal.ZERO;
    private int payCashCount;
    private BigDecimal payCashTotal = BigDecimal.ZERO;
    private int correctionSaleCount;
    private BigDecimal correctionSaleTotal = BigDecimal.ZERO;
    private int correctionSaleReturnCount;
    private BigDecimal correctionSaleReturnTotal = BigDecimal.ZERO;
    private int correctionPurchaseCount;
    private BigDecimal correctionPurchaseTotal = BigDecimal.ZERO;
    private int correctionPurchaseReturnCount;
    private BigDecimal correctionPurchaseReturnTotal = BigDecimal.ZERO;
    /**
     * Section totals: documentCount covers sale, sale return, purchase and purchase return;
     * correctionCount covers the four correction types; cashOperationCount covers cash entries and
     * payouts. Example: two SALE receipts and one ENTRY_CASH receipt give documentCount 2 and
     * cashOperationCount 1.
     */
    private int documentCount;
    private int correctionCount;
    private int cashOperationCount;

    /**
     * Takes no arguments, since all input comes from the activity at load time.
     */
    public static DocumentsFragment newInstance() {
        return new DocumentsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_documents, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The activity must be set before reloadStatistics runs, because that method calls its
        // date getters.
        activity = (StatisticsActivity) getActivity();
        bindViews(view);
        reloadStatistics();
    }

    private void bindViews(View view) {
        container = view.findViewById(R.id.linear_root);
    }

    /**
     * Rebuilds every row from scratch. If either date is unset, it stops after clearing, leaving
     * an empty screen and zeroed totals.
     */
    public void reloadStatistics() {
        // Totals are zeroed before every load, or it would add onto the previous sums: a view
        // made anew has an empty container while this instance keeps the sums of its last load.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        resetTotals();
        if (activity.getDateFrom() == null || activity.getDateTo() == null) { return; }
        // Both bounds go to the query as epoch milliseconds taken from the activity's Calendar
        // values.
        List<ReceiptDto> receiptDtoList = new ReceiptTable().findClosedBetween(activity.getDateFrom().getTimeInMillis(), activity.getDateTo().getTimeInMillis());
        countReceipts(receiptDtoList);

        // Rows are added in display order, because addView appends each one below the previous.
        addBoldRow("Документы", String.valueOf(documentCount), null);
        addRow("Приход", String.valueOf(saleCount), MoneyFormat.formatRubles(saleTotal));
        addRow("Возврат прихода", String.valueOf(saleReturnCount), MoneyFormat.formatRubles(saleReturnTotal));
        // Permission checks hide only rows; countReceipts has already counted every receipt type
        // regardless of them.
        if (PermissionChecker.isAllowed(Permission.RECEIPTS_PAYMENT_TYPE)) {
            addRow("Расход", String.valueOf(purchaseCount), MoneyFormat.formatRubles(purchaseTotal));
        }
        if (PermissionChecker.isAllowed(Permission.RECEIPTS_REFUND)) {
            addRow("Возврат расхода", String.valueOf(purchaseReturnCount), MoneyFormat.formatRubles(purchaseReturnTotal));
        }
        // Balance is sales plus purchase returns, less sale returns and purchases. Example: sales
        // 1000, purchase returns 50, sale returns 200 and purchases 300 give 1000 + 50 - 200 - 300
        // = 550. It uses all four sums even when a permission hid the purchase rows.
        BigDecimal balance = saleTotal.add(purchaseReturnTotal).subtract(saleReturnTotal).subtract(purchaseTotal);
        // A null count leaves the middle column blank, because addBoldRow turns it into an empty
        // string.
        addBoldRow("Баланс", null, MoneyFormat.formatRubles(balance));
        if (PermissionChecker.isAllowed(Permission.RECEIPTS_CORRECTION)) {
            addBoldRow("Коррекции", String.valueOf(correctionCount), null);
            addRow("Прихода", String.valueOf(correctionSaleCount), MoneyFormat.formatRubles(correctionSaleTotal));
            addRow("Возврата прихода", String.valueOf(correctionSaleReturnCount), MoneyFormat.formatRubles(correctionSaleReturnTotal));
            addRow("Расхода", String.valueOf(correctionPurchaseCount), MoneyFormat.formatRubles(correctionPurchaseTotal));
            addRow("Возврата расхода", String.valueOf(correctionPurchaseReturnCount), MoneyFormat.formatRubles(correctionPurchaseReturnTotal));
        }
        // The payouts row in this section is the one addRow gives the larger bottom margin. It is
        // added only when this permission is granted.
        if (PermissionChecker.isAllowed(Permission.RECEIPTS_CASH_OPERATION)) {
            addBoldRow("Внесение и выплаты", String.valueOf(cashOperationCount), null);
            addRow("Сумма внесений", String.valueOf(entryCashCount), MoneyFormat.formatRubles(entryCashTotal));
            addRow("Сумма выплат", String.valueOf(payCashCount), MoneyFormat.formatRubles(payCashTotal));
        }
    }

    /**
     * Adds each receipt into its type's count and sum, and into one section total. Types not
     * listed fall to default and are left out of every figure. An empty list leaves all values at
     * zero.
     */
    private void countReceipts(List<ReceiptDto> receiptDtoList) {
        for (ReceiptDto receiptDto : receiptDtoList) {
            ReceiptDtoType receiptType = receiptDto.getReceiptType();
            switch (receiptType) {
                case SALE:
                    saleCount++;
                    saleTotal = saleTotal.add(receiptDto.getTotalAmount());
                    documentCount++;
                    break;
                case SALE_RETURN:
                    saleReturnCount++;
                    saleReturnTotal = saleReturnTotal.add(receiptDto.getTotalAmount());
                    documentCount++;
                    break;
                case PURCHASE:
                    purchaseCount++;
                    purchaseTotal = purchaseTotal.add(receiptDto.getTotalAmount());
                    documentCount++;
                    break;
                case PURCHASE_RETURN:
                    purchaseReturnCount++;
                    purchaseReturnTotal = purchaseReturnTotal.add(receiptDto.getTotalAmount());
                    documentCount++;
                    break;

                case ENTRY_CASH:
                    entryCashCount++;
                    entryCashTotal = entryCashTotal.add(receiptDto.getTotalAmount());
                    cashOperationCount++;
                    break;
                case PAY_CASH:
                    payCashCount++;
                    payCashTotal = payCashTotal.add(receiptDto.getTotalAmount());
                    cashOperationCount++;
                    break;

                case CORRECTION_SALE:
                    correctionSaleCount++;
                    correctionSaleTotal = correctionSaleTotal.add(receiptDto.getTotalAmount());
                    correctionCount++;
                    break;
                case CORRECTION_SALE_RETURN:
                    correctionSaleReturnCount++;
                    correctionSaleReturnTotal = correctionSaleReturnTotal.add(receiptDto.getTotalAmount());
                    correctionCount++;
                    break;
                case CORRECTION_PURCHASE:
                    correctionPurchaseCount++;
                    correctionPurchaseTotal = correctionPurchaseTotal.add(receiptDto.getTotalAmount());
                    correctionCount++;
                    break;
                case CORRECTION_PURCHASE_RETURN:
                    correctionPurchaseReturnCount++;
                    correctionPurchaseReturnTotal = correctionPurchaseReturnTotal.add(receiptDto.getTotalAmount());
                    correctionCount++;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds a plain full-width row as a SalesItemView. Null texts are shown as empty strings.
     */
    private void addRow(String descriptionText, String countText, String priceText) {
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are converted from dp to pixels for the current screen: 16 dp at the sides and
        // the top.
        int margin = CommonUtils.dpToPx(getActivity(), 16);
        int margin24 = CommonUtils.dpToPx(getActivity(), 24);
        // the last row of the list gets a larger bottom margin
        if ("Сумма выплат".equals(descriptionText)) {
            lp.setMargins(margin, margin, margin, margin24);
        } else {
            lp.setMargins(margin, margin, margin, 0);
        }
        SalesItemView item = new SalesItemView(getActivity());
        item.setValues(descriptionText == null ? "" : descriptionText, countText == null ? "" : countText, priceText == null ? "" : priceText);
        item.setLayoutParams(lp);
        container.addView(item);
    }

    /**
     * Adds a heading row whose three texts are bold. Its 32 dp top margin, twice that of a plain
     * row, sets each section apart from the one above.
     */
    private void addBoldRow(String descriptionText, String countText, String priceText) {
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = CommonUtils.dpToPx(getActivity(), 16);
        int margin32 = CommonUtils.dpToPx(getActivity(), 32);
        lp.setMargins(margin, margin32, margin, 0);

        // Nulls are replaced first because the span ranges below call length() on each text.
        if (descriptionText == null) {
            descriptionText = "";
        }
        if (countText == null) {
            countText = "";
        }
        if (priceText == null) {
            priceText = "";
        }
        SpannableString boldDescription = new SpannableString(descriptionText);
        // Each span runs from 0 to the text's length, so the whole column is bold.
        boldDescription.setSpan(new StyleSpan(Typeface.BOLD), 0, descriptionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString boldCount = new SpannableString(countText);
        boldCount.setSpan(new StyleSpan(Typeface.BOLD), 0, countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString boldPrice = new SpannableString(priceText);
        boldPrice.setSpan(new StyleSpan(Typeface.BOLD), 0, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SalesItemView item = new SalesItemView(getActivity());
        item.setValues(boldDescription, boldCount, boldPrice);
        item.setLayoutParams(lp);
        container.addView(item);
    }

    /**
     * Sets every count and sum back to zero. It must run before countReceipts, or sums carry over
     * from the previous load.
     */
    private void resetTotals() {
        saleCount = 0;
        saleTotal = BigDecimal.ZERO;
        saleReturnCount = 0;
        saleReturnTotal = BigDecimal.ZERO;
        purchaseCount = 0;
        purchaseTotal = BigDecimal.ZERO;
        purchaseReturnCount = 0;
        purchaseReturnTotal = BigDecimal.ZERO;
        entryCashCount = 0;
        entryCashTotal = BigDecimal.ZERO;
        payCashCount = 0;
        payCashTotal = BigDecimal.ZERO;
        correctionSaleCount = 0;
        correctionSaleTotal = BigDecimal.ZERO;
        correctionSaleReturnCount = 0;
        correctionSaleReturnTotal = BigDecimal.ZERO;
        correctionPurchaseCount = 0;
        correctionPurchaseTotal = BigDecimal.ZERO;
        correctionPurchaseReturnCount = 0;
        correctionPurchaseReturnTotal = BigDecimal.ZERO;
        documentCount = 0;
        correctionCount = 0;
        cashOperationCount = 0;
    }
}
