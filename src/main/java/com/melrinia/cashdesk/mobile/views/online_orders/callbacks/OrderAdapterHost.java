package com.melrinia.cashdesk.mobile.views.online_orders.callbacks;

import com.melrinia.cashdesk.mobile.views.online_orders.OnlineOrderFilter;

/**
 * Host of the orders list screen, for filter clicks and attaching adapters.
 */
public interface OrderAdapterHost {

    void onFilterClick();

    void attachAdapter(OnlineOrderFilter filter);
}
