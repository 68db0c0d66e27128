/*
 * Requests the partner key of an organization and returns the raw response body for the caller to
 * read. HTTP 400 becomes a partner-key error message instead of the generic text.
 */
package com.melrinia.cashdesk.mobile.network.rest.organization;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

import okhttp3.ResponseBody;

public class OrganizationKeyRequest extends ClientRequest<ResponseBody> {
    private String organizationId;

    public OrganizationKeyRequest(String organizationId) {
        super(false);
        this.organizationId = organizationId;
    }

    @Override
    protected Call<ResponseBody> createService() {
        return source.httpServiceApi().getOrganizationPartnerKey(organizationId);
    }

    @Override
    protected String getErrorMessage(int errorCode) {
        // For example, 400 returns the error_organization_partner_key string, while 401 goes to
        // the base class mapping.
        switch (errorCode) {
            case 400:
                return App.getInstance().getString(R.string.error_organization_partner_key);
            default:
                return super.getErrorMessage(errorCode);
        }
    }
}
