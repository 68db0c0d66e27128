/*
 * Creates an organization on the server, wrapped with no trade object, and returns a String
 * result. HTTP 400 becomes a localized creation error.
 */
package com.melrinia.cashdesk.mobile.network.rest.organization;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.OrganizationWithTradeObject;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

public class CreateOrganizationRequest extends ClientRequest<String> {
    private OrganizationDto organization;

    public CreateOrganizationRequest(OrganizationDto organization) {
        super(false);
        this.organization = organization;
    }

    @Override
    protected Call<String> createService() {
        // The partner key is taken from the organization and sent as a separate argument next to
        // the wrapper; a null organization throws NullPointerException when the call is built.
        return source.httpServiceApi().createOrganizationWithTradeObject(
                new OrganizationWithTradeObject(organization, null), organization.getPartnerKey());
    }

    @Override
    protected String getErrorMessage(int errorCode) {
        // Only 400 gets its own message; for example, 500 falls through to the base class text.
        switch (errorCode) {
            case 400:
                return App.getInstance().getString(R.string.error_organization_info_create);
            default:
                return super.getErrorMessage(errorCode);
        }
    }
}
