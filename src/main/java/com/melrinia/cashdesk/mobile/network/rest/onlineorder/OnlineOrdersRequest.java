/*
 * Fetches the online orders of an organization, filtered to a single order number, and passes the
 * caller's progress flag to the base request.
 */
package com.melrinia.cashdesk.mobile.network.rest.onlineorder;

import com.melrinia.cashdesk.client.bean.OnlineOrderDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

import java.util.Collections;
import java.util.List;

/**
 * Запрос на получение информации об онлайн заказах
 *
 * @package com.melrinia.cashdesk.mobile.network.rest.onlineorder
 */
public class OnlineOrdersRequest extends ClientRequest<List<OnlineOrderDto>>{

    private String organizationId;
    private String orderNumber;

    public OnlineOrdersRequest(boolean showProgress, String organizationId, String orderNumber) {
        super(showProgress);
        this.organizationId = organizationId;
        this.orderNumber = orderNumber;
    }

    @Override
    protected Call<List<OnlineOrderDto>> createService() {
        // The one number becomes a one-element immutable list; a null number still gives a list of
        // size one holding null.
        return source.httpServiceApi().getOrganizationOnlineOrderList(organizationId,
                Collections.singletonList(orderNumber));
    }
}
