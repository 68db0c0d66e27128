/*
 * Loads the organization list with no arguments, maps HTTP 400 to a localized list-loading error,
 * and leaves every other code to the base request.
 */
package com.melrinia.cashdesk.mobile.network.rest.organization;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

import java.util.List;

public class OrganizationListRequest extends ClientRequest<List<OrganizationDto>> {
    public OrganizationListRequest() {
        super(false);
    }

    @Override
    protected Call<List<OrganizationDto>> createService() {
        return source.httpServiceApi().getOrganizations();
    }

    @Override
    protected String getErrorMessage(int errorCode) {
        // For example, 400 returns error_organization_info_get_list, and 404 returns whatever the
        // base request gives for that code.
        switch (errorCode) {
            case 400:
                return App.getInstance().getString(R.string.error_organization_info_get_list);
            default:
                return super.getErrorMessage(errorCode);
        }
    }
}
