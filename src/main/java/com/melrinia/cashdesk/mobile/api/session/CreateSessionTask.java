/*
 * Opens a server session for a given session key, stamped with the device clock in epoch
 * milliseconds, and returns the Long the server sends back.
 */
package com.melrinia.cashdesk.mobile.api.session;

import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

import java.util.Calendar;

public class CreateSessionTask extends ClientRequest<Long> {
    private String sessionKey;

    /**
     * Unlike the other tasks, the caller chooses the superclass flag instead of it being fixed to
     * false.
     */
    public CreateSessionTask(boolean showProgressIndicator, String sessionKey) {
        super(showProgressIndicator);
        this.sessionKey = sessionKey;
    }

    @Override
    protected Call<Long> createService() {
        // The time is read when the call is built, not at construction.
        return source.httpServiceApi()
                .createSession(Calendar.getInstance().getTimeInMillis(), sessionKey);
    }
}
