package com.melrinia.cashdesk.mobile.views.online_orders.callbacks;

import com.melrinia.cashdesk.mobile.views.online_orders.OnlineOrderFilter;

/**
 * Host of the orders list screen, for organization clicks and attaching adapters.
 */
public interface OrderAdapterHost {

    void onOrganizationsClick();

    void attachAdapter(OnlineOrderFilter filter);
}
