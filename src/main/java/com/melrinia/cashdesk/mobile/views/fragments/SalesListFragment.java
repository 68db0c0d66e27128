/*
 * Builds a per-product sales summary for the date range held by StatisticsActivity and shows it in
 * a RecyclerView with sort toggles for price and name. loadSales reads the closed receipts in that
 * range, sums the quantity and total price of each receipt item under its description, subtracts
 * returns and purchases, drops entries whose net price is zero and passes the rest to a
 * SaleItemsAdapter created on the first non-empty load. Each toggle's sort state is stored as the
 * drawable resource id its icon shows, where blue means active and black inactive; once loadSales
 * has run, exactly one toggle is blue after every click. Each sort reorders the list returned by
 * the adapter's getItems and then notifies the adapter.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.SaleItem;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.StatisticsActivity;
import com.melrinia.cashdesk.mobile.views.adapters.SaleItemsAdapter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SalesListFragment extends BaseToolbarFragment {

    private ImageView sortPriceIcon;
    private ImageView sortNameIcon;
    private StatisticsActivity statisticsActivity;
    private RecyclerView salesList;

    /**
     * These hold R.drawable ids, not sort codes, and the click switches match against those ids,
     * so any other value makes a click do nothing. Both are 0 until loadSales first runs.
     */
    private int priceSortState;
    private int nameSortState;

    public static SalesListFragment newInstance() {
        return new SalesListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sales, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statisticsActivity = (StatisticsActivity) getActivity();
        bindViews(view);
        // loadSales needs bindViews to have run, because it sets both icons and reads the
        // RecyclerView.
        setupSortClicks();
        loadSales();
    }

    private void bindViews(View view) {
        sortPriceIcon = view.findViewById(R.id.image_sort_by_price);
        sortNameIcon = view.findViewById(R.id.image_sort_by_alphabet);
        salesList = view.findViewById(R.id.recycler_sales);
    }

    private void setupSortClicks() {
        addDisposable(ClickObservables.clicksThrottled(sortPriceIcon).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // A black icon turns blue in its own direction and turns the name icon black; a
                // blue icon flips direction. Example: ascending_black becomes ascending_blue with
                // an ascending sort, and a second tap gives descending_blue with a descending
                // sort.
                switch (priceSortState) {
                    case R.drawable.ic_sort_ascending_black:
                        priceSortState = R.drawable.ic_sort_ascending_blue;
                        sortPriceIcon.setImageResource(priceSortState);
                        toggleNameSortIcon();
                        sortByPriceAscending();
                        break;
                    case R.drawable.ic_sort_descending_black:
                        priceSortState = R.drawable.ic_sort_descending_blue;
                        sortPriceIcon.setImageResource(priceSortState);
                        toggleNameSortIcon();
                        sortByPriceDescending();
                        break;
                    case R.drawable.ic_sort_ascending_blue:
                        priceSortState = R.drawable.ic_sort_descending_blue;
                        sortPriceIcon.setImageResource(priceSortState);
                        sortByPriceDescending();
                        break;
                    case R.drawable.ic_sort_descending_blue:
                        priceSortState = R.drawable.ic_sort_ascending_blue;
                        sortPriceIcon.setImageResource(priceSortState);
                        sortByPriceAscending();
                        break;
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(sortNameIcon).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // Same scheme as the price toggle: a black icon turns blue in its own direction
                // and turns the price icon black, while a blue icon flips between A to Z and Z to
                // A.
                switch (nameSortState) {
                    case R.drawable.ic_sort_az_black:
                        nameSortState = R.drawable.ic_sort_az_blue;
                        sortNameIcon.setImageResource(nameSortState);
                        togglePriceSortIcon();
                        sortByNameAscending();
                        break;
                    case R.drawable.ic_sort_za_black:
                        nameSortState = R.drawable.ic_sort_za_blue;
                        sortNameIcon.setImageResource(nameSortState);
                        togglePriceSortIcon();
                        sortByNameDescending();
                        break;
                    case R.drawable.ic_sort_az_blue:
                        nameSortState = R.drawable.ic_sort_za_blue;
                        sortNameIcon.setImageResource(nameSortState);
                        sortByNameDescending();
                        break;
                    case R.drawable.ic_sort_za_blue:
                        nameSortState = R.drawable.ic_sort_az_blue;
                        sortNameIcon.setImageResource(nameSortState);
                        sortByNameAscending();
                        break;

                }
            }
        }));
    }

    /**
     * Turns a blue price icon black with the same direction; a state that is already black stays
     * as it is, but the image is set again anyway.
     */
    private void togglePriceSortIcon() {
        switch (priceSortState) {
            case R.drawable.ic_sort_ascending_blue:
                priceSortState = R.drawable.ic_sort_ascending_black;
                break;
            case R.drawable.ic_sort_descending_blue:
                priceSortState = R.drawable.ic_sort_descending_black;
                break;
        }
        sortPriceIcon.setImageResource(priceSortState);

    }

    /**
     * Name counterpart of togglePriceSortIcon, used when the price toggle becomes active.
     */
    private void toggleNameSortIcon() {
        switch (nameSortState) {
            case R.drawable.ic_sort_az_blue:
                nameSortState = R.drawable.ic_sort_az_black;
                break;
            case R.drawable.ic_sort_za_blue:
                nameSortState = R.drawable.ic_sort_za_black;
                break;
        }
        sortNameIcon.setImageResource(nameSortState);
    }

    private void sortByNameAscending() {
        if (salesList.getAdapter() != null) {
            List<SaleItem> items = ((SaleItemsAdapter) salesList.getAdapter()).getItems();
            // A list of zero or one item is already in order, so the adapter is not notified for
            // it. Collections.sort is stable, so descriptions that are equal ignoring case keep
            // their previous relative order.
            if (items.size() > 1) {
                Collections.sort(items, new Comparator<SaleItem>() {
                    @Override
                    public int compare(SaleItem o1, SaleItem o2) {
                        return o1.getDescription().compareToIgnoreCase(o2.getDescription());
                    }
                });
                salesList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void sortByNameDescending() {
        if (salesList.getAdapter() != null) {
            List<SaleItem> items = ((SaleItemsAdapter) salesList.getAdapter()).getItems();
            if (items.size() > 1) {
                // Swapping the arguments reverses the order; ties still keep their previous
                // relative order.
                Collections.sort(items, new Comparator<SaleItem>() {
                    @Override
                    public int compare(SaleItem o1, SaleItem o2) {
                        return o2.getDescription().compareToIgnoreCase(o1.getDescription());
                    }
                });
                salesList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets the sort to price ascending, which matches the sortByPriceAscending call at the end.
     * If either date is null, the adapter keeps whatever it showed before. If no receipts are
     * found, an existing adapter is emptied.
     */
    public void loadSales() {
        priceSortState = R.drawable.ic_sort_ascending_blue;
        nameSortState = R.drawable.ic_sort_az_black;
        sortPriceIcon.setImageResource(priceSortState);
        sortNameIcon.setImageResource(nameSortState);

        if (statisticsActivity.getDateFrom() != null && statisticsActivity.getDateTo() != null) {
            // The query bounds are the epoch milliseconds of the activity's two Calendars, read
            // again on every call.
            List<ReceiptDto> receipts = new ReceiptTable().findClosedBetween(statisticsActivity.getDateFrom().getTimeInMillis(),
                    statisticsActivity.getDateTo().getTimeInMillis());
            if (!receipts.isEmpty()) {
                ReceiptItemDao itemDao = new ReceiptItemDao();
                // Keyed by the exact description text, so equal descriptions across receipts merge
                // into one row, while any difference in case or spacing gives separate rows.
                Map<String, SaleItem> salesMap = new HashMap<>();

                for (ReceiptDto receipt : receipts) {
                    ReceiptDtoType receiptType = receipt.getReceiptType();
                    // Items are loaded one receipt at a time, with the receipt id passed as a
                    // string.
                    List<ReceiptItemDto> items = itemDao.readAll(itemDao.openItemsCursor(String.valueOf(receipt.getId())));
                    for (ReceiptItemDto item : items) {
                        BigDecimal count = item.getQuantity();
                        BigDecimal price = item.getPriceForAll();
                        // SALE_RETURN and PURCHASE items count against the totals, and every other
                        // receipt type adds as is. Example: a sale of 3 for 300 and a return of 1
                        // for 100 under the same description give count 2 and price 200.
                        switch (receiptType) {
                            case SALE_RETURN:
                                count = count.negate();
                                price = price.negate();
                                break;
                            case PURCHASE:
                                count = count.negate();
                                price = price.negate();
                                break;
                        }
                        // The first occurrence creates the SaleItem from the signed values, and
                        // later ones add to its count and price.
                        if (salesMap.containsKey(item.getDescription())) {
                            SaleItem alreadyAdded = salesMap.get(item.getDescription());
                            alreadyAdded.setCount(alreadyAdded.getCount().add(count));
                            alreadyAdded.setPrice(alreadyAdded.getPrice().add(price));
                        } else {
                            SaleItem newItem = new SaleItem(item.getDescription(),
                                    count,
                                    price);
                            salesMap.put(item.getDescription(), newItem);
                        }
                    }
                }

                // An entry whose net price is zero is dropped even if its count is not zero; a
                // sale of 2 for 100 that is fully returned is one example. compareTo treats 0.00
                // as zero whatever the scale, and removal goes through the iterator so the loop
                // does not throw ConcurrentModificationException.
                Iterator<String> iter = salesMap.keySet().iterator();
                while (iter.hasNext()) {
                    if (salesMap.get(iter.next()).getPrice().compareTo(BigDecimal.ZERO) == 0) {
                        iter.remove();
                    }
                }

                // This local list shadows the RecyclerView field, hence this.salesList below.
                // HashMap values come in no defined order, which the sort at the end settles.
                List<SaleItem> salesList = new ArrayList<>(salesMap.values());
                // The adapter and layout manager are set up only on the first non-empty load;
                // later loads replace the adapter's items.
                if (this.salesList.getAdapter() == null) {
                    SaleItemsAdapter adapter = new SaleItemsAdapter(salesList);
                    this.salesList.setNestedScrollingEnabled(false);
                    this.salesList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    this.salesList.setAdapter(adapter);
                } else {
                    ((SaleItemsAdapter) this.salesList.getAdapter()).setItems(salesList);
                    this.salesList.getAdapter().notifyDataSetChanged();
                }
                sortByPriceAscending();
            } else if (this.salesList.getAdapter() != null) {
                ((SaleItemsAdapter) this.salesList.getAdapter()).setItems(new ArrayList<SaleItem>());
                this.salesList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void sortByPriceAscending() {
        if (salesList.getAdapter() != null) {
            List<SaleItem> items = ((SaleItemsAdapter) salesList.getAdapter()).getItems();
            if (items.size() > 1) {
                // BigDecimal compareTo orders by value, so 5 and 5.00 tie, and negative totals
                // from returns or purchases come first.
                Collections.sort(items, new Comparator<SaleItem>() {
                    @Override
                    public int compare(SaleItem o1, SaleItem o2) {
                        return o1.getPrice().compareTo(o2.getPrice());
                    }
                });
                salesList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void sortByPriceDescending() {
        if (salesList.getAdapter() != null) {
            List<SaleItem> items = ((SaleItemsAdapter) salesList.getAdapter()).getItems();
            if (items.size() > 1) {
                Collections.sort(items, new Comparator<SaleItem>() {
                    @Override
                    public int compare(SaleItem o1, SaleItem o2) {
                        // The reversed argument order puts the highest total first.
                        return o2.getPrice().compareTo(o1.getPrice());
                    }
                });
                salesList.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
