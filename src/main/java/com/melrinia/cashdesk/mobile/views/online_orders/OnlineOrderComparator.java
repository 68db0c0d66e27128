/*
 * Orders online orders for display. Orders held by the current user's login come first, then
 * higher status codes, then newer order times, and a missing status or time sorts last. compare
 * casts both arguments to OnlineOrderDto and hands them to compareOrders, which moves to the next
 * key only on a tie.
 */
package com.melrinia.cashdesk.mobile.views.online_orders;

import com.melrinia.cashdesk.client.bean.OnlineOrderDto;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import java.util.Comparator;

public class OnlineOrderComparator implements Comparator {

    private String login;

    OnlineOrderComparator(String login) {
        this.login = login;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareOrders((OnlineOrderDto) lhs, (OnlineOrderDto) rhs);
    }

    // The user's own orders first, then by status code descending, then newest first
    public int compareOrders(OnlineOrderDto lhs, OnlineOrderDto rhs) {
        // Login decides first, so a user's own order with a low status still sorts before another
        // user's order with a high status.
        int result = compareResponsibleLogin(lhs, rhs);
        if (result != 0) {
            return result;
        }
        result = compareStatus(lhs, rhs);
        if (result != 0) {
            return result;
        }
        result = compareOrderTime(lhs, rhs);
        return result;
    }

    /**
     * Larger timestamps sort first: lhs 200 and rhs 100 give Long.compare(100, 200) = -1, so lhs
     * comes first; a null time sorts after any non-null one.
     */
    private int compareOrderTime(OnlineOrderDto lhs, OnlineOrderDto rhs) {
        if (lhs.getOrderTime() == null && rhs.getOrderTime() == null) {
            return 0;
        }
        if (lhs.getOrderTime() == null) {
            return 1;
        }
        if (rhs.getOrderTime() == null) {
            return -1;
        }
        return Long.compare(rhs.getOrderTime(), lhs.getOrderTime());
    }

    /**
     * Returns rhs code minus lhs code: codes 3 and 1 give 1 - 3 = -2, so the order with code 3
     * comes first; a null status sorts last.
     */
    private int compareStatus(OnlineOrderDto lhs, OnlineOrderDto rhs) {
        if (lhs.getCurrentStatusType() == null && rhs.getCurrentStatusType() == null) {
            return 0;
        }
        if (lhs.getCurrentStatusType() == null) {
            return 1;
        }
        if (rhs.getCurrentStatusType() == null) {
            return -1;
        }
        return rhs.getCurrentStatusType().getCode() - lhs.getCurrentStatusType().getCode();
    }

    /**
     * Only separates an order held by login from one that is not; two orders held by other logins
     * tie here, as do two orders with the same login.
     */
    private int compareResponsibleLogin(OnlineOrderDto lhs, OnlineOrderDto rhs) {
        if (CommonUtils.isEqualSafe(lhs.getResponsiblePersonLogin(),
                rhs.getResponsiblePersonLogin())) {
            return 0;
        }
        if (CommonUtils.isEqualSafe(lhs.getResponsiblePersonLogin(), login)) {
            return -1;
        }
        if (CommonUtils.isEqualSafe(rhs.getResponsiblePersonLogin(), login)) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return CommonUtils.isEqualSafe(this, o);
    }

    @Override
    public int hashCode() {
        return login != null ? login.hashCode() : 0;
    }

}
