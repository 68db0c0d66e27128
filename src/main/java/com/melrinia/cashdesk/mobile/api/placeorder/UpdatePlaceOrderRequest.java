/*
 * Sends a changed place order to the server's update endpoint and returns its PlaceOrderDto reply,
 * with the progress flag chosen by the caller as the first argument.
 */
package com.melrinia.cashdesk.mobile.api.placeorder;

import com.melrinia.cashdesk.client.bean.PlaceOrderDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

public class UpdatePlaceOrderRequest extends ClientRequest<PlaceOrderDto> {

    private PlaceOrderDto placeOrder;

    public UpdatePlaceOrderRequest(boolean showProgress, PlaceOrderDto placeOrder) {
        super(showProgress);
        this.placeOrder = placeOrder;
    }

    @Override
    protected Call<PlaceOrderDto> createService() {
        return source.httpServiceApi().updatePlaceOrder(placeOrder);
    }
}
