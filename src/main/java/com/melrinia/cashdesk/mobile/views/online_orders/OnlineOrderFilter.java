/*
 * Holds the set of order statuses to show and an optional search text, and filters a list of
 * online orders by both. It is Parcelable so it can travel in fragment arguments and saved
 * instance state; writeToParcel and the parcel constructor must keep the same field order. A new
 * filter shows ACCEPTED and DISTRIBUTED orders and has no search text.
 */
package com.melrinia.cashdesk.mobile.views.online_orders;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrinia.cashdesk.client.bean.OnlineOrderDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;

import java.util.ArrayList;
import java.util.List;

public class OnlineOrderFilter implements Parcelable {

    /**
     * Callers change this list directly through getStatusTypes, and the next filterOrders call
     * sees the change.
     */
    private List<OnlineOrderStatusTypeDto> statusTypes = new ArrayList<>();
    private String                         searchText;

    public OnlineOrderFilter() {
        statusTypes.add(OnlineOrderStatusTypeDto.ACCEPTED);
        statusTypes.add(OnlineOrderStatusTypeDto.DISTRIBUTED);
    }

    /**
     * The default statuses are not added here, so the list holds exactly what was written to the
     * parcel.
     */
    OnlineOrderFilter(Parcel in) {
        in.readList(statusTypes, OnlineOrderStatusTypeDto.class.getClassLoader());
        searchText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(statusTypes);
        dest.writeString(searchText);
    }

    public static final Creator<OnlineOrderFilter> CREATOR = new Creator<OnlineOrderFilter>() {
        @Override
        public OnlineOrderFilter createFromParcel(Parcel in) {
            return new OnlineOrderFilter(in);
        }

        @Override
        public OnlineOrderFilter[] newArray(int size) {
            return new OnlineOrderFilter[size];
        }
    };

    List<OnlineOrderStatusTypeDto> getStatusTypes() {
        return statusTypes;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Returns a new list in input order; null input gives an empty list, and null entries are
     * dropped by matches.
     */
    List<OnlineOrderDto> filterOrders(List<OnlineOrderDto> orders) {
        List<OnlineOrderDto> result = new ArrayList<>();
        if (orders != null) {
            for (OnlineOrderDto o : orders) {
                if (matches(o)) {
                    result.add(o);
                }
            }
        }
        return result;
    }

    private boolean matches(OnlineOrderDto o) {
        if (o == null) {
            return false;
        }
        // An order whose status is not in the list is excluded, so an empty list excludes every
        // order.
        if (!statusTypes.contains(o.getCurrentStatusType())) {
            return false;
        }
        // Orders without an external id are never excluded by the search text
        if (searchText != null) {
            // Matching is a case-sensitive substring test: search text "12" keeps external id
            // "A-120" and drops "A-999".
            if (o.getExternalId() != null && !o.getExternalId().contains(searchText)) {
                return false;
            }
        }
        return true;
    }
}
