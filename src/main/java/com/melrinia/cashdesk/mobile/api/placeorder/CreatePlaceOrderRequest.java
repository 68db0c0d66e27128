/*
 * Posts a new place order and yields the server's PlaceOrderDto; unlike the place requests, the
 * caller chooses the progress flag, which is passed first.
 */
package com.melrinia.cashdesk.mobile.api.placeorder;

import com.melrinia.cashdesk.client.bean.PlaceOrderDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

public class CreatePlaceOrderRequest extends ClientRequest<PlaceOrderDto> {

    private PlaceOrderDto placeOrder;

    public CreatePlaceOrderRequest(boolean showProgress, PlaceOrderDto placeOrder) {
        super(showProgress);
        this.placeOrder = placeOrder;
    }

    @Override
    protected Call<PlaceOrderDto> createService() {
        return source.httpServiceApi().createPlaceOrder(placeOrder);
    }
}
