/*
 * Sends a leave-organization call for the given organization id, returns the raw response body,
 * and keeps the base error messages.
 */
package com.melrinia.cashdesk.mobile.network.rest.organization;

import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

import okhttp3.ResponseBody;

public class SessionDeleteRequest extends ClientRequest<ResponseBody> {
    private String organizationId;

    public SessionDeleteRequest(String organizationId) {
        super(false);
        this.organizationId = organizationId;
    }

    @Override
    protected Call<ResponseBody> createService() {
        return source.httpServiceApi().leaveOrganization(organizationId);
    }
}
