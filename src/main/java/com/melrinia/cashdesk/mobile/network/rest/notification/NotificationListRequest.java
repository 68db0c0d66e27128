/*
 * Builds the call that fetches the notification list for the organization of the current trade
 * object, with the caller choosing the progress flag.
 */
package com.melrinia.cashdesk.mobile.network.rest.notification;

import com.melrinia.cashdesk.client.bean.NotificationDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

import java.io.Serializable;
import java.util.List;

/**
 * Запрос, на получение уведомлений организации
 *
 * @package com.melrinia.cashdesk.mobile.network.rest.notification
 */
public class NotificationListRequest extends ClientRequest<List<NotificationDto>> implements Serializable {

    public NotificationListRequest(boolean showProgress) {
        super(showProgress);
    }

    @Override
    protected Call<List<NotificationDto>> createService() {
        // The organization id is read from the app state each time the call is built, not at
        // construction, so a trade object switch in between changes which organization is queried.
        return source.httpServiceApi().getNotifications(
                App.getInstance().getCurrentTradeObject().getOrganizationId());
    }
}
