/*
 * Shows the online orders as a list with pull to refresh, an empty-state view, and toolbar items
 * for search and filter. The hosting activity must implement four callback interfaces, checked in
 * onAttach. The fragment keeps no order data and only forwards user actions to the activity:
 * refresh swipes, search text, filter clicks, and order clicks through the adapter. The activity
 * sends results back through showOrders, which stops the refresh spinner, sets toolbar item
 * visibility and replaces the adapter contents. showOrders uses views and menu items assigned in
 * onViewCreated and setupMenu, so both must have run before it is called.
 */
package com.melrinia.cashdesk.mobile.views.online_orders;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melrinia.cashdesk.client.bean.OnlineOrderDto;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.custom_views.PaddingDividerDecoration;
import com.melrinia.cashdesk.mobile.views.fragments.BaseToolbarFragment;
import com.melrinia.cashdesk.mobile.views.online_orders.adapter.OnlineOrderAdapter;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.CancelReasonListener;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.DismissListener;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.OrderAdapterHost;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.OrderClickListener;

import java.util.List;

public class OnlineOrdersFragment extends BaseToolbarFragment {

    private SwipeRefreshLayout  swipeRefresh;
    private OrderAdapterHost    filterListener;
    private OnlineOrderAdapter  adapter;
    /**
     * Receives search text on every change, and null when the search view closes.
     */
    private CancelReasonListener      searchListener;
    private DismissListener     refreshListener;
    private OrderClickListener  orderListener;
    private MenuItem            searchItem;
    private View                emptyView;
    private MenuItem            filterItem;
    /**
     * True from the moment the search field gains focus until the search view is closed;
     * showOrders reads it to decide which toolbar items to show.
     */
    private boolean             searchActive;

    public static OnlineOrdersFragment newInstance() {
        return new OnlineOrdersFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each check throws if its interface is missing, so the activity must implement all four
        // before this fragment can attach.
        if (context instanceof CancelReasonListener) {
            searchListener = (CancelReasonListener) context;
        } else {
            throw new IllegalArgumentException("!context instanceof OnSearchListener");
        }
        if (context instanceof OrderAdapterHost) {
            filterListener = (OrderAdapterHost) context;
        } else {
            throw new IllegalArgumentException("!context instanceof OnFilterListener");
        }
        if (context instanceof OrderClickListener) {
            orderListener = (OrderClickListener) context;
        } else {
            throw new IllegalArgumentException("!context instanceof OnOrderSelectedListener");
        }
        if (context instanceof DismissListener) {
            refreshListener = (DismissListener) context;
        } else {
            throw new IllegalArgumentException("!context instanceof OnSearchListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_menu, container, false);
        inflater.inflate(R.layout.fragment_online_orders, (FrameLayout) contentView.findViewById(R.id.frame));
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureDrawer((Toolbar) findView(R.id.toolbar), savedInstanceState);
        emptyView = view.findViewById(R.id.linear_empty);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only asks the activity to reload; the spinner keeps running until showOrders
                // stops it when the response is shown.
                refreshListener.onRefreshRequested();
            }
        });
        // Order clicks go straight from the adapter to the activity.
        adapter = new OnlineOrderAdapter(orderListener);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new PaddingDividerDecoration(getContext(), R.drawable.shape_divider_padding_left_16dp));
    }

    @Override
    protected String getTitle() {
        return getString(R.string.navigation_online_orders);
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_online_orders;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter item opens the filter screen through the activity; any other item goes to the
        // base class.
        if (item.getItemId() == R.id.menu_item_filter) {
            filterListener.onFilterClick();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void setupMenu(final Menu menu) {
        super.setupMenu(menu);
        filterItem = menu.findItem(R.id.menu_item_filter);
        searchItem = menu.findItem(R.id.menu_item_search);

        // Both submit and every text change send the query, so the list re-filters as the user
        // types; returning false leaves the search view's default handling in place.
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchListener.onReasonEntered(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchListener.onReasonEntered(newText);
                return false;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus does not reset searchActive; only closing the search view does.
                if (hasFocus) {
                    searchActive = true;
                    filterItem.setVisible(false);
                }
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                filterItem.setVisible(true);
                searchActive = false;
                // Null clears the search text in the activity's filter and brings back the
                // unsearched list.
                searchListener.onReasonEntered(null);
                return false;
            }
        });
    }

    public void showOrders(List<OnlineOrderDto> orders) {
        // Every result ends the refresh spinner, whether it came from a swipe or from another
        // reload.
        swipeRefresh.setRefreshing(false);
        // Filter and search are hidden when there is nothing to show, but search stays visible
        // during a search. Filter also stays hidden during a search.
        filterItem.setVisible(!searchActive && orders != null && !orders.isEmpty());
        // Example: during a search that matches nothing, orders is empty, so the filter item stays
        // hidden, the search item stays visible and the empty view shows.
        searchItem.setVisible(searchActive || (orders != null && !orders.isEmpty()));
        boolean showEmptyMessage = orders == null || orders.isEmpty();
        emptyView.setVisibility(showEmptyMessage
                ? View.VISIBLE
                : View.GONE);
        // The adapter gets the list as passed, which may be null.
        adapter.setOrders(orders);
        adapter.notifyDataSetChanged();
    }

}
