/*
 * Sets one online order to ACCEPTED with info text from the caller. Like the other status
 * requests, the constructor builds the body once and createService sends it with the numeric order
 * id.
 */
package com.melrinia.cashdesk.mobile.network.rest.onlineorder;

import com.melrinia.cashdesk.client.bean.OnlineOrderStatusDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

import java.util.Calendar;

import okhttp3.ResponseBody;

/**
 * Запрос, на установку статуса онлайн заказа - Принято
 *
 * @package com.melrinia.cashdesk.mobile.network.rest.onlineorder
 */
public class RejectOrderRequest extends ClientRequest<ResponseBody> {

    private String orderId;
    private OnlineOrderStatusDto status;

    /**
     * The parameter named status is the info text and shadows the field, so every line below needs
     * this. to reach the DTO rather than the String.
     */
    public RejectOrderRequest(String orderId, String status) {
        super(true);
        this.orderId = orderId;
        this.status = new OnlineOrderStatusDto();
        this.status.setOnlineOrderId(Long.valueOf(orderId));
        this.status.setStatusDate(Calendar.getInstance().getTimeInMillis());
        // The status type sent is ACCEPTED; only the caller's text differs from a plain
        // acceptance.
        this.status.setStatusType(OnlineOrderStatusTypeDto.ACCEPTED);
        this.status.setUserLogin(App.getInstance().getCurrentUser().getLogin());
        this.status.setStatusInfo(status);
    }

    @Override
    protected Call<ResponseBody> createService() {
        return source.httpServiceApi().updateOnlineOrderStatus(Long.valueOf(orderId), status);
    }
}
