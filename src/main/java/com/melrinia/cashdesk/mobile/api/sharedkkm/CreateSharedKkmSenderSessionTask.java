/*
 * Creates a sender session for a shared KKM. It combines the app's device token, the current time
 * as a decimal string of epoch milliseconds, the current trade object's organization id, a null,
 * and the given senderSessionId.
 */
package com.melrinia.cashdesk.mobile.api.sharedkkm;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

import java.util.Calendar;

public class CreateSharedKkmSenderSessionTask extends ClientRequest<String> {

    private Long senderSessionId;

    public CreateSharedKkmSenderSessionTask(Long senderSessionId) {
        super(false);
        this.senderSessionId = senderSessionId;
    }

    @Override
    protected Call<String> createService() {
        // If App has no current trade object when the call is built, getOrganizationId throws
        // NullPointerException.
        return source.httpServiceApi().createSharedKkmSenderSession(
                App.getInstance().getDeviceToken(),
                String.valueOf(Calendar.getInstance().getTime().getTime()),
                App.getInstance().getCurrentTradeObject().getOrganizationId(), null, senderSessionId);
    }
}
