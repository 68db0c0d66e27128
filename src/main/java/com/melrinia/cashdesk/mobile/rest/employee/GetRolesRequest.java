/*
 * Loads the permission roles for the organization of the app's current trade object.
 */
package com.melrinia.cashdesk.mobile.rest.employee;

import com.melrinia.cashdesk.client.bean.PermissionRole;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import java.util.List;

public class GetRolesRequest extends ClientRequest<List<PermissionRole>> {

    public GetRolesRequest() {
        super(false);
    }

    /**
     * The organization id is read from App when the call is built, not when the request is
     * constructed, so a change of trade object in between is picked up.
     */
    @Override
    protected retrofit2.Call<List<PermissionRole>> createService() {
        return source.httpServiceApi().getRoles(App.getInstance().getCurrentTradeObject().getOrganizationId());
    }

}
