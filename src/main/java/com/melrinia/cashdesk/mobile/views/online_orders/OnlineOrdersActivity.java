/*
 * Hosts the online orders screen. It keeps the full list of loaded orders and the current filter,
 * and any change to either re-runs filter, sort and display on OnlineOrdersFragment. On resume it
 * redraws from what it already holds and starts a background reload; the result comes back through
 * the sticky EventBus subscriber, which stores the list and redraws. The fragments reach it
 * through the callback interfaces it implements for search text, filter changes, pull to refresh
 * and order clicks, and the filter is kept across recreation in the saved instance state.
 */
package com.melrinia.cashdesk.mobile.views.online_orders;

import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.OnlineOrderDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.network.rest.onlineorder.OnlineOrdersRequest;
import com.melrinia.cashdesk.mobile.views.AbstractActivityWithDrawer;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.CancelReasonListener;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.DismissListener;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.OrderAdapterHost;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.OrderClickListener;
import com.melrinia.cashdesk.mobile.views.online_orders.online_order.OnlineOrderActivity;
import com.melrinia.cashdesk.mobile.views.tasks.RefsSyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineOrdersActivity
        extends AbstractActivityWithDrawer
        implements OrderAdapterHost,
                   OrderClickListener,
                   DismissListener,
                   CancelReasonListener {

    /**
     * Null until the first response arrives; refreshOrders treats null and empty alike.
     */
    private List<OnlineOrderDto>   orders;
    private OnlineOrderFilter      filter = new OnlineOrderFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_tool_bar);
        // After recreation the fragment manager brings the fragment back, so a new one is added
        // only when none is found under its class name tag.
        if (findOrdersFragment() == null) {
            showFragment(OnlineOrdersFragment.newInstance(), R.id.frame);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("EXTRA_FILTER", filter);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the default filter from the field initializer with the one stored in
        // onSaveInstanceState.
        filter = savedInstanceState.getParcelable("EXTRA_FILTER");
    }

    private OnlineOrdersFragment findOrdersFragment() {
        return (OnlineOrdersFragment) getSupportFragmentManager().findFragmentByTag(OnlineOrdersFragment.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the orders already held before the reload returns; initialLoad is true only
        // on this path and false for pull to refresh.
        refreshOrders();
        loadOrders(true);
    }

    @Override
    public void onReasonEntered(String reason) {
        // The search text goes into the filter and the list is re-filtered at once; null clears
        // the search.
        filter.setSearchText(reason);
        attachAdapter(filter);
    }

    @Override
    public void onFilterClick() {
        // Gives the filter screen this same filter object, which it edits and hands back through
        // attachAdapter.
        showFragment(OnlineOrderFilterFragment.newInstance(filter), R.id.frame);
    }

    @Override
    public void attachAdapter(OnlineOrderFilter filter) {
        this.filter = filter;
        refreshOrders();
    }

    @Override
    public void onOrderClicked(String orderId) {
        startActivity(OnlineOrderActivity.newIntent(this, orderId));
    }

    @Override
    public void onRefreshRequested() {
        loadOrders(false);
    }

    private void loadOrders(boolean initialLoad) {
        final TradeObjectDto tradeObject = App.getInstance().getCurrentTradeObject();
        // Starts a references sync for the current organization alongside the order request.
        new RefsSyncTask(false, App.getInstance().getCurrentTradeObject().getOrganizationId())
                .executeAsync();
        new OnlineOrdersRequest(initialLoad, tradeObject.getOrganizationId(), tradeObject.getId())
                .executeAsync();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetOrdersResponse(List<OnlineOrderDto> orders) {
        // Removing the sticky event after handling keeps a later subscriber from receiving the
        // same list again.
        EventBus.getDefault().removeStickyEvent(orders);
        this.orders = orders;
        // A null response becomes an empty list, which also counts as loaded for later redraws.
        if (this.orders == null) {
            this.orders = new ArrayList<>();
        }
        refreshOrders();
    }

    /**
     * Example: with filter ACCEPTED only and search "12", only ACCEPTED orders whose external id
     * contains "12" or is null are kept, then they are sorted by OnlineOrderComparator for the
     * current user's login.
     */
    private void refreshOrders() {
        if (orders != null && !orders.isEmpty()) {
            List<OnlineOrderDto> filteredOrders = filter.filterOrders(orders);
            String login = App.getInstance().getCurrentUser().getLogin();
            Collections.sort(filteredOrders, new OnlineOrderComparator(login));
            OnlineOrdersFragment f = findOrdersFragment();
            f.showOrders(filteredOrders);
        } else {
            // No orders at all are passed as null, so the fragment shows its empty view and hides
            // the filter item.
            findOrdersFragment().showOrders((List<OnlineOrderDto>) null);
        }
    }

    @Override
    protected NavigationItem getCurrentNavigationItem() {
        return NavigationItem.ONLINE_ORDERS;
    }
}
