/*
 * Fetches the place orders of an organization between two bounds, forwarding the organization id
 * and both Long bounds unchanged to getPlaceOrders.
 */
package com.melrinia.cashdesk.mobile.api.placeorder;

import com.melrinia.cashdesk.client.bean.PlaceOrderDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import java.util.List;

import retrofit2.Call;

public class GetPlaceOrdersRequest extends ClientRequest<List<PlaceOrderDto>> {

    private String organizationId;
    /**
     * The bounds are boxed Longs, so either may be null; this class passes null through without
     * checking.
     */
    private Long dateFrom;
    private Long dateTo;

    public GetPlaceOrdersRequest(boolean showProgress, String organizationId, Long dateFrom, Long dateTo) {
        super(showProgress);
        this.organizationId = organizationId;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    @Override
    protected Call<List<PlaceOrderDto>> createService() {
        return source.httpServiceApi().getPlaceOrders(organizationId, dateFrom, dateTo);
    }
}
