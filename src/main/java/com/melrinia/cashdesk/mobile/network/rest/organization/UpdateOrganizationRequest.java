/*
 * Sends an edited organization to the server, addressed by its own id and partner key. HTTP 400
 * becomes a localized edit error.
 */
package com.melrinia.cashdesk.mobile.network.rest.organization;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

import okhttp3.ResponseBody;

public class UpdateOrganizationRequest extends ClientRequest<ResponseBody> {
    private OrganizationDto organization;

    public UpdateOrganizationRequest(OrganizationDto organization) {
        super(false);
        this.organization = organization;
    }

    @Override
    protected Call<ResponseBody> createService() {
        // The id, the body and the partner key all come from the same object, so a null
        // organization throws NullPointerException here, when the call is built.
        return source.httpServiceApi().updateOrganization(organization.getId(), organization, organization.getPartnerKey());
    }

    @Override
    protected String getErrorMessage(int errorCode) {
        // Only 400 is remapped; any other code keeps the base class message.
        switch (errorCode) {
            case 400:
                return App.getInstance().getString(R.string.error_organization_info_edit);
            default:
                return super.getErrorMessage(errorCode);
        }
    }
}
