/*
 * Fetches the full container of a single online order by its numeric id.
 */
package com.melrinia.cashdesk.mobile.network.rest.onlineorder;

import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

/**
 * Запрос, на получение информации об отдельном онлайн заказе
 *
 * @package com.melrinia.cashdesk.mobile.network.rest.onlineorder
 */
public class LoadOrderRequest extends ClientRequest<OnlineOrderContainerDto> {

    private String orderId;

    public LoadOrderRequest(String orderNumber) {
        super(true);
        this.orderId = orderNumber;
    }

    @Override
    protected Call<OnlineOrderContainerDto> createService() {
        // The id is parsed only here, so a null or non-numeric id throws NumberFormatException
        // when the call is built, not at construction as in the status requests.
        return source.httpServiceApi().getOnlineOrderContainer(Long.valueOf(orderId));
    }
}
