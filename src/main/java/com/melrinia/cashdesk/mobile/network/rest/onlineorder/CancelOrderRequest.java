/*
 * Marks one online order as REFUSED, carrying the caller's reason text. The constructor fills the
 * status body once, and createService sends it together with the same numeric order id.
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
 * Запрос, на установку статуса онлайн заказа - Отменено
 *
 * @package com.melrinia.cashdesk.mobile.network.rest.onlineorder
 */
public class CancelOrderRequest extends ClientRequest<ResponseBody> {

    private String orderId;
    private OnlineOrderStatusDto status;

    public CancelOrderRequest(String orderId, String statusInfo) {
        super(true);
        this.orderId = orderId;
        status = new OnlineOrderStatusDto();
        // Long.valueOf throws NumberFormatException for a null or non-numeric id, so a bad id
        // fails here at construction.
        status.setOnlineOrderId(Long.valueOf(orderId));
        // The timestamp is taken when the request object is created, not when it is sent.
        status.setStatusDate(Calendar.getInstance().getTimeInMillis());
        status.setStatusType(OnlineOrderStatusTypeDto.REFUSED);
        status.setUserLogin(App.getInstance().getCurrentUser().getLogin());
        status.setStatusInfo(statusInfo);
    }

    @Override
    protected Call<ResponseBody> createService() {
        return source.httpServiceApi().updateOnlineOrderStatus(Long.valueOf(orderId), status);
    }
}
