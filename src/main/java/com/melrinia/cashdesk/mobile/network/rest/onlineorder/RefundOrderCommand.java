/*
 * Marks one online order as REFUND with a fixed info text. The constructor builds the status body,
 * and createService sends it through the shared order-status update call.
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
 * Команда, на установку статуса онлайн заказа - Возврат
 *
 * @package com.melrinia.cashdesk.mobile.network.rest.onlineorder
 */
public class RefundOrderCommand extends ClientRequest<ResponseBody> {

    private String orderId;
    private OnlineOrderStatusDto status;

    public RefundOrderCommand(String orderId) {
        super(true);
        this.orderId = orderId;
        status = new OnlineOrderStatusDto();
        // A null or non-numeric id makes Long.valueOf throw NumberFormatException here, before the
        // request exists.
        status.setOnlineOrderId(Long.valueOf(orderId));
        // The status time is fixed when the command is created, not when it is executed.
        status.setStatusDate(Calendar.getInstance().getTimeInMillis());
        status.setStatusType(OnlineOrderStatusTypeDto.REFUND);
        // Records the user who is current at construction time.
        status.setUserLogin(App.getInstance().getCurrentUser().getLogin());
        status.setStatusInfo("Возвращаю заказ");
    }

    @Override
    protected Call<ResponseBody> createService() {
        return source.httpServiceApi().updateOnlineOrderStatus(Long.valueOf(orderId), status);
    }
}
